/*
 * Launch screen whose image, duration and skip-button visibility are held in static fields, which
 * init() sets for every later instance. onCreate() applies the orientation from manifest
 * meta-data. It then either forwards at once when no image is set, or shows the image with a
 * CountDownTimer. The timer's ticks update the skip label and its finish opens the game activity.
 * The skip button and the timer both end through finishSplash().
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import wj.utils.java.huawei.R;

/**
 * Image splash that counts down and then starts com.fenvabex.AppActivity. It is configured through
 * the static init() before launch.
 */
public class SplashActivity extends Activity {

    private static final String LANDSCAPE = "landscape";
    private static final String PORTRAIT = "portrait";
    private static final String SPLASH_SCREEN_ORIENTATION = "SCREEN_ORIENTATION";
    private static final String SPLASH_ACTION = ".cocosAct";
    private static final long TIME_INTERVAL = 1000;
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Splash length in ms; default 2000, changed only by init() values of at least TIME_INTERVAL.
     */
    private static long delayed = 2000;
    /**
     * 0 means no image, which skips the splash entirely.
     */
    private static int resId = 0;
    private static boolean buttonShow = true;

    public static void init(int resId, long delayed, boolean buttonShow){
        SplashActivity.resId = resId;
        SplashActivity.buttonShow = buttonShow;
        // Shorter values are ignored and the previous length stays, e.g. init(r, 500, true) keeps
        // 2000.
        if (delayed >= TIME_INTERVAL){
            SplashActivity.delayed = delayed;
        }
    }

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reopening the task delivers this flag; finishing here keeps the game activity from being
        // launched a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        String orientationParam = getScreenOrientationParam();
        setScreenOrientation(orientationParam);
        // With resId 0 the layout is never inflated and the game activity opens immediately.
        if (resId == 0){
            finishSplash();
        } else {
            setContentView(R.layout.activity_huawei_splash);

            ImageView imSplash = findViewById(R.id.imSplash);
            imSplash.setImageResource(resId);

            final Button skipButton = findViewById(R.id.btSkip);
            // The label uses whole seconds, so 5000 ms shows 5 | 跳过.
            skipButton.setText(delayed / TIME_INTERVAL + " | 跳过");
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onFinish() is called directly to open the game now. cancel() then stops the
                    // pending ticks and the scheduled finish, so the finish does not run twice.
                    timer.onFinish();
                    timer.cancel();
                }
            });
            if (!buttonShow) {
                skipButton.setVisibility(View.INVISIBLE);
            }

            timer = new CountDownTimer(delayed, TIME_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4987 ms left shows 4.
                    skipButton.setText(millisUntilFinished / TIME_INTERVAL + " | 跳过");
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish: ");
                    finishSplash();
                }
            };
            timer.start();
        }
    }

    private void setScreenOrientation(String screenOrientationParam) {
        Log.d(TAG, "setScreenOrientation: " + screenOrientationParam);
        // Null, empty and unknown values leave the orientation as it is. A change is requested
        // only when the current orientation differs from the wanted one.
        if (!TextUtils.isEmpty(screenOrientationParam)) {
            if (screenOrientationParam.equals(LANDSCAPE)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (screenOrientationParam.equals(PORTRAIT)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private String getScreenOrientationParam() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = this.getPackageManager()
                    .getApplicationInfo(
                            getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            // Null comes back when the package lookup fails or the key is absent, and
            // setScreenOrientation() treats that as no preference.
            String result = applicationInfo.metaData.getString(SPLASH_SCREEN_ORIENTATION);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void finishSplash() {
        try {
            // The game activity is loaded by name; if the class is missing the error is logged and
            // the splash stays open.
            Class<?> cls = Class.forName("com.fenvabex.AppActivity");
            Intent intent = new Intent(this, cls);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "ERROR: do not find AppActivity.class. ");
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown is cancelled, so it cannot open the game after destruction.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
