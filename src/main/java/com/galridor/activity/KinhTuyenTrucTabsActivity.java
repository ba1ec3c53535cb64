/*
 * Hosts three tabs, two meridian-picking screens and the list editor, each run as its own child
 * activity inside a TabHost. The first tab opens selected and highlighted, while the other two
 * start grey. Any tab change passes recoloring to CommonUtils.setTabColor. finishFromChild goes
 * back through the child ids kept in mIdList, or closes the whole screen when there is nothing to
 * go back to.
 */
package com.galridor.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.galverix.cameracompass.R;
import com.galridor.utils.CommonUtils;

import java.util.ArrayList;

public class KinhTuyenTrucTabsActivity extends TabActivity {

	/**
	 * Ids of the child activities, oldest first; finishFromChild reads the last one as the child
	 * now showing.
	 */
	private ArrayList<String> mIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_tools_tabs);
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, KinhTuyenTrucCach1Activity.class);
		spec = tabHost
				.newTabSpec("artists")
				.setIndicator("config 1",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach1))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, KinhTuyenTrucCach2Activity.class);
		spec = tabHost
				.newTabSpec("artists")
				.setIndicator("config 2",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach2))
				.setContent(intent);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, KinhTuyenTrucUpdateActivity.class);
		spec = tabHost
				.newTabSpec("artists")
				.setIndicator("update",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_update))
				.setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				CommonUtils.setTabColor(getTabHost());
			}
		});

		// getChildAt indexes follow the order of the addTab calls above, so 0 is the first tab.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#B43104"));
		tabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#808080"));
		tabHost.getTabWidget().getChildAt(2)
				.setBackgroundColor(Color.parseColor("#808080"));

		if (mIdList == null)
			mIdList = new ArrayList<String>();

	}

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;

		if (index < 1) {
			this.setResult(Activity.RESULT_OK, new Intent());
			finish();
			return;
		}

		// With ids ["a","b"], index is 1: "b" is destroyed and removed, and "a" is restarted from
		// its own intent. Its window then becomes the content view.
		manager.destroyActivity(mIdList.get(index), true);

		mIdList.remove(index);
		index--;
		String lastId = mIdList.get(index);
		Activity lastActivity = manager.getActivity(lastId);
		Window newWindow = manager.startActivity(lastId,
				lastActivity.getIntent());
		setContentView(newWindow.getDecorView());
	}
}
