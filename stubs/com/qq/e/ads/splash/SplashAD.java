package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAds;

/**
 * Stand-in for the Tencent GDT ad SDK's splash ad: it puts a placeholder ad and the skip view it
 * was handed in the container, reports onADPresent, then onADTick once a second for five seconds
 * and onADDismissed; a tap on the skip view dismisses at once. An empty or "null" unit id answers
 * onNoAD.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final SplashADListener mListener;
    private long mRemaining = SHOW_MILLIS;
    private boolean mDismissed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRemaining <= 0) {
                dismiss();
                return;
            }
            mListener.onADTick(mRemaining);
            mRemaining -= TICK_MILLIS;
            StubAds.MAIN.postDelayed(this, TICK_MILLIS);
        }
    };

    public SplashAD(final Activity activity, final ViewGroup adContainer, final View skipContainer,
                    String appId, final String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StubAds.checkUnitId(posId);
                if (error != null) {
                    mListener.onNoAD(error);
                    return;
                }
                // A tap on this placeholder reports nothing in this stub, whereas the real SDK
                // reports a tap on the ad through onADClicked.
                adContainer.addView(StubAds.placeholder(activity, "广告", 0xff6a1b9a),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipContainer != null) {
                    if (skipContainer.getParent() == null) {
                        adContainer.addView(skipContainer, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.TOP | Gravity.END));
                    }
                    skipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                mListener.onADPresent();
                mListener.onADExposure();
                mTick.run();
            }
        });
    }

    private void dismiss() {
        StubAds.MAIN.removeCallbacks(mTick);
        if (!mDismissed) {
            mDismissed = true;
            mListener.onADDismissed();
        }
    }
}
