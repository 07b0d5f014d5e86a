/*
 * getClient builds a Retrofit with a Gson converter and an OkHttp client with fixed timeouts, and
 * keeps it in static fields until the base URL changes.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the current ApplicationConstant.INSTANCE.baseUrl. Callbacks run on
 * the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getClient() {
        String baseUrl = ApplicationConstant.INSTANCE.baseUrl;
        // Rebuilds when none exists yet or baseUrl differs from the one last used; synchronized
        // keeps two threads from building at once.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Posting each callback through the main looper lets onResponse and onFailure touch
            // views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
