/*
 * Builds the widget settings screen: custom dialog preferences open their own dialog fragments,
 * and change listeners rewrite each preference's summary text from the new value. u0 attaches
 * these listeners and then calls each handler once with the stored value, so summaries match saved
 * settings as soon as the screen is built. notifyWidgets sends an update to every placed widget
 * instance. It runs on each transparency change, including the initial call, and again from S0.
 * The theme listener writes three font colour ints to shared preferences before calling
 * recreate(). R0 saves the current title in previousTitle and B0 hands it back, so R0 must run
 * first.
 */
package com.solrilix.newsaggregatorwidget.legacy.preferences;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.g_2;
import androidx.preference.j_2;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.module.view.ClearCacheDialogFragment;
import com.solrilix.newsaggregatorwidget.legacy.module.view.ClearCacheDialogPreference;
import com.solrilix.newsaggregatorwidget.legacy.module.view.FontNumberPickerDialogFragment;
import com.solrilix.newsaggregatorwidget.legacy.module.view.FontNumberPickerDialogPreference;
import com.solrilix.newsaggregatorwidget.legacy.module.view.NumberPickerDialogFragment;
import com.solrilix.newsaggregatorwidget.legacy.module.view.NumberPickerDialogPreference;
import com.solrilix.newsaggregatorwidget.legacy.module.view.SeekBarDialogFragment;
import com.solrilix.newsaggregatorwidget.legacy.module.view.SeekBarDialogPreference;
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils;
import com.solrilix.newsaggregatorwidget.widget.WidgetUpdater;
import com.solrilix.newsaggregatorwidget.widget.widgetProvider;

import java.util.Locale;

public class WidgetSettingsPreferenceFragment extends g_2 {

    private static final String fontNumberDialogTag = FontNumberPickerDialogFragment.class.getName();
    private static final String clearCacheDialogTag = ClearCacheDialogFragment.class.getName();
    private static final String seekBarDialogTag = SeekBarDialogFragment.class.getName();
    private static final String numberDialogTag = NumberPickerDialogFragment.class.getName();
    /**
     * Theme values are stored as the strings "0" and "1" and used as indexes here, so index 0 must
     * stay the white label and index 1 the black label, matching the checks in the theme listener.
     */
    private static final Integer[] themeLabelIds = new Integer[]{R.string.white_theme, R.string.black_theme};
    /**
     * Set in R0 and read in B0; it stays null until R0 has run.
     */
    private String previousTitle;

    private String themeLabel(String themeValue) {
        // Parses the stored value and indexes the resolved labels, so "1" yields the black_theme
        // string. A non-numeric value throws NumberFormatException, and any number other than 0 or
        // 1 throws ArrayIndexOutOfBoundsException.
        return FragmentUtils.getStrings(y(), themeLabelIds)[Integer.parseInt(themeValue)];
    }

    private boolean setPreferenceSummary(Preference preference, String newValue) {
        preference.J0(newValue);
        // Always true, so every listener built on it can return this result directly as its own.
        return true;
    }

    private boolean onIntPreferenceChanged(Preference preference, Object newValue) {
        // newValue must be an Integer or the cast throws. u0 parses the stored font-size strings
        // into ints before calling this, so a stored 14 becomes the summary "14".
        int value = (Integer) newValue;
        return updateSummary(preference, String.format(Locale.getDefault(), "%d", value));
    }

    private boolean onTransparencyChanged(Preference preference, Object newValue) {
        int value = (Integer) newValue;
        // A value of 50 formats as "50%". The doubled percent sign is the escape for a literal
        // percent in the format string.
        String transparencyStr = String.format(Locale.getDefault(), "%d%%", value);

        // Widgets are refreshed before the summary changes. Because u0 also calls this method,
        // building the screen refreshes every widget once.
        notifyWidgets();
        return updateSummary(preference, transparencyStr);
    }

    private boolean updateSummary(Preference preference, Object newValue) {
        // The cast means only String values may reach here; any other Object throws
        // ClassCastException.
        return setPreferenceSummary(preference, (String) newValue);
    }

    private void showPreferenceDialog(androidx.fragment.app.c dialogFragment, String dialogTag) {
        dialogFragment.J1(this, 0);
        // The tag is the dialog class name, so each dialog type uses its own distinct tag.
        dialogFragment.b2(this.E(), dialogTag);
    }

    private void notifyWidgets() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(r());
        ComponentName widgetProviderName = new ComponentName(r(), widgetProvider.class);
        // Collects the ids of every instance of widgetProvider. When none are placed, the array is
        // empty and the loop does nothing.
        int[] appWidgetIds = widgetManager.getAppWidgetIds(widgetProviderName);

