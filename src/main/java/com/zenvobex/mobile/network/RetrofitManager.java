/*
 * Keeps one shared Retrofit instance that follows ServerUrl.BASE_URL, parses bodies with Gson and
 * delivers callbacks on the main thread. The instance is rebuilt whenever that address changes.
 */
package com.zenvobex.mobile.network;

import android.os.Handler;
import android.os.Looper;

import com.zenvobex.mobile.constant.ServerUrl;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按当前服务器地址提供 Retrofit，回调在主线程
 */
public class RetrofitManager {
    private static Retrofit retrofit;

    /**
     * Synchronized, so only one thread at a time can check or build the instance. Calls already
     * created keep the base URL of the instance that made them.
     */
    public static synchronized Retrofit getRetrofit() {
        // The stored instance is compared with the normalised address on every call, so assigning
        // ServerUrl.BASE_URL elsewhere takes effect at the next getRetrofit.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl())) {
            // Callbacks are posted to a handler on the main looper, so success and failure code
            // may touch views.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    private static String baseUrl() {
        // Retrofit rejects a base URL without a trailing slash. An address ending in "/api"
        // becomes ".../api/", while one already ending in "/" is used as is.
        return ServerUrl.BASE_URL.endsWith("/") ? ServerUrl.BASE_URL : ServerUrl.BASE_URL + "/";
    }
}
