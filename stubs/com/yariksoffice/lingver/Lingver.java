// Replacement for Lingver (com.yariksoffice:lingver, not served): only the members the app calls.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/**
 * Holds the app's language, keeps the chosen one across starts (as the library does, in its own
 * preferences file) and applies it to the application's and each new activity's resources.
 */
public class Lingver {

    private static final String PREFS = "lingver_preference";
    private static final String KEY_LANGUAGE = "language_key";

    private static Lingver instance;

    private final SharedPreferences prefs;
    private Locale locale;

    private Lingver(SharedPreferences prefs, Locale locale) {
        this.prefs = prefs;
        this.locale = locale;
    }

    /** The stored choice wins over [defaultLocale], which is used until a language is chosen. */
    public static Lingver init(Application application, Locale defaultLocale) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String tag = prefs.getString(KEY_LANGUAGE, null);
        Lingver lingver = new Lingver(prefs, tag == null ? defaultLocale : Locale.forLanguageTag(tag));
        Locale.setDefault(lingver.locale);
        update(application, lingver.locale);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { update(activity, lingver.locale); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        instance = lingver;
        return lingver;
    }

    /** The instance made by init; like the library, it throws before init. */
    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver should be initialized first");
        }
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Stores the locale and applies it to the context's and the application's resources. */
    public void setLocale(Context context, Locale newLocale) {
        locale = newLocale;
        prefs.edit().putString(KEY_LANGUAGE, newLocale.toLanguageTag()).apply();
        Locale.setDefault(newLocale);
        update(context, newLocale);
        update(context.getApplicationContext(), newLocale);
    }

    @SuppressWarnings("deprecation")
    private static void update(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
