package com.solrilix.newsaggregatorwidget.legacy.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.SwitchPreference;
import androidx.preference.g_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.data.api.model.AccountResponse;
import com.solrilix.newsaggregatorwidget.data.api.model.Feed;
import com.solrilix.newsaggregatorwidget.data.api.model.SyncSettings;
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage;
import com.solrilix.newsaggregatorwidget.legacy.utils.ApiClientProvider;
import com.solrilix.newsaggregatorwidget.legacy.utils.AccountStorage;
import com.solrilix.newsaggregatorwidget.legacy.utils.FeedRepository;
import com.solrilix.newsaggregatorwidget.legacy.utils.GoogleSignInHelper;
import com.solrilix.newsaggregatorwidget.legacy.utils.RequestType;
import com.solrilix.newsaggregatorwidget.legacy.utils.analytics.AnalyticsTracker;
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils;
import com.solrilix.newsaggregatorwidget.widget.WidgetUpdater;
import com.solrilix.newsaggregatorwidget.ui.activities.SettingsActivity;

import h.b.b.b.i.d;

import java.util.ArrayList;
import java.util.Collections;

import n.b;
import n.r;

public class AccountPreferenceFragment extends g_2 {

    /*- -------------------------------------------------
        Data Fields
    ---------------------------------------------------*/

    private SwitchPreference syncSwitch;

    private boolean signedIn = false;

    private GoogleSignInHelper googleSignInHelper;
    private ApiClientProvider apiRepository;

    private RequestType currentRequest;

    private Context context;

/*- -------------------------------------------------
    Fragment Methods
    ---------------------------------------------------*/

    /**
     * Occurs in response to an activity result (in this case after google sign/in request).
     * @param requestCode code sent in startActivityForResult
     * @param resultCode result of activity
     * @param intent returned data
     */
    @Override
    public void p0(int requestCode, int resultCode, Intent intent) {
        super.p0(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            GoogleSignInAccount account = GoogleSignInHelper.getSignedInAccount(intent);
            if (account != null) {
                updateSignInPreference(true, account.O());
            }
            apiRepository.getSettings(settingsCallback, true);
            AnalyticsTracker.getInstance().logSignIn();
        }
    }

    /**
     * Occurs after fragment has been attached to an activity.
     * @param context activity which this fragment is attached to.
     */
    @Override
    public void r0(Context context) {
        super.r0(context);
        this.context = context;
    }

    /**
     * Sets up the account preferences, their listeners and the action bar.
     * @param savedInstanceState Any saved state during recreating activity.
     */
    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        googleSignInHelper = GoogleSignInHelper.create(context);
        apiRepository = ApiClientProvider.getInstance();
        //Restore state from shared preference
        apiRepository.setToken(AccountStorage.createToken(KotPrefStorage.INSTANCE.getBearer2()));
        this.U1().V0("sign_in").F0(preference -> onSignInClicked());
        syncSwitch = (SwitchPreference) this.U1().V0("sync_setting");
        //Set on sync toggle
        syncSwitch.F0(preference -> onSyncToggled(((SwitchPreference)preference).T0()));
        syncSwitch.E0((preference, newValue) -> {
            // Boolean.valueOf gives true only for the text "true" (any case); any other value is
            // stored as false.
            KotPrefStorage.INSTANCE.setSyncSetting(Boolean.valueOf(newValue.toString()));
            return true;
        });
        //Check if user is signed in previously done, restoring displayed credentials
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a.b(context);
        if (account != null) {
            updateSignInPreference(true, account.O());
        } else {
            updateSignInState(false);
        }

        androidx.appcompat.app.a actionBar = ((SettingsActivity) r()).N();

        if (actionBar != null) {
            actionBar.t(true);
        }
        this.B1(true);
    }

/*- -------------------------------------------------
    Menu Methods
    ---------------------------------------------------*/

    @Override
    public boolean I0(MenuItem item) {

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

        Q1(R.xml.account_preference_fragment);
    }

