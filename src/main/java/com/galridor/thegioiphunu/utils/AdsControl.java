/*
 * Drives two startup flows against a remote ad server. The ad request reads a JSON reply and picks
 * either a Google Mobile Ads interstitial or a custom image dialog. The version check offers a
 * store link when the server's version text differs from the installed one. Both entry points
 * store the caller's Context in a shared static field, then start a background request through
 * ServiceDelegate. The reply comes back as a Message to a static Handler, which reads whatever
 * Context was stored last.
 */
package com.galridor.thegioiphunu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galverix.cameracompass.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class AdsControl {

    public final static String TAG_LINKAPP = "linkapp";
    public final static String TAG_SLOGAN = "slogan";
    public final static String TAG_SUCCESS = "success";
    public final static String TAG_PRODUCT = "product";
    public final static String TAG_PRODUCTS = "products";
    public final static String TAG_PACKAGE = "url_store";
    /**
     * Read by both handlers and by setupInterstitialAd. getAds or checkVersion must set it before
     * any reply is handled or an interstitial is built.
     */
    private static Context mContext;

    /**
     * setupInterstitialAd replaces this with a new instance, so the object passed to getAds is
     * overwritten once the interstitial path runs.
     */
    public static InterstitialAd ads;

    /**
     * Sent as the adsid value of the getads request.
     */
    public static String APP_CODE = "13";

    /**
     * Stores the context first, because the reply handler and setupInterstitialAd both read it
     * later.
     */
    public static void getAds(Context mContext, InterstitialAd ads) {
        AdsControl.ads = ads;
        AdsControl.mContext = mContext;
        ServiceDelegate.getAds(getAdHandler, APP_CODE);

    }

    /**
     * Built when the class is initialized, so the Handler binds to the Looper of the thread that
     * first touches AdsControl. handleMessage runs on that thread, and the dialogs need it to be a
     * UI thread.
     */
    private static Handler getAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Failure replies from HttpConnectionUtils carry a String in obj, so this cast
                // throws. A reply missing any of the three keys also throws. Both cases end in the
                // catch below.
                JSONObject mjson = (JSONObject) msg.obj;
                int success = mjson.getInt(TAG_SUCCESS);
                String product = mjson.getString(TAG_PRODUCT);
                String urlStore = mjson.getString(TAG_PACKAGE);
                // A product equal to "admob" selects the interstitial. Any other product longer
                // than five characters is used as the image URL for the custom dialog, with
                // url_store as the advertised package. For example, success 1 with product "abc"
                // shows nothing.
                if (success == 1 && product != null && "admob".equals(product)) {
                    setupInterstitialAd();
                } else if (success == 1 && product != null && product.length() > 5) {
                    AdsDialog.showDialogFirst(mContext, product, urlStore);
                }

            } catch(Exception e) {
                // Every failure to read the reply falls back to the interstitial, so an
                // unreachable server still leads to a Google ad if one loads.
                setupInterstitialAd();
            }
        }
    };
    // - 1. Configurer l'annonce unique interstitielle
    public static void setupInterstitialAd() {
        ads = new InterstitialAd(mContext);
        ads.setAdUnitId(mContext.getString(R.string.interterial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        ads.loadAd(adRequest);
        ads.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if(ads.isLoaded()) {
                    ads.show();
                }
            }

            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) { }
        });
    }


    // Charger une image depuis une URL
    public static Bitmap loadImage(String urlString, BitmapFactory.Options bitmapOptions) {
        Bitmap bitmap = null;
        try {
            InputStream in = OpenHttpConnection(urlString);
            bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
            if (in != null) {
                in.close();
            }
        } catch (IOException e1) { }
        return bitmap;
    }
    /**
     * Returns an open body stream only for a 200 response, and the caller must close it. Any other
     * status disconnects and returns null. Exceptions inside the try, including a non-HTTP URL
     * failing the cast, are swallowed and also give null. Only URL parsing and openConnection can
     * throw IOException to the caller.
     */
    private static InputStream OpenHttpConnection(String urlString)
            throws IOException {

        InputStream in = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            } else {
                httpConn.disconnect();
            }
        } catch (Exception ex) {
        }
        return in;
    }

    public static void checkVersion (Context mContext){
        AdsControl.mContext = mContext;

        // Sends the project_code string resource as the app id; the reply goes to
        // checkhandler_version.
        ServiceDelegate.checkversion(checkhandler_version, AdsControl.mContext.getString(R.string.project_code));

    }

    private static Handler checkhandler_version = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject mjson = (JSONObject) msg.obj;
                int success = mjson.getInt(TAG_SUCCESS);
                // Here product holds the server's version string, not an ad product.
                String product = mjson.getString(TAG_PRODUCT);

                if (success == 1){
                    Log.i("verstion", "checked"+ product);
                    String installedVersion = StringUtils.getVersion(mContext);
                    // Versions are compared as exact text. For example, server "1.2" against
                    // installed "1.2.0" counts as different and shows the dialog.
                    if (!product.equals(installedVersion)){
                        // Read only when the versions differ. It is final so the OK listener can
                        // capture it. A missing key throws into the empty catch, so no dialog
                        // appears.
                        final String linkapp = mjson.getString(TAG_LINKAPP);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                mContext);

                        // Setting Dialog Title
                        alertDialogBuilder.setIcon(R.drawable.software_update);
                        alertDialogBuilder.setTitle(mContext.getString(R.string.version_header) + " version: " + product);
                        alertDialogBuilder.setMessage(R.string.version_messge);

                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A null or empty linkapp makes voteApp open this app's
                                        // own store page.
                                        voteApp(mContext, linkapp);
                                        dialog.cancel();
                                    }
                                });

                        // on pressing cancel button
                        alertDialogBuilder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        // Showing Alert Message
                        alertDialogBuilder.show();
                    }
                }

            } catch(Exception e) {

            }
        }
    };

    /**
     * Opens the store page for pName, or for this app's own package when pName is null or empty.
     * The market URI is tried first. If no activity can handle it, startActivity throws and the
     * web page URL is used instead. After pName is chosen, both branches do the same thing.
     */
    public static void voteApp(Context context, String pName)  {
        if(pName==null||"".equals(pName)) {
            pName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pName)));
            } catch (Exception e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pName)));
            }
        } else  {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pName)));
            } catch (Exception e) {
                // If this fallback also fails, the exception propagates to the caller.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pName)));
            }
        }

    }



}
