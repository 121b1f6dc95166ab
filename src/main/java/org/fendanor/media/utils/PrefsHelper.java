/*
 * Wraps the private SharedPreferences file "status_app". Its typed getters fall back to false, 0
 * or an empty string, and its setters write every change immediately. One Editor is created per
 * instance and reused for all writes.
 */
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
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Returns "" when the key is absent; otherwise returns the stored string.
     */
    public String getString(String key) {
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return "";
    }

    /**
     * Absent keys are skipped, so nothing is written for them.
     */
    public void remove(String key) {
        if (prefs.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * commit writes synchronously and blocks the caller until the value is saved. A null Boolean
     * would throw when it is unboxed.
     */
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
