/*
 * Reads and writes the vibrate choice in the private "settings" preferences file. A read before
 * any write returns BuildConfig.Vibration. A write goes through apply(), which updates the shared
 * in-memory copy at once and saves to disk later, so a new instance made right after, as the tests
 * do, already sees the new value.
 */
package com.solnevik.buttonsounds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's SharedPreferences. Until a choice is stored, the flavour's
 * BuildConfig value applies.
 */
public class SharedPreferencesUtil {
    private static final String VIBRATE = "vibrate";
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Activity activity) {
        preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isVibrate() {
        return preferences.getBoolean(VIBRATE, BuildConfig.Vibration);
    }

    public void setVibrate(boolean vibrate) {
        preferences.edit().putBoolean(VIBRATE, vibrate).apply();
    }
}
