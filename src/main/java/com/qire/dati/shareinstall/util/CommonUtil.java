/*
 * Wraps one private SharedPreferences file, "sys_map", with a put and a get for strings, booleans,
 * ints and longs. init must run before any other call, because every method uses the stored
 * preferences. Puts use apply, so a value can be read at once and is written to disk later.
 */
package com.qire.dati.shareinstall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings maps (string, bool, int, long), kept in SharedPreferences.
 */
public class CommonUtil {
    private static SharedPreferences sysMap;

    public static void init(Context context) {
        sysMap = context.getSharedPreferences("sys_map", Context.MODE_PRIVATE);
    }

    public static void addSysMap(String key, String value) {
        sysMap.edit().putString(key, value).apply();
    }

    public static String getSysMap(String key) {
        // Returns null for a missing key; the typed getters return the caller's default instead.
        return sysMap.getString(key, null);
    }

    public static void addSysBoolMap(String key, boolean value) {
        sysMap.edit().putBoolean(key, value).apply();
    }

    public static boolean getSysBoolMap(String key, boolean defValue) {
        // Reading a key stored as another type throws ClassCastException rather than returning the
        // default.
        return sysMap.getBoolean(key, defValue);
    }

    public static void addSysIntMap(String key, int value) {
        sysMap.edit().putInt(key, value).apply();
    }

    public static int getSysIntMap(String key, int defValue) {
        return sysMap.getInt(key, defValue);
    }

    public static void addSysLongMap(String key, long value) {
        sysMap.edit().putLong(key, value).apply();
    }

    public static long getSysLongMap(String key, long defValue) {
        return sysMap.getLong(key, defValue);
    }
}
