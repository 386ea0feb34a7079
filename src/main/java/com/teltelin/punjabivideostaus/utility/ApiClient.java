package com.teltelin.punjabivideostaus.utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The API's address, ending in '/'; a run sets it to the server it uses. */
    public static String baseUrl;
    private static ApiService apiService;

    /** The API, answering on the main thread. */
    public static ApiService getApiService() {
        // Built on the first call only. Later changes to baseUrl are not seen, so a later server
        // must keep the first one's address.
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
