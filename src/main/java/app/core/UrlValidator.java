/*
 * Tests the whole string against Android's Patterns.WEB_URL, so a partial match fails.
 */
package app.core;

import android.util.Patterns;

public class UrlValidator {

    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

}
