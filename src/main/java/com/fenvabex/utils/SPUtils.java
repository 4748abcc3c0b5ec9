/*
 * Reads and writes strings in one app-private SharedPreferences file through a single shared
 * instance. Each call first checks that UtilsManager holds a context.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，保存在应用的 SharedPreferences 中
 */
public final class SPUtils {
    private static final String SP_NAME = "fenvabex_utils";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /** 未保存过时返回 "" */
    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, but a getString right after it already sees
        // the new value.
        getSp().edit().putString(key, value).apply();
    }

    private SharedPreferences getSp() {
        UtilsManager.checkInitFinishThrowException();
        return UtilsManager.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
