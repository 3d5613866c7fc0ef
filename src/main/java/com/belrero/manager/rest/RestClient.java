/*
 * getInstance builds the client lazily. It rebuilds the client whenever the belrero.api.url
 * property differs from the URL the current client was built with. Each client pairs one OkHttp
 * client with one Retrofit ApiService.
 */
package com.belrero.manager.rest;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * One Retrofit client for the Belrero API. The base URL is the system property belrero.api.url
 * when set (it must end with '/'); a changed property gives a new client.
 */
public class RestClient {

    public static final String DEFAULT_BASE_URL = "https://api.belrero.com/v1/";

    private static RestClient instance;

    private final String baseUrl;
    private final ApiService apiService;

    private RestClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient();
        // Connecting and reading each give up after 30 seconds.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized, so concurrent callers cannot build two clients for the same URL.
     */
    public static synchronized RestClient getInstance() {
        String url = System.getProperty("belrero.api.url", DEFAULT_BASE_URL);
        // An ApiService fetched before the property changed keeps the old URL; callers must call
        // getInstance again to switch.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RestClient(url);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
