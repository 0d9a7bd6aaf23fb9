// Stand-in for Yandex Mobile Ads' AdRequest: carries nothing, since no ad server is asked.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
