/*
 * Launch screen that shows a full-screen splash ad inside the layout container. It finishes at
 * once if the activity was only brought back to the front. If the channel and a stored flag mark
 * ads as blocked, it opens com.fenvabex.AppActivity directly instead. The ad object receives this
 * activity's pause and resume, and the back key is swallowed while the splash is up.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.SPUtils;

import java.lang.reflect.Field;

import wj.utils.gdt.R;

public class GDTSplashActivity extends Activity {
    private static final boolean NATIVE = false;// 是否切换自渲染开屏
    private GDTGeneralFullScreenAd mGenFullScreenAd;
    private GDTNativeFullScreenAd mNtFullScreenAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从后台被带到前台时直接结束开屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gdt_splash);
        // 判断华为广告是否屏蔽
        if ("HUAWEI".equals(AppInfoUtils.getFenvabexChannel()) && "ad_is_shield".equals(SPUtils.getInstance().getString("hauwei_ad_states"))) {
            try {
                if (!isFinishing()) {
                    // The target is looked up by name; if it is absent the stack trace is printed
                    // and this activity stays on its layout with no ad.
                    startActivity(new Intent(GDTSplashActivity.this, Class.forName("com.fenvabex.AppActivity")));
                    finish();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // In this branch no ad object is created, so the lifecycle methods below skip the ad.
            return;
        }

        final ViewGroup container = this.findViewById(R.id.fm_splash_ontainer);
        final ImageView view = this.findViewById(R.id.im_fenvabex_logo);
        String GDT_APPID = AppInfoUtils.getMetaDataString("GDT_APP_ID");
        String GDT_SPLASH_ID = AppInfoUtils.getMetaDataString("GDT_SPLASH_ID");
        // create() starts the ad, which gets this activity and the container it draws into.
        mGenFullScreenAd = new GDTGeneralFullScreenAd(this, null, container, GDT_APPID, GDT_SPLASH_ID, 0);
        mGenFullScreenAd.create();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGenFullScreenAd != null) {
            mGenFullScreenAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGenFullScreenAd != null) {
            mGenFullScreenAd.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads a public static String field, APP_SCREEN_ORIENTATION, from the BuildConfig class in
     * the app's package, found by name. Any of the three lookup failures yields an empty string.
     */
    public String getScreenOrientationParam(){
        try {
            String classStr = getPackageName() + ".BuildConfig";
            Class<?> clazz = Class.forName(classStr);
            Field field = clazz.getField("APP_SCREEN_ORIENTATION");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back does not leave the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
