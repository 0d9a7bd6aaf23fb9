// Stand-in for Yandex Mobile Ads' InterstitialAdLoader: hands out placeholder interstitials.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) { this.listener = listener; }

    /**
     * Reports within this call, whereas the library reports later, after fetching an ad.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        if (listener == null) return;
        String adUnitId = configuration.getAdUnitId();
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(new AdRequestError(2, "Invalid request"));
        } else {
            listener.onAdLoaded(new InterstitialAd(adUnitId));
        }
    }
}
