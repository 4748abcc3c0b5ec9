/*
 * Converts dp to px and back using the screen density of the app context, rounding positive
 * results to the nearest int. Both methods throw IllegalStateException until UtilsManager.init has
 * run.
 */
package com.fenvabex.utils;

/**
 * dp 与 px 的换算，按屏幕密度
 */
public final class ConvertUtils {
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 1.5 gives
        // 15 + 0.5 = 15.5, which casts to 15.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }

    private static float getDensity() {
        UtilsManager.checkInitFinishThrowException();
        return UtilsManager.getAppContext().getResources().getDisplayMetrics().density;
    }
}
