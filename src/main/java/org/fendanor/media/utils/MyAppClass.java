/*
 * Starts the application by keeping its context in a static field for getContext and by
 * initializing Hawk storage before any screen reads or writes it.
 */
package org.fendanor.media.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

public class MyAppClass extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(context).build();
    }

    public static Context getContext() {
        return context;
    }
}
