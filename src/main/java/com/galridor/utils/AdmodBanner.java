/*
 * Hosts a banner ad in a frame that stays hidden until an ad has actually loaded. Every
 * constructor inflates the layout and hides the view. show(true) builds, requests and attaches a
 * full-banner ad whose listener switches the frame's visibility, while show(false) only hides the
 * frame.
 */
package com.galridor.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galverix.cameracompass.R;

public class AdmodBanner extends FrameLayout {

    public AdmodBanner(Context context) {
        super(context);
        initView();
    }

    public AdmodBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdmodBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.admod_banner, this);
        // Starting as GONE keeps the frame from taking layout space before any ad arrives.
        setVisibility(GONE);
    }

    /**
     * With true, each call creates, requests and adds a new ad view. With false, views already
     * added stay as children and are only hidden along with the frame.
     */
    public void show(boolean is_show){
        if(is_show) {
            AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.FULL_BANNER);
            adView.setAdUnitId(getContext().getString(R.string.admob_banner_id));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    setVisibility(GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    setVisibility(VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            addView(adView);
        }else {
            setVisibility(GONE);
        }
    }
}
