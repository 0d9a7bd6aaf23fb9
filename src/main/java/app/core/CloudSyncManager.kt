package app.core

import android.content.Context
import app.context.PrefsStore
import app.feed.model.ApiResponse
import app.feed.model.ProfileEntity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import download.ServerApiHelper
import km.b_2
import km.d0_2
import km.d_2

/**
 * Copies the local compact-layout setting into the server profile when the two differ.
 */
class CloudSyncManager(private val context: Context, private val prefs: PrefsStore) {

    /**
     * The bearer header is built from prefs.userName once, when this manager is created. A later
     * change of name does not reach this header.
     */
    private val repository = ServerApiHelper.getInstance()
        .apply { setAuthHeader(AuthUtils.createBearerHeader(prefs.userName)) }
    private val callback = object : d_2<ProfileEntity> {
        // Transport failures end the chain silently, with no retry.
        override fun a(call: b_2<ProfileEntity>, t: Throwable) {}
        override fun b(call: b_2<ProfileEntity>, response: d0_2<ProfileEntity>) {
            when (response.b()) {
                // On these codes, profileCallback takes over and then requests the profile again
                // itself.
                401, 403, 500 -> repository.fetchProfile(context, profileCallback)
                else -> {
                    val profile = response.a()
                    if (prefs.isCompactLayout != profile?.a()) {
                        // The local value goes into the profile before saving, so the saved copy
                        // carries it.
                        profile?.b(prefs.isCompactLayout)
                        repository.saveProfile(profile, saveLocally = true)
                    }
                }
            }
        }
    }
    private val profileCallback = object : d_2<ApiResponse> {
        // Failure here also ends the chain with no further request.
        override fun a(call: b_2<ApiResponse>, t: Throwable) {}
        override fun b(call: b_2<ApiResponse>, response: d0_2<ApiResponse>) {
            // A null body ends the chain without another profile request.
            response.a()?.apply {
                AuthUtils.handleAuthResponse(this)
                // Unlike the first request from syncAccount, this retry passes fallbackToLocal =
                // false.
                repository.requestProfile(callback, fallbackToLocal = false)
            }
        }
    }

    fun syncAccount() {
        // Nothing is requested unless a Google account has signed in on this device.
        GoogleSignIn.getLastSignedInAccount(context) ?: return
        repository.requestProfile(callback, fallbackToLocal = true)
    }
}
