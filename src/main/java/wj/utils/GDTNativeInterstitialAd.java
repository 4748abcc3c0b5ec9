/*
 * Shows a native ad as an interstitial by adding a full-screen view tree straight to the
 * activity's WindowManager. create() builds the tree: a root frame, then a white inner frame
 * holding the ad container, a close button and a logo. It also hands the ad container to
 * GDTNativeAd, which loads data and reports back through the AdCallBack methods. showAd() attaches
 * the tree only when the ad can be shown, closeAd() detaches it, and the root's Boolean tag
 * records whether it is attached. Failures schedule a delayed reload on the main thread, and each
 * detach requests fresh data for the next show.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.ScreenUtils;
import com.qq.e.comm.util.AdError;

import wj.utils.gdt.R;

/**
 * 广点通插页广告,窗口层广告
 */
public class GDTNativeInterstitialAd implements GDTNativeAd.AdCallBack {
    private static final String TAG = GDTNativeInterstitialAd.class.getSimpleName();
    /**
     * Main-looper handler, so delayed retries run on the UI thread where the views and the ad
     * object are used.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String CLOSE_TEXT_FORMAT = "（%s）";
    private int mNativeAdWidth;
    private GDTNativeAd mNativeAd;
    private Activity mActivity;
    private ViewGroup mRootContainer;
    private ViewGroup mSecondContainer;
    private ViewGroup mNtContainer;
    private CountDownTextView mSkipText;
    private TextView mAdLogo;
    private FrameLayout.LayoutParams mNtContainerParams;
    private FrameLayout.LayoutParams mSkipParams;
    private FrameLayout.LayoutParams mAdLogoParams;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private String mAdAppId;
    private String mUnitId;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10 * 1000L; // 广告数据返回错误，重试时间间隔（10s）
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 60 * 1000L; // 系统内部错误，重试时间间隔（1 min）
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10 * 1000L; // 网络没有连接，重试时间间隔（10s）
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 5 * 1000L; // 填充不足，没有广告，重试时间间隔（5s）
    /**
     * Set while a delayed reload is pending, so repeated failures cannot stack more than one
     * retry.
     */
    private boolean mRetryTaskRunning;
    private static final String CLOSE_TEXT = " 关闭 ";
    /**
     * When true, showAd() starts a countdown on the close button lasting mCountDownMaxTime ms
     * (default 3000) in 1000 ms steps.
     */
    private boolean mSptCountDown;
    private int mCountDownMaxTime = 3000;
    private int mNativeW, mNativeH;

    public void setSptCountDown(boolean sptCountDown) {
        mSptCountDown = sptCountDown;
    }

    public void setCountDownMaxTime(int countDownMaxTime) {
        mCountDownMaxTime = countDownMaxTime;
    }

    public GDTNativeInterstitialAd(Activity act, String adAppId, String unitId) {
        this(act, 0, 0, adAppId, unitId);
    }

