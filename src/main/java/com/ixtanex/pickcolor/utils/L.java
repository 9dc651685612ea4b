/*
 * Thin wrappers over android.util.Log that tag every message "PickColor" and pass it on only while
 * DEBUG is true; with DEBUG false each call does nothing.
 */
package com.ixtanex.pickcolor.utils;

import android.util.Log;

/**
 * 调试日志类
 */

public class L {

    /**
     * One shared tag, so a single logcat filter shows all of these messages.
     */
    public static final String TAG = "PickColor";

    public static final boolean DEBUG = true; /* 是否输出Log  */

    public static void d(String info){
        if (DEBUG)
            Log.d(TAG, info);
    }

    public static void i(String info){
        if (DEBUG)
            Log.i(TAG, info);
    }

    public static void w(String info){
        if (DEBUG)
            Log.w(TAG, info);
    }

    public static void e(String info){
        if (DEBUG)
            Log.e(TAG, info);
    }

    public static void wtf(String info){
        if (DEBUG)
            Log.wtf(TAG, info);
    }
}
