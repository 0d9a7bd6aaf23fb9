// Stand-in for Yandex Mobile Ads' InterstitialAd: a placeholder that shows no screen; show() only
// runs the callbacks a shown and dismissed ad would run.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public class InterstitialAd {
    private final String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdEventListener(InterstitialAdEventListener listener) { this.listener = listener; }

    /** An interstitial shows once; a second show does nothing. */
    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        if (listener != null) {
            listener.onAdShown();
            listener.onAdImpression(null);
            listener.onAdDismissed();
        }
    }
}
