/*
 * Loads one native express ad through NativeExpressAD, caches the newest NativeExpressADView and
 * places it into a container, reporting render success, render failure and close through
 * AdCallBack. The call order is creatNativeAd, then loadNativeAdData or loadNativeAdDataAndShow.
 * onADLoaded then caches the view and, if autoShow is set, calls showNativeAd, which inserts and
 * renders it. A close from the SDK or from hideNativeAd clears the container and the cache. With
 * refreshAfterClicking set, a click starts a fresh load, and the new view is shown only while the
 * container is still visible.
 */
package wj.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvabex.utils.ConvertUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNativeAd implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = GDTNativeAd.class.getSimpleName();
    /**
     * Called without a null check in every listener path, so it must not be null.
     */
    protected AdCallBack adCallBack;
    private String nativeAppId;
    private String nativePosId;
    private int nativeWidth;
    private int nativeHight;
    private ViewGroup viewContainer;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;

    private FrameLayout.LayoutParams mNativeAdParams;
    /**
     * Passed to onSuccess. It is true for the first render after construction or after a close,
     * and false afterwards.
     */
    private boolean showOnFirstTime = true;
    private boolean refreshAfterClicking;
    private boolean autoShow; // 拉取广告后，是否自动显示

    private static final int COUNT = 1; //一次拉取广告的个数

    public GDTNativeAd(ViewGroup viewContainer, int nativeWidth, int nativeHight,
                       String nativeAppId, String nativePosId, AdCallBack adCallBack) {
        this.viewContainer = viewContainer;
        // The constructor takes pixel sizes and stores them as dp through ConvertUtils.px2dip. The
        // setters below store their argument unchanged.
        this.nativeWidth = ConvertUtils.px2dip(nativeWidth);
        this.nativeHight = ConvertUtils.px2dip(nativeHight);
        this.nativeAppId = nativeAppId;
        this.nativePosId = nativePosId;
        this.adCallBack = adCallBack;

        mNativeAdParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mNativeAdParams.gravity = Gravity.CENTER;
    }

    public void setViewContainer(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }

    public void setNativeWidth(int nativeWidth) {
        this.nativeWidth = nativeWidth;
    }

    public void setNativeHight(int nativeHight) {
        this.nativeHight = nativeHight;
    }

    public void setNativeAppId(String nativeAppId) {
        this.nativeAppId = nativeAppId;
    }

    public void setNativePosId(String nativePosId) {
        this.nativePosId = nativePosId;
    }

    /**
     * Must run before any load. A width of 0 becomes -1 (full width), so 0 px in the constructor
     * yields a full-width ad. Any other width is passed as stored.
     */
    public void creatNativeAd(final Activity activity) {
        // -1：铺满宽度，-2：高度自适应
        ADSize adSize = new ADSize(nativeWidth == 0 ? -1 : nativeWidth, -2);
        nativeExpressAD = new NativeExpressAD(activity, adSize, nativeAppId, nativePosId, this);
    }

    public void loadNativeAdData() {
        // Does nothing before creatNativeAd or after destoryAd.
        if (nativeExpressAD != null) {
            nativeExpressAD.loadAD(COUNT);
        }
    }

    public void loadNativeAdDataAndShow() {
        // Nothing here resets autoShow, so every later load, including refreshes after a click,
        // shows its ad automatically.
        autoShow = true;
        loadNativeAdData();
    }

    public boolean showNativeAd() {
        boolean isShow = false;
        if (viewContainer != null) {
            Log.e(TAG, viewContainer.getWidth() + "|" + viewContainer.getHeight());

            // onADClosed sets the container to GONE, so it must be made visible again before the
            // ad is added.
            if (viewContainer.getVisibility() != View.VISIBLE)
                viewContainer.setVisibility(View.VISIBLE);

            // Any previous ad view is removed so the container holds only the current ad view,
            // beside the views its owner added, such as a countdown and logo.
            for (int i = viewContainer.getChildCount() - 1; i >= 0; i--)
                if (viewContainer.getChildAt(i) instanceof NativeExpressADView)
                    viewContainer.removeViewAt(i);

            if (nativeExpressADView != null) {
                // Index 0 places the ad behind children added later, so the owner's overlays keep
                // drawing on top of it.
                viewContainer.addView(nativeExpressADView, 0, mNativeAdParams);
                // render leads the SDK to call onRenderSuccess or onRenderFail.
                nativeExpressADView.render();
                isShow = true;
            }
        }

        // False when there is no container or no cached ad view.
        return isShow;
    }

    public void setRefreshAfterClicking(boolean refreshAfterClicking) {
        this.refreshAfterClicking = refreshAfterClicking;
    }

    public void hideNativeAd() {
        // Goes through the same path as an SDK close, so adCallBack.onClosed fires here too.
        onADClosed(null);
    }

    public boolean isCached() {
        return nativeExpressADView != null;
    }

    public void destoryAd() {
        if (viewContainer != null) {
            // Only the references are dropped. Views already in the container are not removed.
            viewContainer = null;
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }
    }

    /****** ************* NativeExpressADListener ********************   **/

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD: " + adError.getErrorCode() + " -> " + adError.getErrorMsg());
        adCallBack.onFailed(adError);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.d(TAG, "onADLoaded: ");

        // Only the first element is kept, which matches COUNT of 1. An empty list would throw on
        // get(0).
        if (this.nativeExpressADView != null)
            this.nativeExpressADView.destroy();

        this.nativeExpressADView = list.get(0);
        if (autoShow) {
            if (refreshAfterClicking) {
                // With click refresh on, the new ad is shown only while the container is visible,
                // so a placement that was closed or hidden is not reopened.
                if (viewContainer != null && viewContainer.getVisibility() == View.VISIBLE)
                    showNativeAd();
            } else {
                showNativeAd();
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "onRenderFail: ");

        // A render failure is reported as a locally built AdError carrying code 6000 and an empty
        // message.
        adCallBack.onFailed(new AdError(6000, ""));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "onRenderSuccess: ");

        adCallBack.onSuccess(showOnFirstTime);

        // Later renders, such as after a click refresh, report false until a close resets this
        // flag.
        showOnFirstTime = false;
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "onADExposure: ");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // Each click loads a replacement ad and turns on autoShow.
        if (refreshAfterClicking)
            loadNativeAdDataAndShow();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "onADClosed: " + (nativeExpressADView == null));

        // removeAllViews takes out every child, including views the owner added such as a
        // countdown or logo, not just the ad view.
        if (viewContainer != null && viewContainer.getChildCount() > 0) {
            viewContainer.removeAllViews();
            viewContainer.setVisibility(View.GONE);
        }
        // Clearing the cache makes isCached false, and the reset flag makes the next render count
        // as a first view.
        this.nativeExpressADView = null;
        showOnFirstTime = true;

        adCallBack.onClosed();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    interface AdCallBack {
        void onSuccess(boolean isViewOnFirstTime);

        void onFailed(AdError adError);

        void onClosed();
    }
}
