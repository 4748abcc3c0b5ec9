/*
 * Keeps one application context for the utility classes, and each of them calls
 * checkInitFinishThrowException before using it.
 */
package com.fenvabex.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for the utility classes; BaseApplication initialises it.
 */
public final class UtilsManager {
    @SuppressLint("StaticFieldLeak")
    private static Context sAppContext;

    public static void init(Context context) {
        // Storing the application context rather than the given one keeps an activity from being
        // held by the static field.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void checkInitFinishThrowException() {
        if (sAppContext == null) {
            throw new IllegalStateException("UtilsManager is not initialised, call UtilsManager.init(context) first.");
        }
    }
}
