/*
 * Builds one shared Retrofit client with a fixed base URL. Every response body is converted by
 * FeedParser, and every request passes through the LocalServer interceptor. getInstance creates it
 * lazily, and getService returns the RssApi proxy made in the constructor.
 */
package app.api;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import app.api.RssApi;

public class ApiClient {

    public static ApiClient inst;
    public RssApi service;

    /**
     * Synchronized so that concurrent first calls through this method create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (inst == null) {
            inst = new ApiClient();
        }

        return inst;
    }

    public ApiClient() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://github.com")
                .addConverterFactory(ResponseConverterFactory.create())
                .client(createClient()).build();
        service = retrofit.create(RssApi.class);
    }

    // Uses the platform's default certificate and hostname checks.
    public static OkHttpClient createClient()  {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(app.network.LocalServer.INSTANCE);

        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    public RssApi getService() {
        return service;
    }

}
