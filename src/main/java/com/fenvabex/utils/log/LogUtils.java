/*
 * Holds level constants and one shared LogPrinter. Each call to t() overwrites that printer's tag
 * for all callers.
 */
package com.fenvabex.utils.log;

import android.util.Log;

/**
 * 日志打印
 */
public class LogUtils {
    /** 显示完整日志 */
    public static final int LEVEL_FULL = 1;
    public static final int LEVEL_ERROR = Log.WARN;
    /** 屏蔽所有日志 */
    public static final int LEVEL_NONE = 10;

    private static final LogPrinter PRINTER = new LogPrinter();

    public static LogPrinter t(String s) {
        return PRINTER.tag(s);
    }
}
