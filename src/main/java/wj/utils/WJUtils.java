/*
 * Connects the game's activity to a platform subclass. start() records this object in a static
 * field, lays an overlay layout over the game view and creates a main-looper handler, then runs
 * the subclass's register and create hooks. The game's asynchronous calls go through sendMessage
 * to that handler, which gives onHandleMessage the first chance at each message and falls back to
 * requestIap for ACTION_IAP. Synchronous queries go straight to onHandleRetStringMessage.
 * Purchases are passed back to the activity through iapSuccess, and syncIapInfoFormServer stores a
 * downloaded product list that XmlUtils then reads.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.UtilsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The bridge between the game and the platform. The game calls sendMessage and sendMessageWithRet;
 * a platform subclass handles their actions and the activity's lifecycle.
 */
public abstract class WJUtils {
    /** 购买，param 为商品 id，如 "gem100" 或 "gem100,extra" */
    public static final int ACTION_IAP = 1;
    /**
     * Applies to both the connect and the read timeout of the product list download, so each may
     * take up to 10 seconds.
     */
    private static final int SYNC_TIMEOUT_MILLIS = 10000;

    /**
     * Set by start(). The static entry points sendMessage, sendMessageWithRet, alert and
     * iapSuccess dereference it, so they throw NullPointerException before start has run. A later
     * start replaces it.
     */
    private static WJUtils sInstance;
    protected Activity activityObj;
    private WJUtilsInterface mGame;
    private RelativeLayout mAbsLayout;
    private Handler mHandler;

    /**
     * The argument must be an Activity as well as a WJUtilsInterface, or the cast throws
     * ClassCastException. The hooks run in the order registerIap, extractObbFile,
     * registerNotification, onActivityCreate, after the overlay and handler already exist.
     */
    public void start(WJUtilsInterface activity) {
        sInstance = this;
        mGame = activity;
        activityObj = (Activity) activity;
        // 覆盖在游戏画面上的布局，放 banner 和登录按钮
        mAbsLayout = new RelativeLayout(activityObj);
        // addContentView adds the overlay on top of the content already set and makes it fill the
        // window.
        activityObj.addContentView(mAbsLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Because the handler runs on the main looper, messages sent from any thread are handled
        // on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only when onHandleMessage returns false does an ACTION_IAP message reach
                // requestIap, with the param that sendMessage put in. Any other message the
                // subclass does not claim is dropped.
                if (!onHandleMessage(msg) && msg.what == ACTION_IAP) {
                    requestIap(msg.getData().getString("param"));
                }
                // Returning true marks every message as handled, so the Handler's own
                // handleMessage never runs.
                return true;
            }
        });
        registerIap();
        extractObbFile();
        registerNotification();
        onActivityCreate();
    }

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        onActivityResume();
    }

    public void onPause() {
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    /**
     * Only IAP is unregistered here; no destroy hook is passed on to the subclass.
     */
    public void onDestroy() {
        unRegisterIap();
    }

    /** 游戏调用：action 在主线程处理 */
    public static void sendMessage(int action, String param) {
        // The message's what is the action, and the param travels in a Bundle under the key
        // "param", which is where the handler reads it back.
        Message msg = sInstance.mHandler.obtainMessage(action);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        msg.sendToTarget();
    }

    /** 游戏调用：立即返回 action 的结果 */
    public static String sendMessageWithRet(int action, String param) {
        // Runs on the caller's thread, not on the handler's.
        return sInstance.onHandleRetStringMessage(action, param);
    }

    /**
     * Any action the subclass does not override answers with an empty string.
     */
    protected String onHandleRetStringMessage(int actiontype, String param) {
        return "";
    }

    public Activity getActivity() {
        return activityObj;
    }

    public RelativeLayout getAbsLayout() {
        return mAbsLayout;
    }

    public String getPackageName() {
        return activityObj.getPackageName();
    }

    /** "" when the manifest has no such meta-data */
    public String getMetaData(String key) {
        String value = AppInfoUtils.getMetaDataString(key);
        // A value equal to the text "null" also becomes ""; any other value, null included, is
        // returned as it is.
        return "null".equals(value) ? "" : value;
    }

    /** @param msg "title|message" */
    public void showMsgDialog(String msg) {
        // A limit of 2 keeps any later bars in the message: "Hi|a|b" gives the title "Hi" and the
        // message "a|b". With no bar, the whole text becomes the title and the message is empty.
        String[] titleAndMessage = msg.split("\\|", 2);
        alert(titleAndMessage[0], titleAndMessage.length > 1 ? titleAndMessage[1] : "");
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds the same way as ConvertUtils.dip2px, but uses the given context's density, so it
        // does not need UtilsManager.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void alert(final String title, final String message) {
        final Activity activity = sInstance.activityObj;
        // The dialog is built on the UI thread, so alert may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /** 把购买成功的商品交给游戏 */
    public static void iapSuccess(String productIndex) {
        // Calls the game's callback on the caller's thread.
        sInstance.mGame.onIapSuccess(productIndex);
    }

    public static boolean isInternetConnected() {
        // Uses UtilsManager's context, so UtilsManager must be initialised first. A missing
        // ConnectivityManager or no active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) UtilsManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Fetches the product list off the main thread; XmlUtils then reads it in place of the bundled one. */
    protected void syncIapInfoFormServer(final String url) {
        // Each call starts its own thread. Any failure is only logged and leaves the stored list
        // as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(SYNC_TIMEOUT_MILLIS);
                    connection.setReadTimeout(SYNC_TIMEOUT_MILLIS);
                    // Any status other than 200 is thrown as an IOException, which goes to the
                    // catch.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    // Copies the body in 4 KB chunks until read returns -1 at the end of the
                    // stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    String xml = body.toString("UTF-8");
                    // A list that parses to no products is not stored, so XmlUtils keeps reading
                    // the list stored before or the bundled one.
                    if (XmlUtils.parse(xml).isEmpty()) {
                        throw new IOException("no product in the list");
                    }
                    // Stored under the key that XmlUtils reads first, so later getIapInfoByPID
                    // calls use this list.
                    SPUtils.getInstance().put(XmlUtils.IAP_INFO_KEY, xml);
                } catch (IOException e) {
                    WJLog.LOGE("sync iap info from " + url + " failed. " + e);
                }
            }
        }).start();
    }

    /**
     * Returns true when the subclass handled the message; false lets start's handler try its
     * ACTION_IAP fallback.
     */
    protected abstract boolean onHandleMessage(Message msg);

    protected abstract void requestIap(String pID);

    public abstract void registerIap();

    public abstract void unRegisterIap();

    public abstract void extractObbFile();

    public abstract void registerNotification();

    public abstract String getStoreName();

    public abstract String getPlatformName();

    protected abstract String getPlatformMoreGameUrl();

    protected abstract boolean canExitGame();

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();
}
