/*
 * Saves a new auth token in the Koin-injected PrefsStore, then installs it as a bearer header on
 * the shared ServerApiHelper.
 */
package app.core;

import java.util.Locale;

import app.context.PrefsStore;
import org.koin.java.KoinJavaComponent;
import app.feed.model.ApiResponse;

import download.ServerApiHelper;

public class AuthUtils {
    public static final kotlin.Lazy<PrefsStore> authApi = KoinJavaComponent.inject(PrefsStore.class);

    public static void handleAuthResponse(ApiResponse response) {
        String token = response.getToken();
        authApi.getValue().setAuthToken(token);

        ServerApiHelper.getInstance().setAuthHeader(createBearerHeader(token));
        // The Google calls carry the same session: their bearer follows each new token.
        ServerApiHelper.getInstance().setBearer(createBearerHeader(token));
    }

    /**
     * Puts the word Bearer and one space before the token: "abc" gives "Bearer abc", and a null
     * token gives "Bearer null".
     */
    public static String createBearerHeader(String token) {
        return String.format(Locale.getDefault(),"%s %s","Bearer",token);
    }
}
