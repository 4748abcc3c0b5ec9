/*
 * Hands the base context to a MultiDexApplicationDelegte while it attaches, then initializes
 * UtilsManager with this application once it is created.
 */
package wj.utils;

import android.app.Application;
import android.content.Context;

import com.fenvabex.utils.UtilsManager;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        new MultiDexApplicationDelegte().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UtilsManager.init(this);
    }
}
