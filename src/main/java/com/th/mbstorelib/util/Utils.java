/*
 * Shows a full-screen ad overlay on an activity: a web view loading AD_LINK under a close button,
 * in a frame added on top of the activity's content. The views are kept in static fields so that
 * showAdview can load and reveal the same overlay again. When the device is offline, the host
 * activity is finished at once; the close button hides the overlay and finishes the activity; the
 * fields are cleared when the overlay detaches from its window.
 */
package com.th.mbstorelib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Utils {
    public static final String AD_LINK = "http://adserver.example";
    /**
     * These static fields hold one overlay at a time, and each showFullScreenAd call replaces
     * them.
     */
    static WebView mWebView;
    static FrameLayout mFrameLayout;
    static LinearLayout mTopLayout;
    static Button mButton;
    static Button mButtonClose;
    
    public static DisplayImageOptions getDisplayImageOptions() {
        // cacheInMemory and cacheOnDisc make images loaded with these options cached in memory and
        // on disk.
        return new DisplayImageOptions.Builder()
                                    .cacheInMemory()
                                    .cacheOnDisc()
                                    .build();
    }
    
    /**
     * Khởi tạo dữ liệu để đẩy ads
     * - Thiết kế đẩy ads ở đây
     */
    public static void showAdViewInit(Context context) {
        // The cast means the context passed in must be an Activity.
        Utils.showFullScreenAd((Activity)context);
    }
    
    public static void showFullScreenAd(final Activity activity) {
        if (!NetworkUtils.isNetworkOnline(activity)) {
            activity.finish();
            return;
        }
        
        // The views are built on the UI thread, so this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override 
            public void run(){	
                //Hiển thị quảng cáo    
                mWebView = new WebView(activity);
                mWebView.loadUrl(AD_LINK);
                mFrameLayout = new FrameLayout(activity);
                Display display = activity.getWindowManager().getDefaultDisplay(); 
                // The frame is sized to the whole default display in pixels and centered.
                int width = display.getWidth(); 
                int height = display.getHeight();
                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(width, height);
                fullScreenParams.gravity = Gravity.CENTER;
                activity.addContentView(mFrameLayout, fullScreenParams);
                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                wrapParams.gravity = Gravity.RIGHT;
                mTopLayout = new LinearLayout(activity);
                mTopLayout.setOrientation(LinearLayout.VERTICAL);
                // The vertical layout fills the frame, with the close button stacked above the web
                // view and both wrapped to content and aligned right.
                mTopLayout.setLayoutParams(fullScreenParams);
                mWebView.setLayoutParams(wrapParams);
                mButton = new Button(activity);
                mButton.setGravity(Gravity.RIGHT);
                mButton.setBackgroundResource(android.R.drawable.ic_delete);
                mButton.setLayoutParams(wrapParams); 
                // setHeight takes pixels, so the button is 50 pixels tall whatever the screen
                // density.
                mButton.setHeight(50);

                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding the frame before finish() makes the overlay disappear even if the
                        // finish is delayed.
                        mFrameLayout.setVisibility(View.INVISIBLE);
                        activity.finish();
                    }
                });
                
                mTopLayout.addView(mButton);
                mTopLayout.addView(mWebView);
                mFrameLayout.addView(mTopLayout);
                // The views leave the window when the host activity is destroyed: let them go then.
                mFrameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // This compares against the current frame so that an older overlay
                        // detaching late cannot clear the fields of a newer one.
                        if (mFrameLayout == v) {
                            mWebView.destroy();
                            mWebView = null;
                            mFrameLayout = null;
                            mTopLayout = null;
                            mButton = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs showFullScreenAd to have run first on an activity not yet destroyed, or the static views are null.
     */
    static void showAdview(Activity activity){
        if(!NetworkUtils.isNetworkOnline(activity)){
            return;
        }   
        
        activity.runOnUiThread(new Runnable() {
            @Override 
            public void run(){	
                // This reloads the page and shows the frame again after the close button has
                // hidden it.
                mWebView.loadUrl(AD_LINK);
                mFrameLayout.setVisibility(View.VISIBLE);
                mFrameLayout.setBackgroundColor(Color.BLACK);
                mFrameLayout.setBackgroundColor(Color.TRANSPARENT);		
            }
        });
    }
}
