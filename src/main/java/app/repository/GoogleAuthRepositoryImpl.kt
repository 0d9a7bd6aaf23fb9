/*
 * Wraps Google Sign-In for the widget: one client, built from options that ask for email and an ID
 * token, serves sign-in, sign-out, account lookup and token retrieval. The last signed-in account
 * is the usual source of data, and silent sign-in is the fallback. fetchData hands a silently
 * signed-in account to the server, whose reply goes to AuthUtils.handleAuthResponse. observeIntent
 * reads the result of the intent that getLaunchIntent started, so the two are used as a pair.
 */
package app.repository

import android.content.Context
import android.content.Intent
import app.context.PrefsStore
import app.core.AuthUtils
import app.feed.model.ApiResponse
import app.mapper.UserData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Tasks
import com.solrilix.newsaggregatorwidget.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import download.ServerApiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

class GoogleAuthRepositoryImpl(
    private val context: Context,
    private val serverApiHelper: ServerApiHelper,
    private val prefs: PrefsStore
) : WidgetController {

    /**
     * requestIdToken with the server client id lets accounts carry the ID token that getActionKey
     * returns.
     */
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(context.getString(R.string.server_client_id))
        .build()

    val client = GoogleSignIn.getClient(context, options)

    /**
     * Signing out clears the last signed-in account, so getWidgetId, observeState and
     * getActionKey's cached path return null until the user signs in again.
     */
    override fun updateWidget() {
        client.signOut()
    }

    override fun getWidgetId(): String? {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        return account?.id
    }

    /**
     * Waits, off the main thread, for the silent sign-in and the upload, so that the caller goes
     * on with the account's session.
     */
    override suspend fun fetchData() = withContext(Dispatchers.IO) {
        try {
            // Tasks.await blocks until silent sign-in finishes, so this runs on Dispatchers.IO; a
            // failed sign-in throws and skips the upload.
            uploadAccount(Tasks.await(client.silentSignIn()))
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are logged and reported, not rethrown, so callers cannot tell a failed
            // sign-in from a successful one.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun observeState(): UserData? {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        return if (account != null) {
            UserData(
                name = account.id.orEmpty(),
                email = account.email.orEmpty()
            )
        } else {
            null
        }
    }

    override fun observeIntent(intent: Intent): UserData? {
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        return try {
            // getResult throws ApiException when sign-in failed or was cancelled, and that case
            // yields null.
            val account = task.getResult(ApiException::class.java)
            UserData(
                name = account.id.orEmpty(),
                email = account.email.orEmpty()
            )
        } catch (e: ApiException) {
            null
        }
    }

    override fun getActionKey(): String? {
        val account = GoogleSignIn.getLastSignedInAccount(context)

        // A cached, non-empty token is returned without any network round trip.
        if (account != null && !account.idToken.isNullOrEmpty()) {
            return account.idToken
        }

        return try {
            val task = client.silentSignIn()
            (if (task.isComplete) task.result else Tasks.await(task)).idToken
        } catch (e: Exception) {
            null
        }
    }

    override fun getLaunchIntent(): Intent {
        return client.signInIntent
    }

    private fun uploadAccount(account: GoogleSignInAccount) {
        serverApiHelper.uploadAccount(
            account,
            object : retrofit2.Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    // The body is handled only on a 2xx response that has a body; errors and null
                    // bodies are dropped.
                    if (response.isSuccessful && response.body() != null) {
                        val apiResponse = response.body()!!
                        AuthUtils.handleAuthResponse(apiResponse)
                    }
                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    // Upload failures are ignored
                }
            }
        )
    }
}
