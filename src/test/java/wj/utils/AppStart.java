package wj.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenvabex.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import wj.utils.java.huawei.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: it runs the app under Robolectric as a phone would (the
 * Application from the manifest, the launcher activity and its splash ad, the game's activity it
 * opens), then plays the game's part with the steps in -Dactions, separated by ";":
 * "12=0,0,-1" sends action 12 with its param through WJUtils.sendMessage, "?102" asks through
 * WJUtils.sendMessageWithRet, "tap" taps the Huawei sign-in button, "restart" closes the game and
 * starts the app again from its launcher. It prints the launcher and the splash ad's countdown, the
 * log, each answer, each dialog and what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int mDialogsSeen;

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output so it prints with the answers.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = launch();
        // With no actions property, the run just launches the app and closes it.
        for (String step : System.getProperty("actions", "").split(";")) {
            step = step.trim();
            // Blank steps, as from ";;" or a trailing ";", are skipped.
            if (step.isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            if (step.equals("tap")) {
                ImageButton button = findSignInButton(game.get().getWindow().getDecorView());
                button.performClick();
                Game.idle();
                // The button's icon is set from R.drawable.login or the logout drawable, so it
                // shows the sign-in state after the tap.
                int icon = shadowOf(button.getDrawable()).getCreatedFromResId();
                System.out.println("<< sign-in icon: " + (icon == R.drawable.login ? "login" : "logout"));
            } else if (step.equals("restart")) {
                // The whole lifecycle runs down before the launcher starts again, as when a player
                // quits.
                game.pause().stop().destroy();
                game = launch();
            } else {
                boolean ask = step.startsWith("?");
                // "?102" gives action 102 with param "". "12=0,0,-1" gives action 12 with
                // "0,0,-1". Limit 2 keeps any later "=" in the param.
                String[] actionAndParam = step.substring(ask ? 1 : 0).split("=", 2);
                // A step that is not a number throws NumberFormatException and ends the run.
                int action = Integer.parseInt(actionAndParam[0]);
                String param = actionAndParam.length > 1 ? actionAndParam[1] : "";
                if (ask) {
                    System.out.println("<< " + WJUtils.sendMessageWithRet(action, param));
                } else {
                    Game.send(action, param);
                }
            }
            printDialogs();
        }
        game.pause().stop().destroy();
    }

    private static ActivityController<AppActivity> launch() throws Exception {
        List<String> shown = new ArrayList<>();
        ActivityController<AppActivity> game = Game.launch(shown);
        // The first entry is the launcher's class. Any others are the splash ad's countdown texts.
        System.out.println(">> started the launcher " + shown.remove(0) + (shown.isEmpty()
                ? ", which opened the game without an ad"
                : ", which showed the splash ad with " + String.join(", ", shown)) + ", then " + game.get().getClass().getName());
        return game;
    }

    private void printDialogs() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // mDialogsSeen carries over between steps, so each dialog in Robolectric's growing list
        // prints once.
        for (; mDialogsSeen < dialogs.size(); mDialogsSeen++) {
            // Every dialog shown is taken to be an AlertDialog.
            AlertDialog dialog = (AlertDialog) dialogs.get(mDialogsSeen);
            System.out.println("<< dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Depth-first, so the first ImageButton in the tree is taken. Returns null when there is none.
     */
    private static ImageButton findSignInButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton button = findSignInButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
