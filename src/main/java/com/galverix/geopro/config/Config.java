/*
 * Keeps app-wide settings: the private preference file and the folders under external storage for
 * the app and its projects.
 */
package com.galverix.geopro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.galverix.cameracompass.R;

import java.io.File;

public class Config {
	public static final float GPS_DIST = 5f;
	public static final long GPS_TIME = 5000L;
	private static String sp_app_config = "app_settings";

	public static SharedPreferences getPref(Context con){
		return con.getSharedPreferences(sp_app_config, Context.MODE_PRIVATE);
	}
	
	public static String getAppDir(Context con) {
		try {
			// The resource string is appended directly to the storage root path, so it must begin
			// with a separator. The path is returned even if mkdirs fails; any exception yields an
			// empty string instead.
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + con.getString(R.string.main_dir));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir.getPath();
		} catch (Exception e) {
			return "";
		}
	}
	
	public static String getProjectDir(Context context){
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + context.getString(R.string.project_dir));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir.getPath();
		} catch (Exception e) {
			return "";
		}
	}
}
