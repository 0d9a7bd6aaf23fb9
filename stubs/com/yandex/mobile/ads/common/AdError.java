// Stand-in for Yandex Mobile Ads' AdError.
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() { return description; }

    @Override
    public String toString() { return "AdError(" + description + ")"; }
}
