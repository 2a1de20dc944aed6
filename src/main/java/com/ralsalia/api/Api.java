package com.ralsalia.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the portal. The base URL is the setting "portal.url" (default: this machine).
 */
public class Api {
    private static ApiService service;
    private static String serviceUrl;

    public static String url() {
        return System.getProperty("portal.url", "http://127.0.0.1:8080/");
    }

    public static ApiService getService() {
        String url = url();
        if (service == null || !url.equals(serviceUrl)) {
            // callbacks on the main thread, as on a device
            Handler main = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
            serviceUrl = url;
        }
        return service;
    }
}
