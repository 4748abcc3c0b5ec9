/*
 * Sends statistics to remote endpoints by HTTP POST and logs the outcome. userActiveStatistics
 * posts a field map built from the activity and device id, and on success stores the returned ad
 * interval in shared preferences. adEventStatistics builds its path from the ad type, event type
 * and record id, and sends the ad id as a URL parameter. In both, a response act of 0 means
 * success and any other value is logged as a failure.
 */
package com.fenvabex.statistics.v1;

import android.app.Activity;
import android.util.Log;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.statistics.FieldUtils;
import com.fenvabex.statistics.v1.reponse.AdRootResponse;
import com.fenvabex.statistics.v1.reponse.UserRootResponse;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.UtilsManager;

public final class StatisticsHelper {

    /**
     * Throws, so even reflective instantiation fails; every member is static.
     */
    private StatisticsHelper() {
        throw new IllegalArgumentException("don't instantiate this class.");
    }

    public static void userActiveStatistics(String url, Activity activity, String udid) {
        HttpRequest request = new HttpRequest.ClientBuilder()
                .addBodyParams(FieldUtils.creatUserActiveFieldMap(activity, udid))
                .build();

        // The post uses the application context from UtilsManager; the activity passed in only
        // feeds the field map.
        HttpUtils.getInstance().post(UtilsManager.getAppContext(), url, request, new BeanCallback<UserRootResponse>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    Log.e(" game_statistics...", "user active log failed. " + throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(UserRootResponse userRootResponse) {
                if (userRootResponse == null) return;
                if (userRootResponse.getAct() == 0) {
                    Log.i(" game_statistics...", "user active log success. ");
                    if (userRootResponse.getMessage() != null) {
                        // Stored only when act is 0 and a message object is present; otherwise the
                        // previously stored interval is kept.
                        SPUtils.getInstance().put("gdt_ad_interval_time", userRootResponse.getMessage().getAdIntervalTime());
                    }
                } else {
                    Log.e(" game_statistics...", "user active log failed. " + userRootResponse.getAct());
                }
            }
        });
    }

    public static void adEventStatistics(String adType, String eventType, String recordId, String adId) {
        // Arguments are joined as given; for example adType banner, eventType click and recordId 7
        // give a path ending in /service/banner/feedback/click/7.
        String url = "http://stats-stat.example/service/" + adType + "/feedback/" + eventType + "/" + recordId;

        HttpRequest request = new HttpRequest.ClientBuilder()
                .addUrlParams("adid", adId)
                .build();

        HttpUtils.getInstance().post(UtilsManager.getAppContext(), url, request, new BeanCallback<AdRootResponse>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    Log.e(" game_statistics...", "ad event failed. " + throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(AdRootResponse adRootResponse) {
                // A null body is ignored without logging, whereas transport errors are logged in
                // onFailure.
                if (adRootResponse == null) return;
                if (adRootResponse.getAct() == 0) {
                    Log.i(" game_statistics...", "ad event success. ");
                } else {
                    Log.e(" game_statistics...", "ad event failed. " + adRootResponse.getMessage());
                }
            }
        });
    }
}
