/*
 * Reports an install or active event for this device each time start runs. create stores the
 * activity in a static weak reference that every instance shares. start runs DeviceIdTask on the
 * application context; the task looks up a device id off the main thread and posts it as message
 * 1000 to a main-looper handler. The handler picks the install endpoint when shared preferences
 * record a first open, and the active endpoint after that. It then hands the id and activity to
 * StatisticsHelper.userActiveStatistics.
 */
package com.fenvabex.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresPermission;
import android.util.Log;

import com.fenvabex.statistics.v1.StatisticsHelper;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.google.DeviceUtilsGoogle;

import java.lang.ref.WeakReference;

public final class UserStatisticsManager {

    // Receives the device id (what == 1000) and reports install or active on the main thread.
    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                // A null id or a collected activity drops the report and leaves the first-open
                // flag as it was, so a later successful start still reports install.
                if (msg.obj != null && sActivityWeakReference != null
                        && sActivityWeakReference.get() != null) {
                    boolean isFirstOpen = SPUtils.getInstance().getBoolean("is_first_open", true);
                    String url = "https://stats-sum.example/user/active";
                    if (isFirstOpen) {
                        Log.i(" game_statistics...", "is first open. ");
                        // The flag is cleared before the request is sent, so a failed install
                        // upload is not retried as install; later runs report active.
                        SPUtils.getInstance().put("is_first_open", false);
                        url = "https://stats-sum.example/user/install";
                    }
                    StatisticsHelper.userActiveStatistics(url, sActivityWeakReference.get(), (String) msg.obj);
                } else {
                    Log.e(" game_statistics...", "get device id failed. ");
                }
            }
        }
    };

    /**
     * Static, so each create call replaces the activity that the handler uses for any message
     * still pending.
     */
    private static WeakReference<Activity> sActivityWeakReference;

    private UserStatisticsManager(Activity context) {
        sActivityWeakReference = new WeakReference<>(context);
    }

    public static UserStatisticsManager create(Activity context) {
        return new UserStatisticsManager(context);
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public void start() {
        // Requires a prior create; if the activity has already been collected, no task is started.
        if (sActivityWeakReference.get() != null) {
            new DeviceIdTask(sActivityWeakReference.get().getApplicationContext()).execute();
        }
    }

    private static final class DeviceIdTask extends AsyncTask<String, Void, String> {

        private WeakReference<Context> contextWeakReference;

        @RequiresPermission("android.permission.READ_PHONE_STATE")
        public DeviceIdTask(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        @RequiresPermission("android.permission.READ_PHONE_STATE")
        @Override
        protected String doInBackground(String... strings) {
            String deviceId = null;
            // The channel decides where the id comes from: the Google Play lookup for the
            // GOOGLE_PLAY channel, DeviceUtils otherwise. A null result reaches the handler as a
            // failure.
            if ("GOOGLE_PLAY".equals(AppInfoUtils.getFenvabexChannel())) {
                Log.i(" game_statistics...", "is google channel, get google ads id. ");
                deviceId = DeviceUtilsGoogle.getDeviceIdByGooglePlay(contextWeakReference.get());
            } else {
                Log.i(" game_statistics...", "not google channel, get device id. ");
                deviceId = DeviceUtils.getDeviceIdV2();
            }
            return deviceId;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Message message = Message.obtain();
            message.what = 1000;
            message.obj = s;
            HANDLER.sendMessage(message);
        }
    }
}
