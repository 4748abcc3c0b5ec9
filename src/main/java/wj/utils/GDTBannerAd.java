/*
 * Wraps the SDK's BannerView. create builds the view, adds it horizontally centred to the parent
 * container, keeps it invisible and requests an ad. showAd later places the view at the top or
 * bottom and reveals it, hideAd hides it, and destroyAd releases it and detaches it. The class is
 * its own listener, so the SDK's receive, no-ad, close and exposure callbacks keep adIsLoaded and
 * the measured size up to date for isShown and getBnWH. Until create runs, the other calls do
 * nothing because mBannerView is null. The layout rules take effect only when the container is a
 * RelativeLayout.
 */
package wj.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.utils.ConvertUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerAd implements BannerADListener {


    private static final String TAG = GDTBannerAd.class.getSimpleName();
    private Activity mActivity;
    private ViewGroup mContainer;
    private String mAdAppId;
    private String mUnitId;
    /**
     * Set to true when an ad is received, and to false on no-ad or close.
     */
    private boolean adIsLoaded;

    private BannerView mBannerView;
    private int mRefreshInterval = 30; //刷新间隔，单位为秒
    private boolean mShowCloseBT; //是否显示用户关闭按钮
    /**
     * Measured pixel size captured at exposure. Both values stay 0 until the first exposure.
     */
    private int mBannerW;
    private int mBannerH;

    /**
     * @param activity
     * @param parentContainer 父容器
     * @param adAppId         在广点通注册的AppId
     * @param unitId          在广点通注册的接入点唯一标识(PosId)
     * @param interval        刷新间隔，单位为秒
     * @param showCloseBT     是否显示关闭按钮
     */
    public GDTBannerAd(Activity activity, ViewGroup parentContainer, String adAppId, String unitId, int interval, boolean showCloseBT) {
        mActivity = activity;
        mContainer = parentContainer;
        mAdAppId = adAppId;
        mUnitId = unitId;
        mRefreshInterval = interval;
        mShowCloseBT = showCloseBT;
    }

    public void create() {
        //创建BannerView
        mBannerView = new BannerView(mActivity, ADSize.BANNER, mAdAppId, mUnitId);
        //设置广告轮播时的刷新间隔
        mBannerView.setRefresh(mRefreshInterval);
        //是否显示关闭按钮
        mBannerView.setShowClose(mShowCloseBT);
        //广告条的事件监听器
        mBannerView.setADListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The view is attached before loading so the SDK has a parent to lay it out in. It stays
        // invisible until showAd.
        mContainer.addView(mBannerView, params);
        //先隐藏，再加载广告数据
        mBannerView.setVisibility(View.INVISIBLE);
        loadAd();
    }

    public void loadAd() {
        if (mBannerView != null)
            mBannerView.loadAD();
    }

    /**
     * @param showPosition x,y,-1(top)\-2(bottom)
     */
    public void showAd(String showPosition) {
        if (mBannerView != null) {
            changePosition(showPosition);

            mBannerView.setVisibility(View.VISIBLE);
        }
    }

    private void changePosition(String showPosition) {
        if (mBannerView != null) {
            // showPosition is read as comma-separated fields, and only the third is used. For
            // example, "0,0,-1" aligns the banner to the top and "0,0,-2" to the bottom. A string
            // with fewer than three fields throws ArrayIndexOutOfBoundsException.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            //根据第三个参数决定 banner 在顶部还是底部
            params.addRule(showPosition.split(",")[2].equals("-1") ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The new params replace those set in create, with horizontal centring added again.
            mBannerView.setLayoutParams(params);
        }
    }

    public void hideAd() {
        if (mBannerView != null)
            mBannerView.setVisibility(View.INVISIBLE);
    }

    public void destroyAd() {
        if (mBannerView != null) {
            mBannerView.destroy();
            if (mContainer != null)
                mContainer.removeView(mBannerView);
        }
    }

    public boolean isShown() {
        // True only if an ad has been received and not closed, and View.isShown confirms the view
        // and its ancestors are visible.
        return adIsLoaded && mBannerView != null && mBannerView.isShown();
    }

    public String getBnWH(){
        Log.d(TAG, "getBnWH: " + mBannerW +"|" + mBannerH);

        // Returns "{w,h}". Before any exposure, either dimension is 0, so the result falls back to
        // width 100 and a height of 53 dp converted by ConvertUtils.dip2px.
        return mBannerW == 0 || mBannerH == 0 ?
                "{100," + ConvertUtils.dip2px(53) + "}"
                :
                "{" + mBannerW + "," + mBannerH + "}";
    }

    /**
     * ************** BannerADListener ********************
     **/

    @Override
    public void onNoAD(AdError adError) {
        adIsLoaded = false;
        Log.e(TAG, "onNoAD: " + adError.getErrorCode() + "|" + adError.getErrorMsg());
    }

    @Override
    public void onADReceiv() {
        adIsLoaded = true;
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "ad exposure ");
        // Read at exposure, when the view has been laid out and the measured values are
        // meaningful.
        mBannerW = mBannerView.getMeasuredWidth();
        mBannerH = mBannerView.getMeasuredHeight();
    }

    @Override
    public void onADClosed() {
        adIsLoaded = false;
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
