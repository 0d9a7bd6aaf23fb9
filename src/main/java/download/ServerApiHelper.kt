/*
 * Wraps one Retrofit interface built over an OkHttp client with LocalServer as its interceptor,
 * shared through a lazily created singleton. Credentials and identity values live in volatile
 * fields. Setters write them, and each request reads them when it is built, so a value must be set
 * before the call that needs it. Methods returning Response block on execute, and all but
 * uploadAccount of those taking a Callback enqueue. authCall builds the auth request shared by
 * getAppInfo and fetchProfile.
 */
package download

import android.content.Context
import android.provider.Settings
import app.feed.model.ApiResponse
import app.feed.model.FeedEntity
import app.feed.model.ProfileEntity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import okhttp3.OkHttpClient
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Client of the app's backend: account, profile, synced feeds and push token. Requests made with
 * useGoogle send the Google bearer set by setBearer; the others send the session header set by
 * setAuthHeader.
 */
class ServerApiHelper private constructor(baseUrl: String) {

    /**
     * Each Authorization parameter is nullable; Retrofit leaves out a header whose value is null.
     * uploadAccount takes no header at all.
     */
    private interface ServerApi {
        @POST("login")
        fun login(@Header("Authorization") auth: String?, @Body body: Map<String, String?>): Call<ApiResponse>

        @POST("auth")
        fun auth(@Header("Authorization") auth: String?, @Body body: Map<String, String?>): Call<ApiResponse>

        @GET("profile")
        fun getProfile(@Header("Authorization") auth: String?): Call<ProfileEntity>

        @POST("profile")
        fun saveProfile(@Header("Authorization") auth: String?, @Body profile: ProfileEntity): Call<Void>

        @GET("feeds")
        fun getFeeds(@Header("Authorization") auth: String?): Call<List<FeedEntity>>

        @POST("feeds")
        fun updateFeeds(@Header("Authorization") auth: String?, @Body feeds: List<FeedEntity>): Call<Void>

        @POST("device")
        fun registerDevice(@Header("Authorization") auth: String?, @Body body: Map<String, String?>): Call<ApiResponse>

        @POST("token")
        fun sendToken(@Header("Authorization") auth: String?, @Body body: Map<String, String?>): Call<Void>

        @POST("account")
        fun uploadAccount(@Body body: Map<String, String?>): Call<ApiResponse>
    }

