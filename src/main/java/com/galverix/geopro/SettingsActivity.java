/*
 * Hosts the grid settings screen, where a radio group swaps the quick setup and custom setup
 * fragments in one container under a shared tag. Picking custom clears the use_fastconfig flag in
 * shared preferences, and that flag, defaulting to true here, decides which option starts checked.
 */
package com.galverix.geopro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galverix.cameracompass.R;

public class SettingsActivity extends FragmentActivity {

	private final String GRID_SETTING_TAG = "grid_setting_tag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		RadioGroup grid_type = (RadioGroup) findViewById(R.id.grid_type);
		// The listener is attached before the initial check below, so checking a button at startup
		// also loads its fragment.
		grid_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment current_settings = getSupportFragmentManager().findFragmentByTag(GRID_SETTING_TAG);
				if(current_settings != null){
					getSupportFragmentManager().beginTransaction().remove(current_settings).commit();
				}
				if(checkedId == R.id.opt_fastconfig){
					getSupportFragmentManager().beginTransaction().replace(R.id.grid_setting, new QuickSetupFragment(), GRID_SETTING_TAG).commit();
				}else if(checkedId == R.id.opt_customconfig){
					getSupportFragmentManager().beginTransaction().replace(R.id.grid_setting, new LocalSetupFragment(), GRID_SETTING_TAG).commit();
					// Only the custom option writes the flag here; quick setup sets it to true
					// when it saves.
					SharedPreferences prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
					prefs.edit().putBoolean("use_fastconfig", false).commit();
				}
			}
		});
		
		boolean use_fastconfig = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.getBoolean("use_fastconfig", true);
		if(use_fastconfig){
			((RadioButton) grid_type.findViewById(R.id.opt_fastconfig)).setChecked(true);
		}else{
			((RadioButton) grid_type.findViewById(R.id.opt_customconfig)).setChecked(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are forwarded only to the custom setup fragment; the quick setup fragment never
		// receives them.
		Fragment settings = getSupportFragmentManager().findFragmentByTag(GRID_SETTING_TAG);
		if(settings != null && (settings instanceof LocalSetupFragment)){
			settings.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * FOR_IMPORT names the boolean intent extra that QuickSetupFragment reads to label its button.
	 */
	public static final String FOR_IMPORT = "for_import";
	public static final String FILE_PATH = "file_path";
	public static final String NEW_NAME = "new_name";
	public static final int REQUEST_CODE = 1221;
}
