/*
 * Every helper reads or writes one private preferences file named config. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background, so a get right after a
 * put sees the new value.
 */
package com.ixtanex.pickcolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写。
 */
public class ShareUtils {

    public static final String NAME = "config";

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getShare(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getShare(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getShare(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getShare(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getShare(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getShare(context).getBoolean(key, defValue);
    }

    /**
     * Removes the key, so later gets return the default passed by the caller.
     */
    public static void deleShare(Context context, String key) {
        getShare(context).edit().remove(key).apply();
    }
}