    /**
     * The ad size comes from the screen width: a 1080 px wide screen gives mNativeW = (int)(1080 ×
     * 0.69) = 745 and mNativeH = (int)(745 / 1.78) = 418. Views and layout params are built here,
     * but nothing is attached until create() and showAd().
     */
    public GDTNativeInterstitialAd(Activity act, int w, int h, String adAppId, String unitId) {
        mActivity = act;
        Point point = ScreenUtils.getScreenMetrics(mActivity);
        mNativeW = (int) (point.x * 0.69);
        mNativeH = (int) (mNativeW / 1.78);
        mAdAppId = adAppId;
        mUnitId = unitId;
        mRootContainer = new FrameLayout(act);
        mSecondContainer = new FrameLayout(act);
        mWindowManager = act.getWindowManager();
        mWindowParams = new WindowManager.LayoutParams();
        // The window covers the whole screen, so the white panel sits centered over a full-size
        // root.
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.windowAnimations = R.style.ad_window_anim;
        mNtContainerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mNtContainerParams.gravity = Gravity.CENTER;
        mSkipParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(20), ConvertUtils.dip2px(20));
        mSkipParams.gravity = Gravity.END | Gravity.TOP;
        // The margins are raw pixels, while the size above is in dp.
        mSkipParams.setMargins(0, 10, 10, 0);
        mAdLogoParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(65), ConvertUtils.dip2px(22));
        mAdLogoParams.gravity = Gravity.END | Gravity.BOTTOM;
        mSkipText = new CountDownTextView(act);
        mSkipText.setBackground(act.getResources().getDrawable(R.drawable.x));
        // Clicking the close button detaches the window and, through onClosed(), requests new ad
        // data.
        mSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        mAdLogo = new TextView(act);
        mAdLogo.setBackground(act.getResources().getDrawable(R.drawable.gdt_logo));
    }

    /**
     * Must run once before showAd(); until then mNativeAd is null and showAd() only tries to
     * close. The skip and logo views are added here to a single parent.
     */
    public void create() {
        mNtContainer = new FrameLayout(mActivity);
        mSecondContainer.addView(mNtContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mSecondContainer.addView(mSkipText, mSkipParams);
        mSecondContainer.addView(mAdLogo, mAdLogoParams);
        mSecondContainer.setBackgroundColor(Color.WHITE);
        mRootContainer.addView(mSecondContainer, mNtContainerParams);
        // The logo stays hidden until onSuccess() reports loaded data, and onClosed() hides it
        // again.
        mAdLogo.setVisibility(View.GONE);
        mNativeAd = new GDTNativeAd(mNtContainer, mNativeW, mNativeH, mAdAppId, mUnitId, this);
        mNativeAd.creatNativeAd(mActivity);
        mNativeAd.setRefreshAfterClicking(true);
        mNativeAd.loadNativeAdData();
    }

    public void showAd() {
        // Detaching first keeps the root from being added to the WindowManager while it is already
        // attached. It also triggers a reload through onClosed().
        closeAd();
        if (mNativeAd != null) {
                if (mNativeAd.showNativeAd()) {
                    // The tag is set only after addView returns, so closeAd() removes only a root
                    // that was actually attached.
                    mWindowManager.addView(mRootContainer, mWindowParams);
                    mRootContainer.setTag(true);
                    if (mSptCountDown && mSkipText != null) {
                        mSkipText.setMillisInFuture(mCountDownMaxTime);
                        mSkipText.setCountDownInterval(1000);
                        mSkipText.startCountTimer();
                    }
                } else {
                    // With no ad ready, nothing is shown; data is requested so a later showAd()
                    // call can succeed.
                    mNativeAd.loadNativeAdData();
                }
        }
    }

    private void closeAd() {
        try {
            // Before the first show the tag is null and the Boolean unboxing throws. The catch
            // absorbs that and any removeView failure, leaving the tag unchanged.
            if (mWindowManager != null
                    && mRootContainer != null
                    && (Boolean) mRootContainer.getTag()) {
                mWindowManager.removeView(mRootContainer);
                onClosed();
                mRootContainer.setTag(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void retryCacheITAd(AdError error) {
        if (!mRetryTaskRunning) {
            long delay;

            // Codes not listed return without retrying. For example, code 5004 waits 5 s and code
            // 2002 waits 60 s.
            switch (error.getErrorCode()) {
                case 3001:
                case 5001:
                case 5002:
                case 5003:
                case 6000:
                case 3003:
                    delay = RETRY_DELAY_MILLS_NETWORK_ERROR;
                    break;
                case 2002:
                    delay = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                    break;
                case 5004:
                case 5007:
                case 5008:
                    delay = RETRY_DELAY_MILLS_AD_NOT_FULL;
                    break;
                case 5009:
                    // 61分钟后重试
                    delay = 61 * 60 * 1000;
                    break;
                default:
                    return;
            }
            Log.d(TAG, "retry cache ad after" + delay + " millis.");
            // With no connection, no reload is posted and the flag stays clear for the next failure.
            if (WJUtils.isInternetConnected()) {
                mRetryTaskRunning = true;
                HANDLER.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // After the delay the retry reloads, and the flag is cleared whatever
                        // happens so later failures can schedule again.
                        if (mNativeAd != null) {
                            mNativeAd.loadNativeAdData();
                        }
                        mRetryTaskRunning = false;
                    }
                }, delay);
            }
        }
    }

    @Override
    public void onSuccess(boolean showOnFirstTime) {
        // Success only reveals the logo; putting the ad on screen still waits for showAd().
        if (mAdLogo != null) {
            mAdLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(AdError adError) {
        // A failure hides any attached ad before the retry decision.
        Log.e(TAG, "onFailed: " + adError.getErrorCode() + "|" + adError.getErrorMsg());
        closeAd();
        retryCacheITAd(adError);
    }

    @Override
    public void onClosed() {
        if (mNativeAd != null) {
            mNativeAd.loadNativeAdData();
        }
        // mAdLogo is created in the constructor, so it is always set here.
        mAdLogo.setVisibility(View.GONE);
    }
}
