/*
 * Reads and writes Boolean flags in one private SharedPreferences file named identifys.
 */
package com.zenrolin.identifys.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    private static final String NAME = "identifys";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later getBoolean already sees the value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key was never stored.
     */
    public static Boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}
