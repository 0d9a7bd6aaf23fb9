// Stand-in for Yandex Mobile Ads' MobileAds (a service, not rebuilt): initialization completes at once, nothing is contacted.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) listener.onInitializationCompleted();
    }
}
