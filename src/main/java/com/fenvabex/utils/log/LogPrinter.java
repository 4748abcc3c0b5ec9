/*
 * Passes messages on to android.util.Log only when their level is at least GLOBAL_LEVEL, or for
 * every level once levelMax() has been called. tag and levelMax change this instance and return it
 * for chaining. Nothing clears mLevelMax, so it stays set for all later calls.
 */
package com.fenvabex.utils.log;

import android.util.Log;

public class LogPrinter {
    //配置项
    private int GLOBAL_LEVEL = LogUtils.LEVEL_ERROR;

    private String mTag;
    private boolean mLevelMax;

    public LogPrinter tag(String t) {
        this.mTag = t;
        return this;
    }

    public LogPrinter levelMax() {
        this.mLevelMax = true;
        return this;
    }

    public void v(String msg) {
        if (compare(Log.VERBOSE)) {
            Log.v(mTag, msg);
        }
    }

    public void d(String msg) {
        if (compare(Log.DEBUG)) {
            Log.d(mTag, msg);
        }
    }

    public void i(String msg) {
        if (compare(Log.INFO)) {
            Log.i(mTag, msg);
        }
    }

    public void w(String msg) {
        if (compare(Log.WARN)) {
            Log.w(mTag, msg);
        }
    }

    public void e(String msg) {
        if (compare(Log.ERROR)) {
            Log.e(mTag, msg);
        }
    }

    private boolean compare(int level) {
        // With the default threshold of Log.WARN (5), d at 3 is dropped, while w at 5 and e at 6
        // are written.
        return this.mLevelMax || level >= this.GLOBAL_LEVEL;
    }
}
