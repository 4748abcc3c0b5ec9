/*
 * Test helpers that start the app the way the launcher would and drive Robolectric's main looper
 * by hand. launch() builds the activity named by the package's launch intent. It then advances the
 * clock one second at a time, recording the splash countdown text, until the splash starts another
 * activity, which it builds as AppActivity with that intent. The other helpers read what the app
 * did (dialogs, log lines by tag, manifest meta-data, an activity's windows, its private
 * WJUtilsHW) or send actions through WJUtils.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the app started from its launcher through its splash ad, the main looper driven by hand, what it showed. */
final class Game {
    /** The launcher activity that the last launch started. */
    static Activity launcher;

    static ActivityController<AppActivity> launch() throws Exception {
        // Runs the same launch and discards the list of what was shown.
        return launch(new ArrayList<String>());
    }

    /**
     * Starts the launcher, lets its splash ad run until it opens the game, and adds to shown the
     * launcher's class, then the skip countdown text once a second while the ad shows.
     */
    static ActivityController<AppActivity> launch(List<String> shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity launched is the one the manifest marks as this package's launch entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        launcher = splash;
        shown.add(splash.getClass().getName());
        // The countdown is read from the container's child at index 1, so changing that layout's
        // child order breaks launch.
        ViewGroup container = splash.findViewById(wj.utils.gdt.R.id.fm_splash_ontainer);
        idle();
        Intent next;
        // Each pass records the current countdown text and moves the clock 1000 ms. When the
        // splash has already opened the game, nothing is added after the launcher's name.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            shown.add(((TextView) container.getChildAt(1)).getText().toString());
            idleFor(1000);
        }
        // setup() takes the game activity through create, start and resume and makes it visible;
        // idle then runs what those steps posted.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        idle();
        return game;
    }

    static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the paused clock forward and runs each task that comes due along the way.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "title|message" of the last dialog, or null */
    static String lastDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    /**
     * Counts the log entries under the tag whose message contains the text.
     */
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
        // Returns the package's live meta-data bundle, so a test can change a value before launch
        // reads it.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static List<View> windows(Activity activity) {
        // Every root view that Robolectric's window manager holds for the activity, the decor
        // included.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    static WJUtilsHW utils(AppActivity game) throws Exception {
        // Reads AppActivity's private mUtils by reflection, so renaming that field breaks this
        // helper.
        Field field = AppActivity.class.getDeclaredField("mUtils");
        field.setAccessible(true);
        return (WJUtilsHW) field.get(game);
    }

    static void send(int action, String param) {
        // sendMessage only posts to the main looper, so idle is needed for the action to run
        // before the test checks its effect.
        WJUtils.sendMessage(action, param);
        idle();
    }

    static String ask(int action) {
        return WJUtils.sendMessageWithRet(action, "");
    }
}
