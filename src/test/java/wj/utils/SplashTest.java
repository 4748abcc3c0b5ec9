/*
 * Follows the app's start-up path and each splash screen under Robolectric, using Game.idleFor to
 * advance the looper clock. Countdown labels and which activity starts next show whether the game
 * was opened. The app launch goes through GDTSplashActivity and its countdown into AppActivity.
 * The image splash, the GDT splash and the GDT general and native full-screen ads are then each
 * checked on their own, including the skip, close, back, failure and timeout paths.
 */
package wj.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvabex.AppActivity;
import com.fenvabex.utils.ConvertUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wj.utils.java.huawei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the image splash, the GDT splash ad and the native full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The game counts as opened when the next activity started targets AppActivity.
     */
    private static void assertOpenedGame(Activity activity) {
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appStartsThroughSplashAdIntoGameAndWithoutAdOnceAdsAreRemoved() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        List<String> shown = new ArrayList<>();
        // shown records the splash activity and then each countdown label in order, from 5 down to
        // the label with no number.
        ActivityController<AppActivity> game = Game.launch(shown);
        assertEquals(Arrays.asList(GDTSplashActivity.class.getName(),
                "点击跳过（5）", "点击跳过（4）", "点击跳过（3）", "点击跳过（2）", "点击跳过"), shown);
        // WJUtilsHW has started and answers for the banner it created.
        assertEquals("{100," + ConvertUtils.dip2px(53) + "}", Game.ask(102));

        // After message 35 the next launch records only GDTSplashActivity, with no countdown
        // labels, and the launcher finishes.
        Game.send(35, "");
        game.pause().stop().destroy();
        shown.clear();
        Game.launch(shown);
        assertEquals(Arrays.asList(GDTSplashActivity.class.getName()), shown);
        assertTrue(Game.launcher.isFinishing());
    }

    @Test
    public void imageSplashCountsDownThenOpensGame() {
        // A delay of 3000 ms gives a first label of 3, and true leaves the skip button visible.
        SplashActivity.init(R.drawable.login, 3000, true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        ImageView image = splash.findViewById(R.id.imSplash);
        Button skip = splash.findViewById(R.id.btSkip);
        assertEquals(R.drawable.login, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("3 | 跳过", skip.getText().toString());
        controller.start().resume().visible();
        Game.idleFor(1000);
        assertEquals("1 | 跳过", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The game opens only once the full 3000 ms have passed, 1000 + 2100 ms in all.
        Game.idleFor(2100);
        assertOpenedGame(splash);

        // Backed out during the countdown: the game does not open afterwards.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying the splash during the countdown means no activity starts, even after the
        // delay has run out.
        left.pause().stop().destroy();
        Game.idleFor(3100);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void imageSplashKeepsDelayHidesButtonAndSkipsOnTap() {
        // A 500 ms delay still labels the button 5, and false hides the button, yet a click still
        // opens the game and finishes the splash.
        SplashActivity.init(R.drawable.login, 500, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Button skip = splash.findViewById(R.id.btSkip);
        assertEquals("5 | 跳过", skip.getText().toString());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        skip.performClick();
        assertOpenedGame(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gdtSplashSkipsOnTapAndWaitsForResume() {
        ActivityController<GDTSplashActivity> controller = Robolectric.buildActivity(GDTSplashActivity.class).setup();
        Game.idle();
        ViewGroup container = controller.get().findViewById(wj.utils.gdt.R.id.fm_splash_ontainer);
        assertTrue(container.getChildAt(1).isShown());
        // The back key is consumed, so it cannot close the splash.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause();
        // A tap while the activity is paused does not open the game; the game opens only on
        // resume.
        container.getChildAt(1).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertOpenedGame(controller.get());
    }

    @Test
    public void gdtSplashWithoutAdOpensGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unit id is empty, so no ad loads, and resuming opens the game straight away.
        GDTGeneralFullScreenAd noAd = new GDTGeneralFullScreenAd(activity, null, new FrameLayout(activity), "1", "", 0);
        noAd.create();
        noAd.onResume();
        Game.idle();
        assertOpenedGame(activity);
    }

    /**
     * Builds the ad in a fresh container, optionally resumes it, then idles so the posted ad
     * callbacks can run.
     */
    private static FrameLayout nativeAdIn(Activity activity, String unitId, boolean resume) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GDTNativeFullScreenAd ad = new GDTNativeFullScreenAd(activity, null, container, "1", unitId, 0);
        ad.create();
        if (resume) {
            ad.onResume();
        }
        Game.idle();
        return container;
    }

    @Test
    public void nativeFullScreenAdShowsCountdownAndLogoThenMovesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = nativeAdIn(activity, "unit", true);
        TextView countdown = (CountDownTextView) container.getChildAt(1);
        assertTrue(countdown.isShown());
        // The countdown starts at 6 and the game opens only when it ends, not after 5000 ms.
        assertEquals("点击跳过（6）", countdown.getText().toString());
        // Child 2 of the container is the logo view shown with the ad.
        assertTrue(container.getChildAt(2).isShown());
        Game.idleFor(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Game.idleFor(1000);
        assertEquals("点击跳过", countdown.getText().toString());
        assertOpenedGame(activity);
    }

    @Test
    public void nativeFullScreenAdMovesOnAtTapCloseFailureOrTimeout() {
        Activity tapped = Robolectric.buildActivity(Activity.class).setup().get();
        nativeAdIn(tapped, "unit", true).getChildAt(1).performClick();
        assertOpenedGame(tapped);

        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        ((NativeExpressADView) nativeAdIn(closed, "unit", true).getChildAt(0)).getChildAt(1).performClick();
        assertOpenedGame(closed);

        Activity failed = Robolectric.buildActivity(Activity.class).setup().get();
        nativeAdIn(failed, "", true);
        assertOpenedGame(failed);

        Activity timedOut = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad fails while the activity is not resumed, so the game opens only after 3000 ms.
        nativeAdIn(timedOut, "", false);
        assertNull(shadowOf(timedOut).getNextStartedActivity());
        Game.idleFor(3000);
        assertOpenedGame(timedOut);
    }
}
