/*
 * Writes debug logs. log and d with a tag use that tag, while print and d without one use
 * "JiSuSdk".
 */
package com.altavio.advertising.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "JiSuSdk" unless one is given.
 */
public final class LogUtil {

    private static final String TAG = "JiSuSdk";

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
