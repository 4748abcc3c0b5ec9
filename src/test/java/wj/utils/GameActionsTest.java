/*
 * Robolectric tests that launch the app through its splash and act as the game by WJUtils action
 * number. As asserted here, 12 and 13 show and hide the banner, and 36, 57 and 102 are asked about
 * it. 51 and 31 open an interstitial or add a promo view, and 35 removes ads in a way that
 * persists across a restart. 52 and 105 answer connectivity and the device id. Two tests drive
 * GDTNativeInterstitialAd and GDTNativeAd directly, to check the retry delay for each failure code
 * and that a load finishing after destroy adds nothing.
 */
package wj.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.SPUtils;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.utils.Game.ask;
import static wj.utils.Game.send;

/** Banner, interstitial, remove ads and queries, as the game calls WJUtils. */
@RunWith(RobolectricTestRunner.class)
public class GameActionsTest {

    /**
     * Returns the first BannerView among the overlay's direct children, or null when there is
     * none.
     */
    private static BannerView banner(AppActivity game) throws Exception {
        RelativeLayout layout = Game.utils(game).getAbsLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof BannerView) {
                return (BannerView) layout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads one RelativeLayout rule of the view: 0 means the rule is not set, and
     * RelativeLayout.TRUE means it is.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
    }

    @Test
    public void bannerShowsAtTopOrBottomHidesAndAnswers() throws Exception {
        AppActivity game = Game.launch().get();
        BannerView banner = banner(game);
        // Before any show the banner counts as hidden, and 102 answers a width of 100 and a height
        // equal to 53 dp in px.
        assertEquals("N", ask(36));
        assertEquals("{100," + ConvertUtils.dip2px(53) + "}", ask(102));
        // "0,0,-1" places the banner at the top, as the rule check shows; "0,0,-2" later places it
        // at the bottom.
        send(12, "0,0,-1");
        assertTrue(banner.isShown());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals("Y", ask(36));
        assertEquals("Y", ask(57));
        // Once the banner shows, 102 reports its measured size, and the height must be above zero.
        assertEquals("{" + banner.getMeasuredWidth() + "," + banner.getMeasuredHeight() + "}", ask(102));
        assertTrue(banner.getMeasuredHeight() > 0);
        send(13, "");
        assertEquals("N", ask(36));
        // Showing again at the bottom must also clear the top rule set by the first show.
        send(12, "0,0,-2");
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void bannerWithoutAdAnswersNo() throws Exception {
        // With the banner unit id emptied in the live meta-data before launch, action 12 leaves 36
        // at N and 102 at its default.
        Game.metaData().putString("GDT_BANNER_ID", "");
        Game.launch();
        send(12, "0,0,-1");
        assertEquals("N", ask(36));
        assertEquals("{100," + ConvertUtils.dip2px(53) + "}", ask(102));
    }

    /**
     * The GDT interstitial is its own window. Its close view is the second child of the first
     * child of the last non-decor window, or null when only the decor exists.
     */
    private static View gdtInterstitialClose(AppActivity game) {
        View close = null;
        for (View view : Game.windows(game)) {
            if (view != game.getWindow().getDecorView()) {
                close = ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(1);
            }
        }
        return close;
    }

    @Test
    public void interstitialShowsGdtWindowOrPromoWhichClose() throws Exception {
        AppActivity game = Game.launch().get();
        ViewGroup layout = Game.utils(game).getAbsLayout();
        int views = layout.getChildCount();
        // Action 51 adds nothing to the overlay, because the ad shows in a separate window.
        send(51, "");
        assertEquals(views, layout.getChildCount());
        View close = gdtInterstitialClose(game);
        // The close view must be a CountDownTextView that is still attached, and its parent's
        // third child must be showing.
        assertTrue(close instanceof CountDownTextView && close.isAttachedToWindow());
        assertTrue(((ViewGroup) close.getParent()).getChildAt(2).isShown());
        // Closing must start one more native ad load, which shows up as one more onADLoaded log
        // line.
        int loads = Game.logged("GDTNativeAd", "onADLoaded");
        close.performClick();
        Game.idle();
        assertFalse(close.isAttachedToWindow());
        assertEquals(loads + 1, Game.logged("GDTNativeAd", "onADLoaded"));

        // After that close, the first 31 adds one view to the overlay instead of opening a GDT
        // window. Clicking the view removes it, and the next 31 opens the GDT window again.
        send(31, "");
        assertFalse(close.isAttachedToWindow());
        assertEquals(views + 1, layout.getChildCount());
        layout.getChildAt(views).performClick();
        assertEquals(views, layout.getChildCount());
        send(31, "");
        assertTrue(gdtInterstitialClose(game).isAttachedToWindow());
    }

    @Test
    public void interstitialRetryDelayFollowsFailureCode() {
        // A bare Activity without the app's launch, so only the ad classes' own behaviour is
        // tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDTNativeInterstitialAd ad = new GDTNativeInterstitialAd(activity, "1", "");
        ad.create();
        Game.idle();
        // An empty unit id fails with a code that is never retried.
        assertEquals(1, Game.logged("GDTNativeAd", "onNoAD"));
        assertEquals(0, Game.logged("GDTNativeInterstitialAd", "retry"));
        // Pairs of failure code and the retry delay in ms expected in the log: 3001 waits 10 s,
        // 2002 one minute, 5004 5 s and 5009 61 minutes.
        int[][] delays = {{3001, 10000}, {2002, 60000}, {5004, 5000}, {5009, 61 * 60 * 1000}};
        for (int[] codeAndDelay : delays) {
            int loads = Game.logged("GDTNativeAd", "onNoAD");
            ad.onFailed(new AdError(codeAndDelay[0], ""));
            // A second failure while a retry is still pending must not post another one; otherwise
            // the 5000 ms message would be counted twice in the 5004 round. The expected text has
            // no space between "after" and the number, so it must match the ad's message exactly.
            ad.onFailed(new AdError(5004, ""));
            assertEquals(1, Game.logged("GDTNativeInterstitialAd", "retry cache ad after" + codeAndDelay[1] + " millis."));
            // One ms before the delay no new load has happened, and the last ms brings exactly
            // one.
            Game.idleFor(codeAndDelay[1] - 1);
            assertEquals(loads, Game.logged("GDTNativeAd", "onNoAD"));
            Game.idleFor(1);
            assertEquals(loads + 1, Game.logged("GDTNativeAd", "onNoAD"));
        }
        // A show with nothing cached asks for a load.
        ad.showAd();
        Game.idle();
        // The four retries took the count from 1 to 5, and the show with nothing cached makes the
        // sixth load.
        assertEquals(6, Game.logged("GDTNativeAd", "onNoAD"));

        // A failure while offline posts no retry and leaves the next failure free to retry.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the next failure happen offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ad.onFailed(new AdError(3001, ""));
        // The full 3001 delay of 10 s passes with no load, so no retry was posted.
        Game.idleFor(10000);
        assertEquals(6, Game.logged("GDTNativeAd", "onNoAD"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, a 5004 failure retries after 5 s, which brings the count to 7.
        ad.onFailed(new AdError(5004, ""));
        Game.idleFor(5000);
        assertEquals(7, Game.logged("GDTNativeAd", "onNoAD"));
    }

    @Test
    public void nativeAdArrivingAfterDestroyIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        GDTNativeAd ad = new GDTNativeAd(container, 0, 0, "1", "unit", new GDTNativeInterstitialAd(activity, "1", "unit"));
        ad.creatNativeAd(activity);
        ad.setRefreshAfterClicking(true);
        // The load starts and the ad is destroyed before the looper runs, so the result arrives
        // after destroy and must add no view to the container.
        ad.loadNativeAdDataAndShow();
        ad.destoryAd();
        Game.idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void removeAdsSilencesAdActionsAlsoAfterRestart() throws Exception {
        ActivityController<AppActivity> controller = Game.launch();
        AppActivity game = controller.get();
        send(12, "0,0,-1");
        send(35, "");
        // Action 35 stores the remove-ads state in SPUtils under the key as spelled here, which
        // lets it outlive the activity.
        assertEquals("ad_is_shield", SPUtils.getInstance().getString("hauwei_ad_states"));
        // The banner is taken out of the overlay entirely, not just hidden.
        assertNull(banner(game));
        int views = Game.utils(game).getAbsLayout().getChildCount();
        int windows = Game.windows(game).size();
        // With ads removed, 31 and 51 must add neither overlay views nor windows.
        send(31, "");
        send(51, "");
        assertEquals(views, Game.utils(game).getAbsLayout().getChildCount());
        assertEquals(windows, Game.windows(game).size());
        assertEquals("N", ask(36));
        assertEquals("N", ask(57));
        // With ads removed, 102 answers {0,0}, and 52, which answers 1 when online in the query
        // test, answers 0.
        assertEquals("{0,0}", ask(102));
        assertEquals("0", ask(52));

        controller.pause().stop().destroy();
        // The relaunch reads the stored state: after action 12 a banner exists in the overlay but
        // is not shown.
        game = Game.launch().get();
        send(12, "0,0,-1");
        assertFalse(banner(game).isShown());
        assertEquals("N", ask(36));
        assertEquals("{0,0}", ask(102));
        assertEquals("0", ask(52));
    }

    @Test
    public void queriesAnswerConnectivityAndDeviceIdAndPassUnknownActionsOn() throws Exception {
        AppActivity game = Game.launch().get();
        assertEquals("1", ask(52));
        // Removing the active network turns the answer to 52 from 1 to 0.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("0", ask(52));
        // 105 answers with the IMEI that the telephony shadow reports.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        assertEquals("861234567890123", ask(105));
        // Action 99 answers with an empty string, the same as WJUtils' default answer.
        assertEquals("", ask(99));
    }
}
