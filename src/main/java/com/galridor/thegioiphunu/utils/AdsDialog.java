/*
 * Shows a custom full-image ad dialog. Tapping the image opens the advertised app's store page,
 * and the close icon dismisses the dialog. showDialogFirst skips the dialog and falls back to the
 * interstitial when the advertised package is already installed. Otherwise it loads the image with
 * Universal Image Loader and shows the dialog only once the image arrives. State is static and
 * shared: mDialog holds the last dialog built. mpackageName, mBitmap and isloaded record the last
 * ad, so a later showDialogLast call reuses that package name.
 */
package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galverix.cameracompass.R;

public class AdsDialog {

    private static Dialog mDialog;
    public static boolean isloaded = false;
    public static Bitmap mBitmap;
    public static String mpackageName;

    /**
     * A package counts as installed only if it has a launch intent, so an installed package
     * without a launcher activity counts as absent.
     */
    public static boolean getAppExist(Context context , String packageName){
        PackageManager pm = context.getApplicationContext().getPackageManager();
        Intent app = pm.getLaunchIntentForPackage(packageName);
        if (app == null) {
            return false;
        } else {
            return true;
        }
    }
    // Affiche la boîte de dialogue publicitaire, sauf si l'application annoncée est déjà installée

    public static void showDialogFirst(final Context context, String Link_ads, final String packageName){

        // If the target is installed, no dialog is shown and a Google interstitial is set up
        // instead. That path needs AdsControl's context to be set already, which holds when this
        // is called from its reply handler.
        if (getAppExist(context, packageName)){
            AdsControl.setupInterstitialAd();
            return;
        }else {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.ads_dialog_layout);
            mDialog.setCancelable(true);
            // The transparent window background leaves only the layout's own views visible.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ImageView img = (ImageView) mDialog.findViewById(R.id.img_ads);
            ImageView imgClose = (ImageView) mDialog.findViewById(R.id.img_close);
            // Saved for showDialogLast, whose click handler reads it.
            mpackageName = packageName;

            OnClickListener clickListener = new OnClickListener(){

                @Override
                public void onClick(View v) {
                    switch(v.getId()){
                        case R.id.img_ads:
                            // packageName is the url_store value from the server reply, captured
                            // as a final parameter.
                            AdsControl.voteApp(context, packageName);
                            mDialog.dismiss();
                            break;
                        case R.id.img_close:
                            mDialog.dismiss();
                            break;
                    }
                }
            };
            img.setOnClickListener(clickListener);
            imgClose.setOnClickListener(clickListener);
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Initializes the shared ImageLoader singleton with default settings on each call.
            imageLoader.init(config);
            // The listener defines both no-argument and per-image callback methods. Only the four
            // @Override methods belong to the interface, and only onLoadingComplete acts. A failed
            // or cancelled load therefore never shows the dialog.
            imageLoader.displayImage(Link_ads, img, new ImageLoadingListener() {
                public void onLoadingStarted() {

                }

                public void onLoadingFailed(FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBitmap = loadedImage;
                    isloaded = true;
                    // The cast requires an Activity context; any other Context throws here. A
                    // finishing Activity gets no dialog, because adding a window to it would fail.
                    if (!((Activity) context).isFinishing()) {
                        mDialog.show();
                    }

                }

                public void onLoadingCancelled() {

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                public void onLoadingComplete() {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
    }

    // Affiche la boîte de dialogue publicitaire avec l'image donnée, puis notifie le handler au clic
    public static void showDialogLast(Bitmap bitmap, final Context context, Handler hl){
        Message ms = new Message();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.ads_dialog_layout);
        mDialog.setCancelable(true);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView img = (ImageView) mDialog.findViewById(R.id.img_ads);
        ImageView imgClose = (ImageView) mDialog.findViewById(R.id.img_close);
        img.setImageBitmap(bitmap);
        // Same Activity precondition as in showDialogFirst; a finishing Activity gets no dialog.
        if (!((Activity) context).isFinishing()) {
            mDialog.show();
        }
        OnClickListener clickListener = new OnClickListener(){

            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.img_ads:
                        // Uses the package saved by the last showDialogFirst. If none has run,
                        // mpackageName is null and voteApp opens this app's own page.
                        AdsControl.voteApp(context, mpackageName);
                        mDialog.dismiss();
                        break;
                    case R.id.img_close:
                        mDialog.dismiss();
                        break;
                }
                // Sent after either button, so the caller learns the dialog ended. Closing by back
                // press or an outside tap bypasses this listener and sends nothing.
                hl.sendMessage(ms);
            }
        };
        img.setOnClickListener(clickListener);
        imgClose.setOnClickListener(clickListener);
    }


}
