package org.fendanor.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int pendingCount = 0;

    public PrefsHelper(Context context) {
        this.context = context;
        String PREF_NAME = "status_app";
        prefs = context.getSharedPreferences(PREF_NAME, 0);
        editor = prefs.edit();

    }

    public boolean getBoolean(String key) {
        boolean isBoolean = prefs.getBoolean(key, false);
        return isBoolean;
    }

    public int getInt(String key) {
        int intVal = prefs.getInt(key, 0);
        return intVal;
    }

    public String getString(String key) {
        if (prefs.contains(key)) {
            String text = prefs.getString(key, null);
            return text;
        }
        return "";
    }

    public void remove(String key) {
        if (prefs.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
