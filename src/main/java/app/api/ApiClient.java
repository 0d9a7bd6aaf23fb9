package app.api;

import km.e0_2;

import nk.z_2;

import app.rss.RssApi;

public class ApiClient {

    public static ApiClient inst;
    public RssApi service;

    /**
     * synchronized so two threads making the first call at once still end up sharing one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (inst == null) {
            inst = new ApiClient();
        }

        return inst;
    }

    /**
     * Every RssApi response is read through FeedParser, because ResponseConverterFactory returns
     * one whatever type is asked for.
     */
    public ApiClient() {

        e0_2 retrofit = new e0_2.b_2().c("https://github.com")
                .b(ResponseConverterFactory.create())
                .g(createClient()).e();
        service = retrofit.b(RssApi.class);
    }

    // Uses the platform's default certificate and hostname checks.
    public static z_2 createClient()  {
        z_2.a_2 builder = new z_2.a_2();

        z_2 okHttpClient = builder.b();
        return okHttpClient;
    }

    public RssApi getService() {
        return service;
    }

}
