/*
 * Hands out Retrofit instances for base URLs after rewriting each URL through resolve, so one
 * system property can point every call at another server. Calls without their own OkHttpClient
 * share one lazily made client and get a Retrofit cached per resolved URL. Calls that pass a
 * client get a fresh Retrofit that is never cached. getInstance and getRetrofit are synchronized,
 * which guards the singleton, the map and the default client.
 */
package com.android.baseline.framework.logic.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds one Retrofit per base URL (JSON through {@link GsonConverterFactory}, RxJava 2 calls).
 * The system property {@value #SERVER_PROPERTY} (for example "http://127.0.0.1:8080/") sends every
 * base URL to that server instead of its own host: the path of the base URL is kept.
 */
public class RetrofitManager {

    public static final String SERVER_PROPERTY = "ccschool.server";

    private static RetrofitManager instance;

    /**
     * Keyed by the resolved URL, so setting the property later creates new entries instead of
     * reusing ones built for the old server.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private OkHttpClient defaultClient;

    private RetrofitManager() {
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    /**
     * A given client gets a Retrofit of its own; without one the shared default client is used and
     * the Retrofit is kept for the next caller of the same base URL.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, OkHttpClient client) {
        String url = resolve(baseUrl);
        if (client != null) {
            return build(url, client);
        }
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            // One client, made on first use, backs every cached Retrofit.
            if (defaultClient == null) {
                defaultClient = new OkHttpClient();
            }
            retrofit = build(url, defaultClient);
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }

    private Retrofit build(String url, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();
    }

    /**
     * The URL as the app should call it: on the server of {@value #SERVER_PROPERTY} when that is set.
     */
    public static String resolve(String url) {
        // Scheme, host and port come from the property; path, query and fragment come from url.
        // With no property, an unparsable property or an unparsable url, the input comes back
        // unchanged, null included.
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl source = url == null ? null : HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }
}
