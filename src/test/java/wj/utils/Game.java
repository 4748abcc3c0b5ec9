package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvabex.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the app started from its launcher, the main looper driven by hand, what it showed. */
final class Game {
    static ActivityController<AppActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ActivityController<AppActivity> game = Robolectric.buildActivity(
                AppActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "title|message" of the last dialog, or null */
    static String lastDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    static WJUtilsHW utils(AppActivity game) throws Exception {
        Field field = AppActivity.class.getDeclaredField("mUtils");
        field.setAccessible(true);
        return (WJUtilsHW) field.get(game);
    }

    static void send(int action, String param) {
        WJUtils.sendMessage(action, param);
        idle();
    }

    static String ask(int action) {
        return WJUtils.sendMessageWithRet(action, "");
    }
}
