// Stand-in for the AdMob (Google Mobile Ads SDK) initialization listener; no ads SDK runs in this build.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
