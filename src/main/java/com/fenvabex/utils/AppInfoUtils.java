/*
 * Reads app-level details through the context held by UtilsManager: the package name, manifest
 * meta-data values and the text of asset files. Every meta-data getter goes through
 * getMetaDataString, which turns the raw value from getMetaData into a String. getMetaData and the
 * asset reader first call UtilsManager's init check, so these calls need that setup to have
 * finished.
 */
package com.fenvabex.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AppInfoUtils {
    public static String getAppPackageName() {
        return UtilsManager.getAppContext().getPackageName();
    }

    public static String getFenvabexChannel() {
        return getMetaDataString("FENVABEX_CHANNEL");
    }

    public static String getUmengChannel() {
        return getMetaDataString("UMENG_CHANNEL");
    }

    /**
     * Line breaks are dropped, so a file of two lines comes back as one joined string.
     */
    public static String getAssetsFileToString(String fileWholePath) throws IOException {
        UtilsManager.checkInitFinishThrowException();
        StringBuilder stringBuilder = new StringBuilder();
        // The path is resolved against the app's assets folder, not the file system.
        InputStream jsonInputStream = UtilsManager.getAppContext().getAssets().open(fileWholePath);
        BufferedReader bf = new BufferedReader(new InputStreamReader(jsonInputStream));
        String line;
        try {
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // Closing the reader also closes the asset stream it wraps, and the finally block runs
            // this even when a read throws.
            bf.close();
        }
        return stringBuilder.toString();
    }

    /** 获取元数据字符串 */
    public static String getMetaDataString(String key) {
        // String.valueOf(Object) turns a null result into the four-letter text "null", and turns
        // non-string meta-data such as numbers into their text form.
        return String.valueOf(getMetaData(key));
    }

    /** 获取元数据 */
    private static Object getMetaData(String key) {
        UtilsManager.checkInitFinishThrowException();
        // This is reached only after the init check has passed without throwing.
        if (UtilsManager.getAppContext() == null) {
            return null;
        }

        ApplicationInfo info = null;
        try {
            info = UtilsManager.getAppContext().getPackageManager().getApplicationInfo(
                    UtilsManager.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The error is only printed, so info stays null and the method returns null below.
            e.printStackTrace();
        }
        // metaData is null when the manifest declares no meta-data entries at all.
        if (info == null || info.metaData == null) {
            return null;
        }
        return info.metaData.get(key);
    }

    /** 获取广告 sdk 版本 */
    public static String getFenvabexAdSdkVersion() {
        return getMetaDataString("FENVABEX_AD_VERSION");
    }
}
