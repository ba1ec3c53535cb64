/*
 * Store entry screen opened by MBStore.gotoStore, with two tabs that each host a
 * ListProductFragment. The FragmentTabHost must be set up before addTab, binding it to the support
 * fragment manager with R.id.tabhost as the page container. Both tabs use the same fragment class
 * with no arguments, so each loads the same product list.
 */
package com.th.mbstorelib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopActivity extends FragmentActivity{

	private FragmentTabHost tabs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		
		tabs = (FragmentTabHost) findViewById(R.id.tabhost2);
		tabs.setup(this, getSupportFragmentManager(), R.id.tabhost);
		tabs.addTab(tabs.newTabSpec("highlight").setIndicator(
				getTabButton(getString(R.string.products_new), android.R.drawable.star_on)), ListProductFragment.class, null);
		
		tabs.addTab(tabs.newTabSpec("all").setIndicator(
				getTabButton(getString(R.string.products), R.drawable.products)), ListProductFragment.class, null);
	}
	
	/**
	 * Inflates tab_button as a custom tab indicator and fills its icon and label.
	 */
	private View getTabButton(String title, int resId){
		View button = getLayoutInflater().inflate(R.layout.tab_button, null);
		ImageView image = (ImageView) button.findViewById(R.id.tab_icon);
		TextView text = (TextView) button.findViewById(R.id.tab_label);
		
		image.setImageResource(resId);
		text.setText(title);
		return button;
	}
}
