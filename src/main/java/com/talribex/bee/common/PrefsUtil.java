/*
 * Reads and writes strings in the default shared preferences, such as the feed_url key that
 * StartBee sets.
 */
package com.talribex.bee.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's shared preferences.
 */
@SuppressWarnings("deprecation")
public class PrefsUtil {

    public static String getString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so a read that follows sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
