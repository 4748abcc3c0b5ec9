/*
 * Collects device details: OS version, model, serial number, device id or IMEI, and SIM operator
 * code. getDeviceIdV2 picks its source by API level. From O upward it tries the IMEI and then
 * Build.getSerial(). Below O it tries the telephony device id and then Build.SERIAL. The telephony
 * getters take TelephonyManager from UtilsManager's app context and return null when that service
 * is not available.
 */
package com.fenvabex.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

public final class DeviceUtils {
    /**
     * 操作系统版本
     */
    public static String getOSVersion() {
        // For example, API level 26 with release 8.0.0 gives "26,8.0.0".
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 转换后适合作为参数的设备型号
     */
    public static String getDeviceModelTransform() {
        // Only spaces are encoded, so "Pixel 3" becomes "Pixel%203" and other characters pass
        // unchanged.
        return getDeviceModel().replaceAll(" ", "%20");
    }

    /**
     * 序列号
     */
    @Deprecated
    public static String getDeviceSerial() {
        // A serial of Build.UNKNOWN is mapped to null, so callers see null rather than a
        // placeholder.
        if (Build.SERIAL == null || Build.UNKNOWN.equals(Build.SERIAL)) {
            return null;
        }
        return Build.SERIAL;
    }

    /**
     * 获得硬件序列号
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getDeviceSerialAtHigherThanO() {
        return Build.getSerial();
    }


    /**
     * 国际移动设备身份码
     */
    @Deprecated
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) UtilsManager.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    /**
     * IMEI
     **/
    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) UtilsManager.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getImei();
        }
        return null;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getDeviceIdV2() {
        String id;
        // Each branch calls only the getter marked for that API range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = getIMEI();
        } else {
            id = getDeviceId();
        }
        // The serial is tried only when no IMEI or device id came back.
        if (id == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = getDeviceSerialAtHigherThanO();
            } else {
                id = getDeviceSerial();
            }
        }
        return id;
    }

    @SuppressWarnings("unused")
    public String getDeviceIdByGooglePlay() {
        return null;
    }

    /**
     *  运营商标识
     **/
    public static String getMnc() {
        TelephonyManager telManager = (TelephonyManager) UtilsManager.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            // The returned code is the SIM provider's MCC followed by its MNC.
            return telManager.getSimOperator();
        }
        return null;
    }
}
