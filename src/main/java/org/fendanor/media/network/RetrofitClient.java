/*
 * Hands out a shared Retrofit whose base address is re-read from preferences on every call.
 * getRetrofitInstance is synchronized so two threads cannot build at once. It rebuilds only when
 * the computed base differs from the cached one.
 */
package org.fendanor.media.network;

import android.os.Handler;
import android.os.Looper;

import org.fendanor.media.ServerUrls;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the REST API at the server the splash probe chose (pref SERVER_URL, else the
 * first ServerUrls entry) + "rest-api/v130/". It is rebuilt when that address changes. Callbacks
 * run on the main thread.
 */
public class RetrofitClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getRetrofitInstance() {
        String root = new PrefsHelper(MyAppClass.getContext()).getString("SERVER_URL");
        if (root.isEmpty()) root = ServerUrls.baseUrls.get(0);
        // For a root R the base is R + "rest-api/v130/"; R must end with "/" because nothing is
        // inserted between them.
        String base = root + "rest-api/v130/";
        // Callers that keep an old instance still talk to the old server; calling this again picks
        // up a change.
        if (retrofit == null || !base.equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(base)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            baseUrl = base;
        }
        return retrofit;
    }
}
