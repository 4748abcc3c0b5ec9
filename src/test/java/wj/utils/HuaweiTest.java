/*
 * Exercises the Huawei build of WJUtils under Robolectric, with HMSAgent answering every connect,
 * sign-in, payment and order query through a post to the main looper. Because of that, each check
 * that depends on an answer first runs Game.idle, and the assertions read the dialogs and log
 * lines the game produces. The tests cover the sign-in button's placement and icon, HMS connection
 * and update check, purchases, including an order still pending when the game restarts, and
 * syncing the product list from an HTTP server. The paid flag in HMSAgent.Pay is static, so the
 * @After method resets it.
 */
package wj.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import wj.utils.java.huawei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.utils.Game.send;

/** Huawei sign-in, HMS at start, purchases and the product list sync. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {

    /**
     * HMSAgent.Pay keeps the paid flag in a static field, so a test that sets it would make
     * purchases succeed in the next test unless it is cleared here.
     */
    @After
    public void unpaid() {
        HMSAgent.Pay.setPaidForTest(false);
    }

    /**
     * Relies on the sign-in button's RelativeLayout being the last child added to the absolute
     * layout, with the button as its first child.
     */
    private static ImageButton signInButton(WJUtils utils) {
        RelativeLayout layout = utils.getAbsLayout();
        return (ImageButton) ((RelativeLayout) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(0);
    }

    /**
     * Icons are compared by the resource id the drawable was created from, which Robolectric's
     * shadow records.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signInButtonSignsInAndOutAndIgnoresTapsWhileHidden() throws Exception {
        AppActivity game = Game.launch().get();
        // The assertions below show that message 115 makes the button's container visible and 116
        // makes it invisible.
        send(115, "");
        ImageButton button = signInButton(Game.utils(game));
        View container = (View) button.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(WJUtils.dip2px(game, 7), params.topMargin);
        assertEquals(WJUtils.dip2px(game, 7), params.rightMargin);
        assertEquals(WJUtils.dip2px(game, 40), button.getLayoutParams().width);
        assertEquals(R.drawable.login, icon(button));
        // The sign-in result comes in a main-looper post, so the icon changes to logout only after
        // Game.idle.
        button.performClick();
        Game.idle();
        assertEquals(R.drawable.logout, icon(button));
        button.performClick();
        Game.idle();
        assertEquals("|华为账号退出登录成功", Game.lastDialog());
        assertEquals(R.drawable.login, icon(button));

        send(116, "");
        assertEquals(View.INVISIBLE, container.getVisibility());
        // The tap comes while the container is invisible and does not sign in, so the icon stays
        // login.
        button.performClick();
        Game.idle();
        assertEquals(R.drawable.login, icon(button));
        send(115, "");
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void signInButtonGoesLeftForPetHospitalAndFailedSignInKeepsLoginIcon() throws Exception {
        AppActivity game = Game.launch().get();
        // Only the package name differs, and that alone moves the container to the parent's left
        // edge.
        WJUtilsHW utils = new WJUtilsHW() {
            @Override
            public String getPackageName() {
                return "com.fenvabex.pethospital.huawei";
            }
        };
        utils.start(game);
        send(115, "");
        ImageButton button = signInButton(utils);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ((View) button.getParent()).getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        // The failure code goes into the log line, so code 2001 produces "login in failed. 2001".
        utils.onLoginFailed(2001);
        Game.idle();
        assertEquals(R.drawable.login, icon(button));
        assertEquals(1, Game.logged("WJUtils", "login in failed. 2001"));
    }

    @Test
    public void startConnectsToHmsThenChecksForUpdate() throws Exception {
        final List<Activity> checked = new ArrayList<>();
        WJUtilsHW utils = new WJUtilsHW() {
            @Override
            public void hmsCheckUpdate(Activity activity) {
                checked.add(activity);
            }
        };
        AppActivity game = Game.launch().get();
        utils.start(game);
        utils.onStart();
        // HMSAgent.connect only posts its answer, so no update check can happen until the looper
        // runs.
        assertTrue(checked.isEmpty());
        Game.idle();
        assertEquals(game, checked.get(0));
    }

    @Test
    public void missingHmsAppIdShowsError() throws Exception {
        // Without this app id the launch shows an error dialog.
        Game.metaData().remove("com.huawei.hms.client.appid");
        Game.launch();
        assertEquals("错误|请在AndroidManifest.xml中配置华为应用ID.", Game.lastDialog());
    }

    @Test
    public void paidPurchaseGivesTheGameItsProduct() throws Exception {
        HMSAgent.Pay.setPaidForTest(true);
        Game.launch();
        // The text before the comma is the product id, and the log line confirms the game received
        // gem100.
        send(WJUtils.ACTION_IAP, "gem100,extra");
        assertEquals("购买成功|您已经成功购买此产品", Game.lastDialog());
        assertEquals(1, Game.logged("AppActivity", "the game received product gem100"));
    }

    @Test
    public void unpaidPurchaseFailsAndUnknownProductPaysNothing() throws Exception {
        AppActivity game = Game.launch().get();
        send(WJUtils.ACTION_IAP, "gem100");
        assertEquals("购买失败|请稍后重试", Game.lastDialog());
        // With the paid flag off, HMSAgent returns PAY_CANCELLED for a valid request, and that
        // code appears in the log.
        assertEquals(1, Game.logged("WJUtils", "pay failed. " + HMSAgent.AgentResultCode.PAY_CANCELLED));

        HMSAgent.Pay.setPaidForTest(true);
        // An unknown product id and a null payload each log their own error and show no new
        // dialog, which is why the earlier failure dialog is still the last one.
        send(WJUtils.ACTION_IAP, "nothing");
        send(WJUtils.ACTION_IAP, null);
        assertEquals(1, Game.logged("WJUtils", "Error: get IAP info failed.nothing"));
        assertEquals(1, Game.logged("WJUtils", "Error: Iap Call back value is null."));
        assertEquals("购买失败|请稍后重试", Game.lastDialog());
        // No pending order is left behind by the failed purchases.
        assertTrue(game.getSharedPreferences("hms_iap_pending_orders", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void orderPendingAtRegistrationIsCheckedAndReported() throws Exception {
        HMSAgent.Pay.setPaidForTest(true);
        ActivityController<AppActivity> controller = Game.launch();
        Game.utils(controller.get()).requestIap("gem300");
        // The activity is destroyed before the posted payment answer runs, so the product is not
        // delivered in this session.
        controller.pause().stop().destroy();
        Game.idle();
        assertEquals(0, Game.logged("AppActivity", "gem300"));

        // On relaunch, getOrderDetail finds the request id among the paid requests, and the game
        // receives gem300 without showing a dialog.
        Game.launch();
        assertNull(Game.lastDialog());
        assertEquals(1, Game.logged("AppActivity", "the game received product gem300"));
        // A third launch delivers nothing more, so the order was dropped once it was delivered.
        Game.launch();
        assertEquals(1, Game.logged("AppActivity", "the game received product gem300"));
    }

    @Test
    public void startAndResumeSyncTheProductList() throws Exception {
        final List<String> urls = new ArrayList<>();
        WJUtilsHW utils = new WJUtilsHW() {
            @Override
            protected void syncIapInfoFormServer(String url) {
                urls.add(url);
            }
        };
        utils.start(Game.launch().get());
        utils.onStart();
        utils.onResume();
        // The three lifecycle calls lead to exactly two sync requests.
        assertEquals(2, urls.size());
    }

    @Test
    public void syncedProductListReplacesBundledOneAndFailedSyncKeepsIt() throws Exception {
        // Port 0 asks the system for a free port, and getAddress().getPort() then reads which one
        // was given.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/huawei", exchange -> {
            byte[] body = "<products><product id=\"gem100\" name=\"钻石\" description=\"d\" price=\"1.00\" /></products>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort();
        try {
            AppActivity game = Game.launch().get();
            XmlUtils products = XmlUtils.getInstance(game);
            // Before any sync, the bundled list names gem100 "100钻石".
            assertEquals("100钻石", products.getIapInfoByPID("gem100").getProductName());

            // No context handles /missing, so the request fails, the failure is logged and the
            // bundled list stays as it was.
            Game.utils(game).syncIapInfoFormServer(url + "/missing");
            await(() -> Game.logged("WJUtils", "sync iap info from " + url + "/missing failed") > 0);
            assertEquals("100钻石", products.getIapInfoByPID("gem100").getProductName());

            Game.utils(game).syncIapInfoFormServer(url + "/huawei");
            // The sync finishes on another thread, so the test polls until the new name shows up.
            await(() -> "钻石".equals(products.getIapInfoByPID("gem100").getProductName()));
            assertEquals("1.00", products.getIapInfoByPID("gem100").getProductPrice());
            // gem300 is not in the served list and disappears, which shows that the list is
            // replaced rather than merged.
            assertNull(products.getIapInfoByPID("gem300"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Checks up to 100 times at 100 ms intervals, about 10 s in all, then asserts once more so
     * that a timeout fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }
}
