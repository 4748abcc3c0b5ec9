/*
 * Shows an SDK splash ad in the container, using a custom skip view, and moves to the next
 * activity when the ad is dismissed or fails to load. next uses canJump as a two-call gate: the
 * first call only arms it, and a later call starts mNextActivityClass and finishes the current
 * activity. onPause disarms the gate and onResume calls next, so the host activity must forward
 * both. In a typical run, the host's onResume arms the gate and the ad's dismissal then jumps. If
 * the user leaves during the ad, onPause disarms it, the dismissal re-arms it, and the next
 * onResume jumps.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

import wj.utils.gdt.R;

/**
 * 广点通开屏广告
 */
public class GDTGeneralFullScreenAd implements SplashADListener{

    private static final String TAG = GDTGeneralFullScreenAd.class.getSimpleName();
    private Activity mActivity;
    private Class<Activity> mNextActivityClass;
    private ViewGroup mContainer;
    private String mAdAppId;
    private String mUnitId;
    private int mTimeOut;
    private TextView mSkipView;
    /**
     * False until the first next call, and reset by onPause.
     */
    private boolean canJump;

    public GDTGeneralFullScreenAd(Activity mActivity,Class<Activity> nextActivity, ViewGroup mContainer, String mAdAppId, String mUnitId,int timeOut) {
        this.mActivity = mActivity;
        this.mNextActivityClass = nextActivity;
        this.mContainer = mContainer;
        this.mAdAppId = mAdAppId;
        this.mUnitId = mUnitId;
        this.mTimeOut = timeOut;

        mSkipView = new TextView(mActivity);
        mSkipView.setBackground(mActivity.getResources().getDrawable(R.drawable.background_circle));

        // With no explicit next activity, the class is looked up by name. If it is not found, the
        // field stays null and only a stack trace is printed.
        if (mNextActivityClass == null)
            try {
                mNextActivityClass = (Class<Activity>) Class.forName("com.fenvabex.AppActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
    }

    public void create() {
        // The SplashAD instance is not stored. All further progress arrives through this object's
        // listener methods.
        new SplashAD(mActivity, mContainer, mSkipView, mAdAppId, mUnitId, this, mTimeOut);
    }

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

    /***  ************** SplashADListener ********************  **/

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "onNoAD: " + adError.getErrorCode() + "|" + adError.getErrorMsg() );
        next();
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second, so 2600 ms shows "点击跳过（3）". At 1000 ms or less, no number
        // is shown.
        if (millisUntilFinished > 1000)
            mSkipView.setText(String.format(Locale.CHINA, "点击跳过（%d）", Math.round(millisUntilFinished / 1000f)));
        else
            mSkipView.setText("点击跳过");
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure: ");
    }

}
