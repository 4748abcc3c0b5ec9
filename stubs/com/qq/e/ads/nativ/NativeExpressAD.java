package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent GDT ad SDK's native express ad: loadAD(n) answers onADLoaded with n
 * placeholder ad views, or onNoAD for an empty or "null" unit id.
 */
public class NativeExpressAD {
    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    /**
     * The appId argument is ignored here; the real SDK uses it.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Nothing is fetched: one main-thread post answers with exactly count views, where the real
     * SDK loads ads over the network.
     */
    public void loadAD(final int count) {
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StubAds.checkUnitId(mPosId);
                if (error != null) {
                    mListener.onNoAD(error);
                    return;
                }
                List<NativeExpressADView> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeExpressADView(mContext, mSize, mListener));
                }
                mListener.onADLoaded(ads);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
