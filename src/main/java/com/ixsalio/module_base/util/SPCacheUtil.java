/*
 * Static get and put helpers for int, boolean and String values kept in one private
 * SharedPreferences file. Every write goes through apply, so the next get sees the new value at
 * once while the disk write finishes in the background.
 */
package com.ixsalio.module_base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsalio.module_base.BasisApplication;

/**
 * Key-value cache in its own preferences file, apart from the default preferences, so
 * clearSpCache leaves those alone.
 */
public class SPCacheUtil {

    private static final String FILE_NAME = "sp_cache";

    /**
     * Opened again on each call through BasisApplication.getContext(), so every helper depends on
     * that context being set.
     */
    private static SharedPreferences sp() {
        return BasisApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void clearSpCache() {
        sp().edit().clear().apply();
    }
}
