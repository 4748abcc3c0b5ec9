package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.StubAds;

/**
 * Stand-in for the Tencent GDT ad SDK's native ad view: a placeholder ad, which a tap reports as
 * onADClicked, with a close control that reports onADClosed; render() answers onRenderSuccess.
 */
public class NativeExpressADView extends FrameLayout {
    private static final int AUTO_HEIGHT_DP = 180;
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mDestroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        TextView ad = StubAds.placeholder(context, "广告", 0xff2e7d32);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(size.width > 0 ? StubAds.dp(context, size.width) : context.getResources().getDisplayMetrics().widthPixels,
                StubAds.dp(context, size.height > 0 ? size.height : AUTO_HEIGHT_DP)));
        TextView close = StubAds.placeholder(context, "关闭", 0xff424242);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /**
     * Always succeeds here unless destroy() came first; the real SDK can report onRenderFail
     * instead.
     */
    public void render() {
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mListener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    /**
     * Only blocks a pending render callback here; the real SDK's destroy releases the ad's
     * resources.
     */
    public void destroy() {
        mDestroyed = true;
    }
}
