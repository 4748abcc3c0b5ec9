/*
 * Checks that LogUtils.t returns one shared printer whose tag is the last one given, that this
 * printer drops VERBOSE, DEBUG and INFO by default, and that levelMax lets DEBUG through.
 */
package com.fenvabex.utils.log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The shared printer prints WARN and above unless levelMax() lets every level through. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @Test
    public void sharedPrinterFiltersBelowWarnUntilLevelMax() {
        LogPrinter printer = LogUtils.t("first");
        assertSame(printer, LogUtils.t("second"));
        printer.v("v");
        printer.d("d");
        printer.i("i");
        printer.w("w");
        printer.e("e");
        // Only the w and e calls reach the log, and both appear under the later tag.
        assertEquals(2, ShadowLog.getLogsForTag("second").size());
        assertEquals(0, ShadowLog.getLogsForTag("first").size());

        printer.levelMax().d("d");
        assertEquals(3, ShadowLog.getLogsForTag("second").size());
    }
}
