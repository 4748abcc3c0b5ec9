package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the stand-in for the Tencent GDT ad SDK: what its ad types share. An ad "load" answers
 * on the main thread with a plain placeholder view, or with an error when the unit id is empty or
 * "null".
 */
public final class StubAds {
    /** The code a load reports for an empty or "null" unit id. */
    public static final int ERROR_INVALID_UNIT_ID = 4001;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The error a load answers with, or null when the unit id can load an ad. */
    public static AdError checkUnitId(String posId) {
        if (TextUtils.isEmpty(posId) || "null".equals(posId)) {
            return new AdError(ERROR_INVALID_UNIT_ID, "invalid ad unit id: " + posId);
        }
        return null;
    }

    /** A plain placeholder: white text on a solid colour. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