/*- -------------------------------------------------
    Async
    ---------------------------------------------------*/

    /** Handles the authorization result and continues the pending request. **/
    private n.d<AccountResponse> feedSourcesCallback = new n.d<AccountResponse>() {
        @Override
        public void b(b<AccountResponse> call, r<AccountResponse> response) {
            AccountResponse result = response.a();
            if (result == null) {
                return;
            }
            AccountStorage.save(result);
            //Continue any actions needed to complete request
            switch (currentRequest) {
                case getProfile:
                    apiRepository.getSettings(settingsCallback, false);
                    break;
                case postProfile:
                case putSetting:
                    // Both cases repost local sources without marking them as preferred (false).
                    postLocalSources(false);
                    break;
                case getSetting:
                    //Retrieve server saved sources if available. If not found send locals,
                    //If found show sync dialog if different server and local sources
                    apiRepository.getFeeds(new n.d<ArrayList<Feed>>() {
                        @Override
                        public void b(b<ArrayList<Feed>> call, r<ArrayList<Feed>> response) {
                            //Unauthorized request in case local token has expired
                            if (response.b() == 401) {
                                if (currentRequest == RequestType.getSetting) {
                                    uncheckSyncSwitch();
                                }
                                currentRequest = RequestType.getSetting;
                                apiRepository.authorize(context, feedSourcesCallback);
                                return;
                            }
                            // An empty or missing server list means nothing to reconcile, so local
                            // sources are posted as the preferred set.
                            if (response.a() == null || response.a().size() == 0) {
                                postLocalSources(true);
                                return;
                            }

                            ArrayList<Feed> fromServer = response.a();
                            ArrayList<Feed> localSources = FeedRepository.getInstance().getLocalFeeds();

                            if (!sameSources(fromServer, localSources)) {
                                showSyncDialog(fromServer);
                            }
                        }

                        @Override
                        public void a(b<ArrayList<Feed>> call, Throwable t) {
                            //Failure does nothing but prevent a crash
                        }
                    }, false);
                    break;
                case sendFCM:
                    apiRepository.sendFcmToken(FirebaseInstanceId.i().n(), fcmCallback, true);
                    break;
            }

        }

        @Override
        public void a(b<AccountResponse> call, Throwable t) {
            //Failure does nothing but prevent a crash
        }
    };

    private n.d<SyncSettings> settingsCallback = new n.d<SyncSettings>() {

        @Override
        public void b(b<SyncSettings> call, r<SyncSettings> response) {
            int responseCode = response.b();
            // With currentRequest set to getProfile, a successful authorize calls getSettings
            // again; the error toast is suppressed while apiRepository reports a retry.
            if (responseCode == 401 || responseCode == 403 || responseCode == 500) {
                if (!apiRepository.isRetrying()){
                    FragmentUtils.showToast(context, R.string.authorisation_error);
                }
                currentRequest = RequestType.getProfile;
                apiRepository.authorize(context, feedSourcesCallback);
            } else {
                // postSetting has no case in feedSourcesCallback, so this authorize only stores
                // the AccountResponse.
                currentRequest = RequestType.postSetting;
                apiRepository.authorize(context, feedSourcesCallback);
                apiRepository.sendFcmToken(FirebaseInstanceId.i().n(), fcmCallback, true);

                // Only pushes when the local ads flag differs from the server's; pushSyncSettings
                // then overwrites the server value with the local one.
                SyncSettings serverSettings = response.a();
                if (serverSettings != null && serverSettings.getAdsDisabled() != null
                        && KotPrefStorage.INSTANCE.isAdsDisable2() != serverSettings.getAdsDisabled().booleanValue())
                    pushSyncSettings(serverSettings);

                FragmentUtils.showToast(context, R.string.authorization_successful);
            }
        }
        @Override
        public void a(b<SyncSettings> call, Throwable t) {
            //Failure does nothing but prevent a crash
        }
    };

    /**
     * After sign-out signedIn is false, so the onSignInClicked call here starts a fresh sign-in
     * rather than signing out again.
     */
    private d<Void> signOutCallback = task -> {
        updateSignInState(false);
        KotPrefStorage.INSTANCE.setSyncSetting(false);
        onSignInClicked();
    };

    private n.d<Void> fcmCallback = new n.d<Void>() {

        @Override
        public void b(b<Void> call, r<Void> response) {
            //Unauthorized request
            if (response.b() == 401) {
                //Send notification token unsuccessful, reset state
                KotPrefStorage.INSTANCE.setSyncStateToken(false);
                currentRequest = RequestType.sendFCM;
                apiRepository.authorize(context, feedSourcesCallback);
            } else {
                //Send notification token success
                KotPrefStorage.INSTANCE.setSyncStateToken(true);
            }
        }

        @Override
        public void a(b<Void> call, Throwable t) {
            //Failure does nothing but prevent a crash
        }
    };

    /*- -------------------------------------------------
        Methods
    ---------------------------------------------------*/

    /**
     * Any saved feed sources will be discarded and synced to server saved feeds.
     * @param fromServer ArrayList of server saved feed sources.
     */
    private void applyServerSources(ArrayList<Feed> fromServer) {

        Feed.normalize(fromServer);
        FeedRepository.getInstance().saveFeeds(fromServer, true);

        // The first entry after normalize and save becomes the widgets' starting source.
        rotateWidgetSources(fromServer.get(0));
    }

    /**
     * Upload sources saved to database to account associated with the bearer token.
     * @param usingLocalSources - True if local database is preferred.
     */
    private void postLocalSources (boolean usingLocalSources) {
        FeedRepository feedRepository = FeedRepository.from(context);
        // Because postSetting has no case in feedSourcesCallback, a 401 or 500 below only
        // reauthorizes; the post itself is not resent.
        currentRequest = RequestType.postSetting;
        apiRepository.postFeeds(feedRepository.getLocalFeeds(), usingLocalSources, new n.d<Void>() {
            @Override
            public void a(b<Void> call, Throwable t) {
                //Failure does nothing but prevent a crash
            }

            @Override
            public void b(b<Void> call, r<Void> response) {
                //Unauthorized request in case local token has expired
                if (response.b() == 401 || response.b() == 500) {
                    ApiClientProvider.getInstance().authorize(context, feedSourcesCallback);
                }
            }
        });
    }

    /**
     * Updates the sign in preference without an account name.
     * @param signedIn - if Google account should be displayed.
     */
    private void updateSignInState(boolean signedIn) {
        updateSignInPreference(signedIn, "");
    }

    /**
     *
     * @param signedIn - if Google account should be displayed.
     * @param displayName - display name of account.
     */
    private void updateSignInPreference (boolean signedIn, String displayName) {
        if (signedIn) {
            this.U1().V0("sign_in").M0(T(R.string.pref_account));
            this.U1().V0("sign_in").J0(displayName);
        } else {
            this.U1().V0("sign_in").M0(T(R.string.sign_in));
            this.U1().V0("sign_in").J0("");
            syncSwitch.U0(false);
        }
        syncSwitch.x0(signedIn);
        this.signedIn = signedIn;
    }

    private void showSyncDialog(ArrayList<Feed> fromServer) {

        if (c0() && k0()) {
            Dialog dialog = buildSyncDialog(fromServer);
            dialog.show();
        }
    }

    /**
     * On sign button pressed either signs in new user or signs out current user.
     * @return True to trigger Preference action.
     */
    private boolean onSignInClicked() {

        if(signedIn) {
            return googleSignInHelper.signOut(signOutCallback);
        } else {
            N1(googleSignInHelper.getSignInIntent(), 101);
        }
        return true;
    }

    /**
     * On sync switch action - Begins server profile sync with local settings.
     * @param syncState - new state of sync switch.
     * @return True to trigger Preference action.
     */
    private boolean onSyncToggled(boolean syncState) {
        if (!syncState) {
            return false;
        }

        apiRepository.getFeeds(new n.d<ArrayList<Feed>>() {
            @Override
            public void b(b<ArrayList<Feed>> call, r<ArrayList<Feed>> response) {
                //Unauthorized request in case local token has expired
                if (c0() && !d0() && response.b() == 401) {
                    if (currentRequest == RequestType.getSetting) {
                        uncheckSyncSwitch();
                    }
                    currentRequest = RequestType.getSetting;
                    apiRepository.authorize(context, feedSourcesCallback);
                    return;
                }
                if (response.a() == null || response.a().size() == 0) {
                    postLocalSources(true);
                    return;
                }

                ArrayList<Feed> fromServer = response.a();
                ArrayList<Feed> localSources = FeedRepository.getInstance().getLocalFeeds();
                if (!sameSources(fromServer, localSources)) {
                    showSyncDialog(fromServer);
                }
            }

            @Override
            public void a(b<ArrayList<Feed>> call, Throwable t) {
                //Failure does nothing but prevent a crash
            }
        }, true);

        return true;
    }

    /**
     * Sends profile settings to server.
     * @param fromServer - extracted profile settings from server
     */
    private void pushSyncSettings(SyncSettings fromServer) {
        // The local ads flag always wins: the server settings are sent back with it replaced.
        fromServer.setAdsDisabled(KotPrefStorage.INSTANCE.isAdsDisable2());
        apiRepository.putSettings(fromServer, true);
    }

    /**
     * Each widget is first pointed at nextWidgetSource and told to update, then its stored feed
     * moves to the entry after nextWidgetSource. With 3 widget feeds and nextWidgetSource at index
     * 2, the stored feed wraps to index 0. If nextWidgetSource is absent, indexOf gives -1, so
     * index 0 is used.
     */
    private void rotateWidgetSources(Feed nextWidgetSource) {
        ArrayList<Integer> widgetIds = FeedRepository.getInstance().getWidgetIds();
        // With no widgets there is nothing to update, and the widget feed list is not read.
        if (widgetIds.isEmpty()) {
            return;
        }
        ArrayList<Feed> feeds = FeedRepository.getInstance().getWidgetFeeds();
        for (Integer widgetId : widgetIds) {
            updateWidget(nextWidgetSource, widgetId);
            if (!feeds.isEmpty()) {
                int currentWidgetFeedIndex = feeds.indexOf(nextWidgetSource);
                Feed feed = feeds.get(currentWidgetFeedIndex + 1 >= feeds.size() ?
                        0 : currentWidgetFeedIndex + 1);
                FeedRepository.getInstance().setWidgetFeed(widgetId, feed.getId());
            }
        }

    }

    private void updateWidget(Feed nextWidgetSource, Integer widgetId) {
        FeedRepository.getInstance().setWidgetFeed(widgetId, nextWidgetSource.getId());
        // The action string and widget id extra identify which widget must reload.
        Intent restartWidget = new Intent();
        restartWidget.setAction("com.solrilix.newsaggregatorwidget.RSSREADER_WIDGET_UPDATE");
        restartWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetUpdater.sendUpdate(context, restartWidget);
    }

    /**
     * Displays sync options dialog to user.
     * @param fromServer - feed sources saved to the users account on the server.
     * @return Dialog which allows user to: Push local settings to the server, apply
     *     server saved data to local data or to cancel and do nothing.
     */
    private Dialog buildSyncDialog (final ArrayList<Feed> fromServer) {

        // Cancelling and Close both turn sync off. The phone button uploads local sources as
        // preferred; the server button replaces local sources with the server list.
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_sync_message)
                .setOnCancelListener((DialogInterface dialog2) -> disableSync())
                .setCancelable(true)
                .setNegativeButton(R.string.dialog_sync_phone, (DialogInterface dialog2, int which) -> postLocalSources(true))
                .setNeutralButton(R.string.dialog_sync_server, (DialogInterface dialog2, int which) -> applyServerSources(fromServer))
                .setPositiveButton(R.string.dialog_sync_close, (DialogInterface dialog2, int which) -> disableSync()).create();

        return dialog;
    }

    /**
     * Turns off server sync options.
     * This is called when the sync dialog is cancelled or closed.
     */
    private void disableSync(){
        syncSwitch.U0(false);
        KotPrefStorage.INSTANCE.setSyncSetting(false);
    }

    /**
     * Unchecks the sync switch.
     * This is called when fetching the server sources is unauthorized again.
     */
    private void uncheckSyncSwitch(){

        //reset the display switch to false
        syncSwitch.U0(false);
    }

    /**
     * Checks if local and server saved user feed sources are the same.
     * @param fromServer - feed sources saved to the users account on the server.
     * @param localSources - feed sources saved to the local database.
     * @return If the local and server saved sources are the same.
     */
    private boolean sameSources(ArrayList<Feed> fromServer, ArrayList<Feed> localSources) {

        if (localSources.size() != fromServer.size()) {
            return false;
        }
        Collections.sort(localSources, Feed.COMPARATOR);
        Collections.sort(fromServer, Feed.COMPARATOR);
        for (int i = 0; i < localSources.size(); i++) {
            Feed localFeed = localSources.get(i);
            Feed serverFeed = fromServer.get(i);
            if (!localFeed.equals(serverFeed) || localFeed.getPosition() != serverFeed.getPosition() ||
                    localFeed.getType() != serverFeed.getType()) {

                return false;
            }
        }
        return true;
    }
}
