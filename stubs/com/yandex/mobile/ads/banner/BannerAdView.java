// Stand-in for Yandex Mobile Ads' BannerAdView: a plain grey placeholder box of the requested size; no real ad is ever fetched or shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }

    /** The placeholder is the ad: it reports loaded unless the view was destroyed or has no unit id or size. */
    public void loadAd(AdRequest request) {
        if (listener == null) return;
        if (destroyed || adUnitId == null || adSize == null) {
            listener.onAdFailedToLoad(new AdRequestError(2, "Invalid request"));
        } else {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
