/*
 * Caches the user's subscription state in PrefsHelper and answers checks from that cache.
 * fetchSubscriptionStatus asks the server asynchronously and, on success, stores the status, title
 * and expiry strings plus a nine-digit expiry number. isSubscriptionActive and isSubscriptionValid
 * only read these stored values, so until a fetch has completed they see the defaults and return
 * false.
 */
package org.fendanor.media.utils;

import android.app.Activity;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.sql.Timestamp;
import java.util.Date;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.SubscriptionApi;
import org.fendanor.media.network.model.ActiveStatusNew;

public abstract class SubscriptionUtils {

    /**
     * Returns epoch milliseconds, the same value System.currentTimeMillis gives.
     */
    public static long currentTimeMillis() {
        Date date = new Date();
        //This method returns the time in millis
        return new Timestamp(date.getTime()).getTime();
    }

    public static void clearSubscriptionCache(Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        prefsHelper.remove("SUBS_COLUMN_STATUS");
        prefsHelper.remove("SUBS_COLUMN_PACKAGE_TITLE");
        prefsHelper.remove("SUBS_COLUMN_EXPIRE_DATE");
        prefsHelper.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
    }

    /**
     * True only when the stored status is exactly "active". A missing key reads as "" and gives
     * false.
     */
    public static boolean isSubscriptionActive(Activity context) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        String dbStatus = prefsHelper.getString("SUBS_COLUMN_STATUS");
        if (dbStatus != null) {
            return dbStatus.equals("active");
        }
        return false;
    }

    public static boolean isSubscriptionValid(Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        int expireTime = prefsHelper.getInt("SUBS_COLUMN_EXPIRE_TIME_INT");
        // Compares against the first nine digits of the current time in millis
        int currentTime = Integer.parseInt(String.valueOf(currentTimeMillis()).substring(0, 9));
        return expireTime > currentTime;
    }

    public static void fetchSubscriptionStatus(final Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        String userId = prefsHelper.getString("USER_COLUMN_USER_ID");
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        // The user id comes from the cache; if it is absent, "" is sent.
        Call<ActiveStatusNew> call = subscriptionApi.getActiveStatus("YOUR_API_KEY", userId);

        call.enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                if (response.code() == 200) {
                    ActiveStatusNew users = response.body();
                    PrefsHelper prefsHelper = new PrefsHelper(context);
                    // A 200 response with no body would throw here. Other status codes leave the
                    // cache untouched.
                    prefsHelper.putString("SUBS_COLUMN_STATUS", users.getStatus());
                    prefsHelper.putString("SUBS_COLUMN_PACKAGE_TITLE", users.getPackageTitle());
                    prefsHelper.putString("SUBS_COLUMN_EXPIRE_DATE", users.getExpireDate());
                    prefsHelper.putString("SUBS_COLUMN_EXPIRE_TIME_ST", users.getexpire_Time());
                    // expire_Time must start with at least nine digits, or substring or parseInt
                    // throws. For "1234567890" it stores 123456789.
                    prefsHelper.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(users.getexpire_Time().substring(0, 9)));
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                // Failures only print the stack trace; the cached values stay as they were.
                t.printStackTrace();

            }


        });
    }
}