    /**
     * Built once per instance, and there is only one instance. Gson turns the maps and entities
     * into JSON bodies and parses the answers.
     */
    private val api: ServerApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(app.network.LocalServer).build())
        .build()
        .create(ServerApi::class.java)

    /**
     * These fields are volatile because setters and request-building can run on different threads.
     */
    @Volatile
    private var authHeader: String? = null

    @Volatile
    private var googleBearer: String? = null

    @Volatile
    private var userName: String? = null

    @Volatile
    private var pushToken: String? = null

    /**
     * authCall sends this as the string "true" or "false".
     */
    @Volatile
    private var refreshEnabled = false

    /** The last profile saved locally; requestProfile falls back to it when asked to. */
    @Volatile
    private var localProfile: ProfileEntity? = null

    /**
     * Gives null when the chosen value was never set, and the request then goes without an
     * Authorization header.
     */
    private fun header(useGoogle: Boolean) = if (useGoogle) googleBearer else authHeader

    fun setAuthHeader(header: String?) {
        authHeader = header
    }

    fun setBearer(bearer: String?) {
        googleBearer = bearer
    }

    fun setUserName(name: String?) {
        userName = name
    }

    fun setPushToken(token: String?) {
        pushToken = token
    }

    fun setRefreshEnabled(refresh: Boolean) {
        refreshEnabled = refresh
    }

    /** Blocking: run off the main thread. */
    fun loginUser(content: String?, authorizeByGoogle: Boolean): Response<ApiResponse> =
        api.login(header(authorizeByGoogle), mapOf("content" to content)).execute()

    /**
     * Runs on the calling thread. A network failure throws IOException, while an HTTP error status
     * comes back as the Response.
     */
    fun getProfile(useGoogle: Boolean): Response<ProfileEntity> =
        api.getProfile(header(useGoogle)).execute()

    fun getFeeds(useGoogle: Boolean): Response<List<FeedEntity>> =
        api.getFeeds(header(useGoogle)).execute()

    fun updateFeeds(feeds: List<FeedEntity>, useGoogle: Boolean): Response<Void> =
        api.updateFeeds(header(useGoogle), feeds).execute()

    /** Asks for a fresh session token for this device's account. */
    fun getAppInfo(context: Context): Response<ApiResponse>? =
        authCall(context).execute()

    /**
     * Always uses the session header, whatever sign-in is in use.
     */
    fun registerDevice(code: String): Response<ApiResponse>? =
        api.registerDevice(authHeader, mapOf("code" to code)).execute()

    /** Same request as getAppInfo, answered through callback. */
    fun fetchProfile(context: Context, callback: Callback<ApiResponse>) {
        authCall(context).enqueue(callback)
    }

    /**
     * Loads the profile into callback. With fallbackToLocal, a failed request is answered with the
     * profile last saved locally, when there is one.
     */
    fun requestProfile(callback: Callback<ProfileEntity>, fallbackToLocal: Boolean) {
        // Always sends the session header. Any HTTP answer, error statuses included, is passed on
        // unchanged; only onFailure can fall back.
        api.getProfile(authHeader).enqueue(object : Callback<ProfileEntity> {
            override fun onResponse(call: Call<ProfileEntity>, response: Response<ProfileEntity>) {
                callback.onResponse(call, response)
            }

            override fun onFailure(call: Call<ProfileEntity>, t: Throwable) {
                // Read once so the check and the answer use the same profile even if saveProfile
                // runs meanwhile. Example: after saveProfile(p, true), a request that fails with
                // fallbackToLocal gets Response.success(p).
                val local = localProfile
                if (fallbackToLocal && local != null) {
                    callback.onResponse(call, Response.success(local))
                } else {
                    callback.onFailure(call, t)
                }
            }
        })
    }

    /** Sends profile to the server; with saveLocally it is also kept here. */
    fun saveProfile(profile: ProfileEntity?, saveLocally: Boolean) {
        // A null profile sends nothing and leaves the local copy as it was.
        profile ?: return
        // Stored before the request, so the local copy holds it even if the upload fails.
        if (saveLocally) localProfile = profile
        // The outcome is discarded either way.
        api.saveProfile(authHeader, profile).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {}
            override fun onFailure(call: Call<Void>, t: Throwable) {}
        })
    }

    fun sendToken(token: String?, callback: Callback<Void>, useGoogle: Boolean) {
        // Stored before sending, so later auth requests carry this token even if this request
        // fails.
        pushToken = token
        api.sendToken(header(useGoogle), mapOf("token" to token)).enqueue(callback)
    }

    /** Blocking: the answer reaches callback before this returns, so the session is set after it. */
    fun uploadAccount(account: GoogleSignInAccount, callback: Callback<ApiResponse>) {
        val call = api.uploadAccount(
            mapOf("id" to account.id, "email" to account.email, "idToken" to account.idToken)
        )
        // Only IOException goes to onFailure; anything else thrown by execute reaches the caller.
        try {
            callback.onResponse(call, call.execute())
        } catch (e: IOException) {
            callback.onFailure(call, e)
        }
    }

    private fun authCall(context: Context): Call<ApiResponse> {
        // Read on every call.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Always sends the Google bearer, whether or not the session header is set.
        return api.auth(
            googleBearer,
            mapOf(
                "userName" to userName,
                "deviceId" to deviceId,
                "pushToken" to pushToken,
                "refresh" to refreshEnabled.toString()
            )
        )
    }

    companion object {
        private const val BASE_URL = "https://api.aggregator.example/"

        /**
         * Volatile for the double-checked creation in getInstance: the unlocked first read must
         * see a fully built helper.
         */
        @Volatile
        private var instance: ServerApiHelper? = null

        /** The shared helper; Koin's single and getInstance hand out the same one. */
        @JvmStatic
        fun getInstance(): ServerApiHelper =
            instance ?: synchronized(this) { instance ?: ServerApiHelper(BASE_URL).also { instance = it } }

        /**
         * Same object as getInstance.
         */
        @JvmStatic
        fun create(): ServerApiHelper = getInstance()
    }
}
