/*
 * Shows a shop's contact card from a product detail passed as JSON in the "data" extra. onCreate
 * sets the layout, then loadData parses the extra with Gson into ProductDetail, copies the shop's
 * name, address, phone and email into text views, and starts a logo load through the shared
 * ImageLoader only when the logo URL is non-empty.
 */
package com.th.mbstorelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.th.mbstorelib.model.ProductDetail;
import com.th.mbstorelib.util.Utils;

public class ContactActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		loadData();
	}

	private void loadData() {
		String data = getIntent().getStringExtra("data");
		// A missing or empty extra returns before parsing, so the views keep their layout
		// defaults.
		if(data == null || data.equals("")) return;
		
		Gson gson = new Gson();
		ProductDetail detail = gson.fromJson(data, ProductDetail.class);
		
		ImageLoader imgLoader = ImageLoader.getInstance();
		imgLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		TextView shopName = (TextView) findViewById(R.id.shop_name);
		TextView shopAddress = (TextView) findViewById(R.id.shop_address);
		TextView shopPhone = (TextView) findViewById(R.id.shop_phone);
		TextView shopEmail = (TextView) findViewById(R.id.shop_email);
		ImageView shopLogo = (ImageView) findViewById(R.id.shop_logo);
		
		// getShop() is dereferenced directly, so the JSON must contain a shop object for these
		// four calls.
		shopName.setText(detail.getShop().getName());
		shopAddress.setText(detail.getShop().getAddress());
		shopPhone.setText(detail.getShop().getPhone());
		shopEmail.setText(detail.getShop().getEmail());
		
		if(detail.getShop().getLogo() != null && !detail.getShop().getLogo().equals(""))
			imgLoader.displayImage(detail.getShop().getLogo(), shopLogo, Utils.getDisplayImageOptions());
		
	}
}
