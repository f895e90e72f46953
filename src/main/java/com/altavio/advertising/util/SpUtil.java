/*
 * Reads and writes booleans in the private "jisu_sdk" SharedPreferences file.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own stored settings.
 */
public final class SpUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("jisu_sdk", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a following getBoolean already sees the new
        // value in memory.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
