/*
 * Installs MultiDex on the base context handed to attachBaseContext.
 */
package wj.utils;

import android.content.Context;
import android.support.multidex.MultiDex;

public class MultiDexApplicationDelegte {
    public void attachBaseContext(Context base) {
        MultiDex.install(base);
    }
}
