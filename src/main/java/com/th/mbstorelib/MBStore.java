/*
 * Holds client credentials in static state that the API requests here read through getAuthInfo,
 * and opens the shop screen. setupClient must run first; until then getAuthInfo returns null.
 */
package com.th.mbstorelib;

import android.content.Context;
import android.content.Intent;

import com.th.mbstorelib.net.AuthInfo;

public class MBStore {
	private static AuthInfo auth;
	public static void setupClient(String id, String key){
		auth = new AuthInfo(id, key);
	}
	
	public static AuthInfo getAuthInfo(){
		return auth;
	}
	
	public static void gotoStore(Context ctx){
		Intent intent = new Intent(ctx, ShopActivity.class);
		ctx.startActivity(intent);
	}
}
