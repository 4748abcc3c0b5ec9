/*
 * Builds a full-screen placement on GDTNativeAd. create adds a skip countdown and a logo to the
 * container, starts a native ad load that shows itself when ready, and schedules a timeout. On
 * render success the six-second countdown starts and the logo appears. Render failure, close, the
 * end of the countdown, a tap on the countdown and a timeout without success all call next. next
 * uses a two-call canJump gate: the first call arms it, and a later call opens the next activity,
 * so the host must forward onPause and onResume.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.utils.ConvertUtils;
import com.qq.e.comm.util.AdError;

import wj.utils.gdt.R;

public class GDTNativeFullScreenAd implements GDTNativeAd.AdCallBack {

    private static final String SKIP_TEXT = "点击跳过";
    private static final String SKIP_TEXT_FORMAT = "点击跳过（%s）";
    /**
     * A static handler on the main looper, so the timeout runnable runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = GDTNativeFullScreenAd.class.getSimpleName();
    private int mNativeW;
    private int mNativeH;
    private String mAdAppId;
    private String mUnitId;
    private ViewGroup mContainer;

    private CountDownTextView mCDTextView;
    private Activity mActivity;
    private Class<Activity> mNextActivityClass;
    private boolean canJump;
    private TextView mAdLogo;

    private int mTimeOut;
    private boolean isShownSuccess;
    private GDTNativeAd mGdtNativeAd;

    private FrameLayout.LayoutParams mCDTextVParams;
    private FrameLayout.LayoutParams mAdLogoParams;

    public GDTNativeFullScreenAd(Activity activity, Class<Activity> nextActivity,
                                 ViewGroup container, String adAppId, String unitId, int timeout) {
        // Width and height of 0 give GDTNativeAd a width of 0, which it turns into a full-width
        // ad.
        this(activity, nextActivity, container, 0, 0, adAppId, unitId, timeout);
    }

    public GDTNativeFullScreenAd(Activity activity, Class<Activity> nextActivity,
                                 ViewGroup container, int width, int hight, String adAppId, String unitId, int timeout) {
        mActivity = activity;
        mContainer = container;
        mNativeW = width;
        mNativeH = hight;
        mAdAppId = adAppId;
        mUnitId = unitId;
        // A timeout of 0 becomes 3000 ms. Any other value is used as milliseconds by postDelayed.
        mTimeOut = timeout == 0 ? 3000 : timeout;
        mNextActivityClass = nextActivity;

        if (mNextActivityClass == null)
            try {
                // With no explicit next activity, the class is looked up by name. If it is not
                // found, the field stays null and only a stack trace is printed.
                mNextActivityClass = (Class<Activity>) Class.forName("com.fenvabex.AppActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        mCDTextView = new CountDownTextView(activity);
        // The %s receives whole seconds, so the start text is "点击跳过（6）" and a tick at 4999 ms
        // shows "点击跳过（4）".
        mCDTextView.setShowTextOnStart(SKIP_TEXT_FORMAT);
        mCDTextView.setShowTextOnTick(SKIP_TEXT_FORMAT);
        mCDTextView.setShowTextOnFinish(SKIP_TEXT);
        // Six seconds in one-second steps. The timer reads these values when it first starts.
        mCDTextView.setMillisInFuture(6000L);
        mCDTextView.setCountDownInterval(1000);
        mCDTextView.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onFinish() {
                next();
            }
        });
        mCDTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishCountTimer cancels the timer and runs its finish step, so the listener
                // calls next at once. Before the countdown has started, a tap does nothing.
                mCDTextView.finishCountTimer();
            }
        });

        mAdLogo = new TextView(activity);
        mAdLogo.setBackground(activity.getResources().getDrawable(R.drawable.gdt_logo));
        mCDTextVParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCDTextVParams.gravity = Gravity.END | Gravity.TOP;
        // Margins are in raw pixels, while the logo size below is converted from dp.
        mCDTextVParams.setMargins(0, 10, 10, 0);

        mAdLogoParams = new FrameLayout.LayoutParams(
                ConvertUtils.dip2px(65), ConvertUtils.dip2px(22));
        mAdLogoParams.gravity = Gravity.END | Gravity.BOTTOM;
    }

    public void create() {
        // These views are added before the ad, which GDTNativeAd inserts at index 0, so they draw
        // on top of it and survive its removal of older ad views.
        mContainer.addView(mCDTextView, mCDTextVParams);
        mContainer.addView(mAdLogo, mAdLogoParams);
        // The logo stays hidden until onSuccess.
        mAdLogo.setVisibility(View.GONE);

        // The width and height are in pixels here. GDTNativeAd converts them to dp.
        mGdtNativeAd = new GDTNativeAd(mContainer, mNativeW, mNativeH, mAdAppId, mUnitId, this);
        mGdtNativeAd.creatNativeAd(mActivity);
        mGdtNativeAd.loadNativeAdDataAndShow();

        // 超时仍未展示成功则进入下一页
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once an ad has rendered, the countdown drives the move to the next activity
                // instead of this timeout.
                if (!isShownSuccess) {
                    next();
                }
            }
        }, mTimeOut);

    }

    /**
     * In a normal run, the host's onResume makes the first call and arms the gate, and the
     * countdown's end or the timeout then jumps. A pause in between disarms it, so one more call
     * is then needed.
     */
    private void next() {
        if (canJump) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.startActivity(new Intent(mActivity, mNextActivityClass));
                mActivity.finish();
            }
        } else {
            canJump = true;
        }
    }

    public void onPause() {
        canJump = false;
    }

    public void onResume() {
        next();
    }

    @Override
    public void onSuccess(boolean isViewOnFirstTime) {
        // Set before the countdown starts, so the pending timeout skips its call to next.
        isShownSuccess = true;
        mCDTextView.startCountTimer();
        mAdLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(AdError adError) {
        // A failed render or load moves on through the same gate instead of waiting for the
        // timeout.
        next();
    }

    @Override
    public void onClosed() {
        // A close clears the container and then moves on through the gate.
        next();
    }
}
