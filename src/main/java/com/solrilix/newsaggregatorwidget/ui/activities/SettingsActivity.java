/*
 * Shows settings under a toolbar and, on each creation, signs in with Google and sends the account
 * to the API client. signInAndLoadAccount hands a listener to GoogleSignInHelper; a non-null
 * account flows through onSignedIn and saveAccount to loginWithGoogle, whose response
 * ProfileResponseCallback stores, while sign-in errors are printed and recorded to Crashlytics.
 */
package com.solrilix.newsaggregatorwidget.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.ui.base.BaseActivity;
import com.solrilix.newsaggregatorwidget.legacy.utils.ApiClientProvider;
import com.solrilix.newsaggregatorwidget.legacy.utils.GoogleSignInHelper;

public final class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // The call is skipped when no action bar is present.
        if (actionBar != null) {
            actionBar.t(true);
        }

        // Runs on every onCreate, so recreation such as after a configuration change signs in
        // again.
        this.signInAndLoadAccount();
    }

    private final void signInAndLoadAccount() {
        GoogleSignInHelper.getInstance(this).signIn(new GoogleSignInHelper.SignInListener() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                // A null account is dropped with no error reported.
                if (account != null) {
                    SettingsActivity.onSignedIn(SettingsActivity.this, account);
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Besides the printed stack trace, the exception is recorded to Crashlytics as a
                // non-fatal report.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    public static final void onSignedIn(SettingsActivity activity, GoogleSignInAccount account) {
        // Forwards to the private saveAccount of the given activity.
        activity.saveAccount(account);
    }

    private final void saveAccount(GoogleSignInAccount account) {
        // A new ProfileResponseCallback is made for each login; it holds no state.
        ApiClientProvider.getInstance(this).loginWithGoogle(account, new ProfileResponseCallback());
    }
}
