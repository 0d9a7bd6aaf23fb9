/*
 * Hosts the settings screens in one activity: onCreate reads the launching Intent, sets the home
 * button and shows the widget settings, account or about fragment chosen by the currentFragment
 * extra. Each show method sets the action bar title, then replaces the contents of R.id.container
 * with a new fragment. The menu captured in onCreateOptionsMenu is cleared there, and back
 * navigation clears it again or finishes the activity depending on the back stack count.
 */
package com.solrilix.newsaggregatorwidget.legacy.preferences;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.AboutPreferenceFragment;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.AccountPreferenceFragment;
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.WidgetSettingsPreferenceFragment;

import presentation.base.BaseActivity;

public class MainPreferences extends BaseActivity {
/*- -------------------------------------------------
		Data Fields
 ---------------------------------------------------*/

    /**
     * A menu of options available with each action bar
     */
    public Menu menu;
    /**
     * Set from the PREFERENCES extra in onCreate; when true, updateHomeButton hides the home
     * button regardless of its argument.
     */
    public boolean fromPreferences;

/*- -------------------------------------------------
		Methods
 ---------------------------------------------------*/

    private void showFragment (Fragment fragment) {

        // The transaction is committed without addToBackStack, so each replacement discards the
        // previous fragment instead of stacking it.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.container, fragment);
        fm.commit();
    }


    private void updateHomeButton (boolean show) {

        if (getSupportActionBar() != null) {
            // The home button is hidden when opened from preferences or when requested
            if (fromPreferences || show)
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            else
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    public void showAboutFragment () {

        if (getSupportActionBar() != null) this.getSupportActionBar().setTitle(R.string.about_title);


        Fragment fragment = new AboutPreferenceFragment();
        showFragment(fragment);

    }

    public void showWidgetSettingsFragment () {

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.widget_settings_title);

        Fragment fragment = new WidgetSettingsPreferenceFragment();
        showFragment(fragment);
    }

    public void showAccountFragment() {

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.pref_account);

        Fragment fragment = new AccountPreferenceFragment();
        showFragment(fragment);

    }

/*- -------------------------------------------------
    BaseActivity Methods
---------------------------------------------------*/

    @Override
    public void onBackPressed() {
        // Two entries clear the menu and one entry finishes the activity; zero, or more than two,
        // changes nothing before super.onBackPressed, which runs in every case.
        int fragmentnumber = getFragmentManager().getBackStackEntryCount();
        if (fragmentnumber == 2)
            menu.clear();
        else if (fragmentnumber == 1)
            finish();

        super.onBackPressed();

    }

/*- -------------------------------------------------
Activity Methods
---------------------------------------------------*/

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        setContentView(R.layout.layout_main_activity);

        // Without extras fromPreferences keeps its false default, and with extras lacking the
        // PREFERENCES key getBoolean also yields false.
        if (getIntent().getExtras() != null)
        	fromPreferences = getIntent().getExtras().getBoolean ("PREFERENCES", false);

        updateHomeButton(false);
        // Example: currentFragment 122 shows the account screen; a missing extra reads as 0,
        // matches no case, and no fragment is added here.
        switch (getIntent().getIntExtra("currentFragment", 0)) {
            case 121:
                showWidgetSettingsFragment();
                break;
            case 122:
                showAccountFragment();
                break;
            case 123:
                showAboutFragment();
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Keeping the reference lets back navigation clear the menu later; the field stays null
        // until this method runs.
        this.menu = menu;
        this.menu.clear();
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                updateHomeButton(false);
                // Same count logic as onBackPressed, but it runs after updateHomeButton(false) and
                // calls super.onBackPressed directly, so this class's count checks do not run a
                // second time.
                int fragmentnumber = getFragmentManager().getBackStackEntryCount();

                if (fragmentnumber == 2)
                    menu.clear();
                else if (fragmentnumber == 1)
                    finish();

                super.onBackPressed();
                break;

            default:

                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
