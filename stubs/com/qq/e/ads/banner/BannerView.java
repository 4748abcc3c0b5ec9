package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAds;

/**
 * Stand-in for the Tencent GDT ad SDK's banner: loadAD puts one placeholder ad in the view and
 * reports onADReceiv (onNoAD for an empty or "null" unit id); the first layout in which the loaded
 * banner is shown reports onADExposure. It does not rotate ads or draw a close button.
 */
public class BannerView extends FrameLayout {
    private final ADSize mSize;
    private final String mPosId;
    private BannerADListener mListener;
    private boolean mReceived;
    private boolean mExposed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mSize = size;
        mPosId = posId;
    }

    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                AdError error = StubAds.checkUnitId(mPosId);
                if (error != null) {
                    mListener.onNoAD(error);
                    return;
                }
                removeAllViews();
                addView(StubAds.placeholder(getContext(), "广告", 0xff1565c0), new LayoutParams(
                        StubAds.dp(getContext(), mSize.width), StubAds.dp(getContext(), mSize.height)));
                mReceived = true;
                mListener.onADReceiv();
            }
        });
    }

    public void destroy() {
        removeAllViews();
        mReceived = false;
        mListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mReceived && !mExposed && isShown()) {
            mExposed = true;
            mListener.onADExposure();
        }
    }
}
