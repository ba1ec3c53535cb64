/*
 * Builds the two form requests sent to the ad server and posts each on a new background thread.
 * Each request has a commande field naming the command and one id field. The returned Thread is
 * already started. The reply arrives only through the given Handler, in HttpConnectionUtils' arg1
 * format.
 */
package com.galridor.thegioiphunu.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Delegate for all the HTTP requests. */
public class ServiceDelegate {

    public static final String PARAM_COMMANDE 	= "commande";
    public static final String PARAM_COMMANDE_GETADS = "getads";
    public static final String PARAM_COMMANDE_VERSTION = "checkverstion";
    public static final String PARAM_VERSTION_APPID = "appid";
    public static final String PARAM_ADSID = "adsid";

    /**
     * Posts commande=checkverstion with appid; AdsControl passes its project_code resource here.
     */
    public static Thread checkversion(final Handler handler, String appid) {
        // Final so the anonymous Runnable can capture it. It is built before the thread starts and
        // is not touched afterwards.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_COMMANDE, PARAM_COMMANDE_VERSTION));
        params.add(new BasicNameValuePair(PARAM_VERSTION_APPID, appid));

        return HttpConnectionUtils.performOnBackgroundThread(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                HttpConnectionUtils.postToURL(params, handler, null);
            }
        });
    }


    /**
     * Posts commande=getads with adsid; AdsControl passes its APP_CODE value.
     */
    public static Thread getAds(final Handler handler, String adsid) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_COMMANDE, PARAM_COMMANDE_GETADS));
        params.add(new BasicNameValuePair(PARAM_ADSID, adsid));

        return HttpConnectionUtils.performOnBackgroundThread(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                HttpConnectionUtils.postToURL(params, handler, null);
            }
        });
    }

}
