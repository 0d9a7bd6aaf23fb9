/*
 * Keeps the server profile's locationEnabled flag equal to the local isCompactLayout preference
 * for a Google-signed-in user. syncAccount resets reauthTried and requests the profile, and
 * callback writes the local value back and saves the profile when the two differ. On 401, 403 or
 * 500, callback instead calls fetchProfile once. profileCallback passes that reply to AuthUtils,
 * then requests the profile again with fallbackToLocal false.
 */
package app.core

import android.content.Context
import app.context.PrefsStore
import app.feed.model.ApiResponse
import app.feed.model.ProfileEntity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import download.ServerApiHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudSyncManager(private val context: Context, private val prefs: PrefsStore) {

    /**
     * The bearer header is set only here, from the user name held when this manager is
     * constructed.
     */
    private val repository = ServerApiHelper.getInstance()
        .apply { setAuthHeader(AuthUtils.createBearerHeader(prefs.userName)) }
    private var reauthTried = false
    private val callback: Callback<ProfileEntity> = object : Callback<ProfileEntity> {
        override fun onFailure(call: Call<ProfileEntity>, t: Throwable) {}
        override fun onResponse(call: Call<ProfileEntity>, response: Response<ProfileEntity>) {
            when (response.code()) {
                // On these codes, once per sync, profileCallback takes over and then requests the
                // profile again itself.
                401, 403, 500 -> if (!reauthTried) {
                    reauthTried = true
                    repository.fetchProfile(context, profileCallback)
                }
                else -> {
                    val profile = response.body()
                    if (prefs.isCompactLayout != profile?.locationEnabled) {
                        profile?.locationEnabled = prefs.isCompactLayout
                        repository.saveProfile(profile, saveLocally = true)
                    }
                }
            }
        }
    }
    private val profileCallback: Callback<ApiResponse> = object : Callback<ApiResponse> {
        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {}
        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
            response.body()?.apply {
                AuthUtils.handleAuthResponse(this)
                repository.requestProfile(callback, fallbackToLocal = false)
            }
        }
    }

    fun syncAccount() {
        // Without a last signed-in Google account, the sync is skipped.
        GoogleSignIn.getLastSignedInAccount(context) ?: return
        // Reset so each sync gets one retry; a second such failure in the same sync is ignored.
        reauthTried = false
        repository.requestProfile(callback, fallbackToLocal = true)
    }
}
