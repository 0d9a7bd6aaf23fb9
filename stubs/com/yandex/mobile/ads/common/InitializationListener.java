// Stand-in for Yandex Mobile Ads' InitializationListener; no ads SDK runs in this build.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