        for (Integer appWidgetId : appWidgetIds) {
            Intent updateIntent = new Intent();
            updateIntent.setAction("com.solrilix.newsaggregatorwidget.NOTIFY_ALL_NEWS");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // Each widget id is sent through both WidgetUpdater handlers in turn, using one intent
            // that carries the action and that id.
            WidgetUpdater.handleUpdateIntent(r(), updateIntent);
            WidgetUpdater.handleNotifyIntent(r(), updateIntent);
        }
    }

    @Override
    public void B0() {
        super.B0();
        ((androidx.appcompat.app.c) this.r()).N().w(this.previousTitle);
    }

    @Override
    public boolean I0(MenuItem item) {
        // Only the home item is handled here; every other item id falls through to the superclass.
        if(item.getItemId() == android.R.id.home) {
            r().onBackPressed();
            return true;
        }
        else return super.I0(item);
    }

    @Override
    public void R0() {
        super.R0();
        androidx.appcompat.app.a ab = ((androidx.appcompat.app.c) r()).N();
        previousTitle = ab.k().toString();
        ab.v(R.string.settings_widget);
    }

    @Override public void S0() {
        super.S0();
        // The font-size and theme listeners never call notifyWidgets, so this call is what carries
        // those changes to the widgets.
        notifyWidgets();
    }

    @Override
    public void Y1(Bundle bundle, String s) {
        // Every key looked up with d() in u0 must exist in this XML resource, because those
        // results are used without null checks.
        g2(R.xml.widget_settings_preference_fragment, s);
    }

    @Override
    public void g(Preference preference) {
        androidx.preference.f_2 dialogFragment = null;
        String tag = null;

        // The font check comes before the plain number check, so a preference matching both types
        // gets the font dialog.
        if (preference instanceof FontNumberPickerDialogPreference) {
            dialogFragment = FontNumberPickerDialogFragment.FACTORY.create(preference.v());
            tag = fontNumberDialogTag;
        }
        else if(preference instanceof NumberPickerDialogPreference) {
            dialogFragment = NumberPickerDialogFragment.FACTORY.create(preference.v());
            tag = numberDialogTag;
        }
        else if (preference instanceof SeekBarDialogPreference) {
            dialogFragment = SeekBarDialogFragment.FACTORY.create(preference.v());
            tag = seekBarDialogTag;
        }
        else if (preference instanceof ClearCacheDialogPreference) {
            dialogFragment = ClearCacheDialogFragment.FACTORY.create(preference.v());
            tag = clearCacheDialogTag;
        }
        else {
            // Unknown preference types return early, so showPreferenceDialog is never reached with
            // a null fragment or tag.
            super.g(preference);
            return;
        }
        showPreferenceDialog(dialogFragment, tag);
    }

    @Override public void u0(Bundle b) {
        super.u0(b);

        U1();

        SharedPreferences prefs = j_2.b(r());

        SeekBarDialogPreference widgetTransparency = d("widget_transparency");
        widgetTransparency.E0(this::onTransparencyChanged);
        onTransparencyChanged(widgetTransparency, prefs.getInt("widget_transparency", 50));

        FontNumberPickerDialogPreference widgetFontSize = d("widget_font_size");
        widgetFontSize.E0(this::onIntPreferenceChanged);
        // Font sizes are stored as strings, so they are parsed here. With nothing stored, the
        // default "14" gives the summary "14", and a stored non-numeric string throws
        // NumberFormatException.
        onIntPreferenceChanged(widgetFontSize, Integer.parseInt(prefs.getString("widget_font_size", "14")));

        FontNumberPickerDialogPreference titleFontSize = d("title_font_size");
        titleFontSize.E0(this::onIntPreferenceChanged);
        onIntPreferenceChanged(titleFontSize, Integer.parseInt(prefs.getString("title_font_size", "14")));

        FontNumberPickerDialogPreference metaFontSize = d("meta_font_size");
        metaFontSize.E0(this::onIntPreferenceChanged);
        onIntPreferenceChanged(metaFontSize, Integer.parseInt(prefs.getString("meta_font_size", "14")));

        ListPreference theme = d("theme_widget");
        // List entries come from the same label array that themeLabel indexes, so entry order
        // lines up with the stored values.
        theme.g1(FragmentUtils.getStrings(y(), themeLabelIds));
        // With no stored theme, the default "0" shows the white-theme label.
        updateSummary(theme, themeLabel(prefs.getString("theme_widget", "0")));

        theme.E0((preference, newValue) -> {
            String themeValue = (String) newValue;
            SharedPreferences s = j_2.b(r());

            // "1" sets all three colours to white. "0" sets title and meta to black and
            // widget_font_color to white. Any other value writes nothing. apply() commits the edit
            // asynchronously.
            if ("1".equals(themeValue)) { // black theme
                s.edit()
                        .putInt("title_font_color", N().getColor(R.color.white))
                        .putInt("meta_font_color", N().getColor(R.color.white))
                        .putInt("widget_font_color", N().getColor(R.color.white))
                        .apply();
            } else if ("0".equals(themeValue)) { // white theme
                s.edit()
                        .putInt("title_font_color", N().getColor(R.color.black))
                        .putInt("meta_font_color", N().getColor(R.color.black))
                        .putInt("widget_font_color", N().getColor(R.color.white))
                        .apply();
            }
            // The summary is taken from newValue rather than from the preferences just written.
            updateSummary(theme, themeLabel(String.valueOf(newValue)));
            r().recreate();

            return true;
        });

        B1(true);
    }
}
