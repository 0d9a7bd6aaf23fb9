/*
 * Shows the about screen from the about_preference_fragment XML, with an app link entry and a
 * version entry. r0 stores the Context it receives, and the app_link click listener later passes
 * that Context to LinkUtils.openAppLink, so r0 has to run before any click. u0 wires both entries
 * and, when the host SettingsActivity returns an action bar from N(), calls t(true) on it.
 */
package com.solrilix.newsaggregatorwidget.legacy.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.g_2;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.utils.LinkUtils;
import com.solrilix.newsaggregatorwidget.ui.activities.SettingsActivity;

public class AboutPreferenceFragment extends g_2 {
/*- -------------------------------------------------
    Data Fields
    ---------------------------------------------------*/

    private Context context;

    /*- -------------------------------------------------
        Menu Methods
    ---------------------------------------------------*/

    @Override
    public boolean I0(MenuItem item) {

        // The home item calls onBackPressed on the result of r() and reports the item as handled;
        // every other item is passed to super.I0.
        switch (item.getItemId()) {

            case android.R.id.home:
                r().onBackPressed();
                break;

            default:
                return super.I0(item);
        }

        return true;

    }

    /*- -------------------------------------------------
    PreferenceFragmentCompat Methods
---------------------------------------------------*/

    @Override
    public void Y1 (Bundle savedInstanceState, String rootKey) {

        Q1(R.xml.about_preference_fragment);
    }

    /*- -------------------------------------------------
        Fragment Methods
    ---------------------------------------------------*/

    @Override
    public void r0(Context context) {
        super.r0(context);
        this.context = context;
    }

    @Override
    public void u0 (Bundle savedInstanceState) {

        super.u0(savedInstanceState);

        this.U1().V0("app_link").F0(preference -> {
            LinkUtils.openAppLink(context);
            return true;
        });

         // The version text is a literal string here, so it changes only when this line is edited.
         this.U1().V0("version").J0("2.1.8 (188)");

        // The cast requires r() to return a SettingsActivity; any other host throws
        // ClassCastException.
        androidx.appcompat.app.a actionBar = ((SettingsActivity) r()).N();

        if (actionBar != null) {
            actionBar.t(true);
        }
        this.B1(true);
    }
}
