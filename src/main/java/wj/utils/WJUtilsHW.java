/*
 * Binds the base WJUtils lifecycle and message hooks to HMS connection, sign-in and payment, a
 * banner and interstitial ad pair, and the LBPromo SDK. start creates both ads. onStart connects
 * HMS and then checks for updates, registers this object as the login callback, syncs IAP info and
 * starts the promo SDK. registerIap must run before requestIap or unRegisterIap, because it sets
 * hmsIap and huaweiAppId. Game requests arrive as integer action codes in onHandleMessage and
 * onHandleRetStringMessage. A stored shield flag, set by action 35, blocks every ad action, and
 * login callbacks drive the sign-in button's icon and click behaviour.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import lb.moregame.LBMoreGameDataCenter;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.java.huawei.R;
import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;

public class WJUtilsHW extends WJUtils  implements IPayCallBack, ILoginCallback{
	private RelativeLayout huaweiSignInButtonContainer = null;
	private ImageButton huaweiSignInButton = null;
	/**
	 * Holds the result of the last login callback and starts false; it decides whether a click
	 * logs in or out and which icon is shown.
	 */
	private boolean huaweiSignInStatus = false;
	/**
	 * Stays null until registerIap runs, and both requestIap and unRegisterIap dereference it.
	 */
	private HmsIAP hmsIap;
	private String huaweiAppId;


	private GDTBannerAd bannerAd;
	private GDTNativeInterstitialAd interstitialAd;

	@Override
	public void start(WJUtilsInterface activity){
		super.start(activity);
		String appId = AppInfoUtils.getMetaDataString("GDT_APP_ID");
		String bnUnitId = AppInfoUtils.getMetaDataString("GDT_BANNER_ID");
		bannerAd = new GDTBannerAd(getActivity(), getAbsLayout(), appId, bnUnitId, 30, false);
		bannerAd.create();

		String intUnitId = AppInfoUtils.getMetaDataString("GDT_NATIVE_INTERSTITIAL_ID");
		interstitialAd = new GDTNativeInterstitialAd(getActivity(), 500, 0, appId, intUnitId);
		interstitialAd.create();
	}

	@Override
	public void onStart(){
		super.onStart();
		hmsConnect(getActivity());
		registerIDService();
		// This runs here and again in onResume, so a fresh start normally syncs twice.
		syncIapInfoFormServer("https://iap.vendor.example/huawei");
		startLBPromotion();
	}

	@Override
	public void onResume(){
		super.onResume();
		syncIapInfoFormServer("https://iap.vendor.example/huawei");
	}

	private void getHWAppId(){
		WJLog.LOGD("get HW AppId");
		huaweiAppId = getMetaData("com.huawei.hms.client.appid");
		// A missing ID only shows a dialog and execution goes on; the empty value is then sent as
		// applicationID in every pay request.
		if("".equals(huaweiAppId)){
			showMsgDialog("错误|请在AndroidManifest.xml中配置华为应用ID.");
		}
	}

	@Override
	public void onPause(){
		super.onPause();
        LBPromo.getInstance().onPause();
	}

	@Override
	public void registerIap() {
		getHWAppId();
		hmsIap = new HmsIAP(getActivity().getApplicationContext());
		// The callback is set before the check so the check's result can reach this class's
		// IPayCallBack methods.
		hmsIap.setPayCallBack(this);
		hmsIap.checkPayByOnCreat();
	}

	@Override
	public void unRegisterIap() {
		hmsIap.release();
	}

	public void hmsConnect(final Activity activity) {
		HMSAgent.connect(activity, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				// The update check is chained to the connect result and runs whatever rst is.
				hmsCheckUpdate(activity);
			}
		});
	}

	public void hmsCheckUpdate(final Activity activity) {
		HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
			@Override
			public void onResult(int rtnCode) {

			}
		});
	}

	@Override
	protected void requestIap(String pID) {
		if(null == pID){
			WJLog.LOGE("Error: Iap Call back value is null.");
			return;
		}

		// Only the part before the first comma is the product ID.
		if(pID.contains(",")){
			// For example "sku1,extra" becomes "sku1", and ",x" becomes an empty ID, which then
			// goes to the lookup.
			pID = pID.split(",")[0];
		}
		XmlUtils.IapInfo obj = XmlUtils.getInstance(getActivity()).getIapInfoByPID(pID);
		if(null == obj){
			WJLog.LOGE("Error: get IAP info failed." + pID);
			return;
		}

		// These keys are what createPayReq reads to build the request; amount and the app ID come
		// from the XML product entry and registerIap.
		Map<String,Object> map = new HashMap<>();
		map.put("productDesc", obj.getProductDescription());
		map.put("productName", obj.getProductName());

		JSONObject object = new JSONObject();
		try {
			object.put("productId", obj.getProductID());
			// This carries the product ID as a JSON string, for example {"productId":"sku1"}; if
			// put throws, the key is left out of the map.
			map.put("extReserved", object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		map.put("amount", obj.getProductPrice());
		map.put("applicationID", huaweiAppId);
		hmsIap.pay(hmsIap.createPayReq(map));
	}


	public void registerIDService() {
		HmsID.HMSID.setLoginCallback(this);
	}
	private void logIn() {
		HmsID.HMSID.signIn(true);
	}

	private void logOut() {
		HmsID.HMSID.signOut();
	}

	@Override
	protected String getPlatformMoreGameUrl() {
		return "";
	}

	@Override
	public void extractObbFile() {
		// Nothing to do.
	}

	@Override
	public void registerNotification() {
		// Nothing to do.
	}

	@Override
	public String getStoreName() {
		return null;
	}

	@Override
	public String getPlatformName() {
		return null;
	}

	@Override
	protected void onActivityCreate() {

	}

	@Override
	protected void onActivityStart() {

	}

	@Override
	protected void onActivityStop() {

	}

	@Override
	protected void onActivityPause() {

	}

	@Override
	protected void onActivityResume() {

	}
	
	@Override
	protected String onHandleRetStringMessage(int actiontype, String param) {
		String ret = null;
		// Each case sets ret only when it has an answer, so a null ret, such as when bannerAd is
		// null, falls through to the base handler. Shielded cases instead return fixed answers
		// without consulting the base.
		switch(actiontype){
		case 36:
		case 57:{
			if(adAlreadyShield()){
				return "N";
			}

			if(bannerAd != null){
				ret = bannerAd.isShown() ? "Y" : "N";
			}
		}break;
		case 102:{
			if(adAlreadyShield()){
				return "{0,0}";
			}

			if(bannerAd != null){
				ret = bannerAd.getBnWH();
			}

		}break;
		case 52:{
			if(adAlreadyShield()){
				return "0";
			}

			// This reports connectivity as "1" or "0", but returns "0" whenever ads are shielded.
			ret = isInternetConnected() ? "1" : "0";
		}break;

		case 105:{
			ret = DeviceUtils.getDeviceIdV2();
		}break;
		}
		
		return ret != null ? ret : super.onHandleRetStringMessage(actiontype, param);
	}

	private boolean adAlreadyShield(){
		// The flag is written only by action 35 in onHandleMessage, and no code here clears it.
		return "ad_is_shield".equals(SPUtils.getInstance().getString("hauwei_ad_states"));
	}

	@Override
	protected boolean onHandleMessage(Message msg) {
		// true tells the caller the action was handled, while the default case returns false so
		// the caller can handle the action itself.
		boolean ret = true;
		
		int action = msg.what;
		Bundle data = msg.getData();
		// param may be null when the sender put no "param" entry; only the banner show action uses
		// it.
		String param = data.getString("param");

		switch(action){
		case 115:
			showSignInButton();
			break;
		case 116:
			hideSignInButton();
			break;
		case 12:
			if(!adAlreadyShield() && bannerAd != null){
				bannerAd.showAd(param);
			}
			break;
		case 13:
			if(!adAlreadyShield() && bannerAd != null){
				bannerAd.hideAd();
			}
			break;
		case 35:
			WJLog.LOGD("remove ads ");
			// Shielding happens once, so a repeated 35 does nothing; it also destroys the banner,
			// while the interstitial object is kept.
			if(!adAlreadyShield()){
				SPUtils.getInstance().put("hauwei_ad_states", "ad_is_shield");
				if(bannerAd != null){
					bannerAd.destroyAd();
				}
			}
			break;
		case 31:
			WJLog.LOGD("show inter1");
			if(!adAlreadyShield()){
				// Action 31 lets the promo interstitial go first, and 51 passes true to skip the
				// promo and go straight to the interstitial ad.
				showInterstitial(false);
			}
			break;
		case 51:
			WJLog.LOGD("show inter2");
			if(!adAlreadyShield()){
				showInterstitial(true);
			}
			break;

		default:
			ret = false;
			break;
		}
		
		return ret;
	}

	/**
	 * When isRew is false and more-games is enabled, an available promo interstitial is tried
	 * first. interstitialAd is used whenever that was skipped or showInterstitial returned false.
	 */
	private void showInterstitial(boolean isRew){
		boolean isShow = false;
		if(!isRew){
			if(LBMoreGameDataCenter.getInstance().isMoregameEnabled()){
				if(LBPromo.hasInstance() && LBPromo.getInstance().hasInterstitial()){
					isShow = LBPromo.getInstance().showInterstitial();
				}
			}
		}
		if(!isShow){
			interstitialAd.showAd();
		}
	}
	@Override
	protected boolean canExitGame() {
		return true;
	}

	private void showSignInButton() {
		WJLog.LOGD("Show Huawei Sign In Button.");
		if (huaweiSignInButtonContainer == null) {
			huaweiSignInButtonContainer = new RelativeLayout(getActivity());
			// The button is a 40dp square, placed 7dp from the top and from the chosen side edge.
			final int sideLen = dip2px(getActivity().getApplicationContext(), 40);
			final int offset = dip2px(getActivity().getApplicationContext(), 7);
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(showButtonLeft()){
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.setMargins(offset, offset, 0, 0);
			}else{
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlParams.setMargins(0, offset, offset, 0);
			}
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The container is built only on the first call; later calls only make it visible
			// again.
			getAbsLayout().addView(huaweiSignInButtonContainer, rlParams);

			huaweiSignInButton = new ImageButton(getActivity());
			huaweiSignInButton.setBackgroundColor(Color.TRANSPARENT);
			huaweiSignInButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			huaweiSignInButton.setPadding(0, 0, 0, 0);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(sideLen, sideLen);
			huaweiSignInButton.setLayoutParams(p);
			// This applies the icon for the current login state to the new button.
			setHuaweiSignInStatus(huaweiSignInStatus);
			huaweiSignInButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Clicks are ignored while the container is hidden, since hiding uses
					// INVISIBLE rather than removing the view.
					if (huaweiSignInButtonContainer.getVisibility() != View.INVISIBLE) {
						if (huaweiSignInStatus) {
							logOut();
						} else {
							logIn();
						}
					}
				}
			});
			huaweiSignInButtonContainer.addView(huaweiSignInButton);
		} else {
			huaweiSignInButtonContainer.setVisibility(View.VISIBLE);
		}
	}

	private boolean showButtonLeft(){
		String pkg = getPackageName();
		// Only packages whose name contains "pethospital" get the left-side placement.
		return pkg.contains("pethospital");
	}
	private void hideSignInButton() {
		WJLog.LOGD("Hide Huawei Sign In Button.");
		if (huaweiSignInButtonContainer != null) {
			// INVISIBLE keeps the container in the layout, so showSignInButton can restore it
			// without rebuilding.
			huaweiSignInButtonContainer.setVisibility(View.INVISIBLE);
		}
	}

	private void setHuaweiSignInStatus(boolean isLoggedIn) {
		huaweiSignInStatus = isLoggedIn;
		// View.post queues the icon change on the main thread, and the runnable reads the field
		// when it runs, so the latest status wins.
		huaweiSignInButton.post(new Runnable() {
			@Override
			public void run() {
				if (huaweiSignInButton != null) {
					int rId = huaweiSignInStatus ? R.drawable.logout : R.drawable.login;
					huaweiSignInButton.setImageResource(rId);
				}
			}
		});
	}

	private void startLBPromotion(){
		String pkgName = activityObj.getApplicationContext().getPackageName();
		String channel = AppInfoUtils.getFenvabexChannel();
		// Start LBPromo
		LBPromo.getInstance().initSDK(getActivity(), getAbsLayout(), pkgName, channel);
		// initSDK comes first because the rest of the class calls LBPromo.getInstance() only after
		// this setup.
		LBPromo.getInstance().startInterstitial();
	}

	@Override
	public void paySuccess(String productIndex) {
		WJUtils.alert("购买成功", "您已经成功购买此产品");
		// A user-started purchase shows an alert and then credits the product.
		WJUtils.iapSuccess(productIndex);
	}

	@Override
	public void payFailed(int errorCode) {
		WJUtils.alert("购买失败", "请稍后重试");
		WJLog.LOGE("pay failed. " + errorCode);
	}

	@Override
	public void checkPaySuccess(String productIndex) {
		// A restored or pending purchase found by the check is credited without an alert.
		WJUtils.iapSuccess(productIndex);
	}

	@Override
	public void checkPayFailed(int errorCode) {
		WJLog.LOGE("check pay failed. " + errorCode);
	}

	@Override
	public void onLoginSuccess() {
		setHuaweiSignInStatus(true);
	}

	@Override
	public void onLoginFailed(int errorCode) {
		// A failed login resets the state to logged out, so the next click retries the login.
		setHuaweiSignInStatus(false);
		WJLog.LOGE("login in failed. " + errorCode);
	}

	@Override
	public void onLogOutFailed(int rtnCode) {
		WJLog.LOGE("login out failed. " + rtnCode);
	}

	@Override
	public void onLogOutSuccess() {
		WJUtils.alert("", "华为账号退出登录成功");
		// The alert is shown before the status flips back to logged out.
		setHuaweiSignInStatus(false);
	}
}
