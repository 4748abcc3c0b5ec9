/*
 * Reports the default display's width and height in pixels, read through the given activity's
 * window manager into a fresh DisplayMetrics.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /** 屏幕宽高，单位 px */
    public static Point getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
