/*
 * Initialises HMSAgent on startup and destroys it on terminate. It also configures SplashActivity
 * with resId 0 and 5000 ms, so the splash forwards at once.
 */
package wj.utils;

import com.huawei.android.hms.agent.HMSAgent;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.init(this);
        SplashActivity.init(0, 5000, true);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        HMSAgent.destroy();
    }
}
