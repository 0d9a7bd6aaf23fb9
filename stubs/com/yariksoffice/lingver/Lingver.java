// Replacement for Lingver (com.yariksoffice:lingver, not served): only the members the app calls.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Holds the app's language and applies it to the application's resources. */
public class Lingver {

    private static Lingver instance;

    private Locale locale;

    private Lingver(Locale locale) {
        this.locale = locale;
    }

    public static Lingver init(Application application, Locale defaultLocale) {
        Lingver lingver = new Lingver(defaultLocale);
        lingver.apply(application);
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

    /** Stores the locale and applies it to the context's resources. */
    @SuppressWarnings("deprecation")
    public void setLocale(Context context, Locale newLocale) {
        locale = newLocale;
        Locale.setDefault(newLocale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(newLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void apply(Application application) {
        Locale.setDefault(locale);
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
