package com.fenvabex.sdk.promo;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lb.moregame.LBMoreGameDataCenter;

/**
 * Stand-in for the promo SDK, which no public registry serves. initSDK and startInterstitial make
 * an interstitial ready; showInterstitial shows it as a plain full-size promo view in the layout
 * given to initSDK, which a tap closes. initSDK also enables more-games.
 */
public class LBPromo {
    private static final String TAG = "LBPromo";
    private static LBPromo sInstance;
    private ViewGroup mLayout;
    private boolean mInterstitialReady;

    public static synchronized LBPromo getInstance() {
        if (sInstance == null) {
            sInstance = new LBPromo();
        }
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public void initSDK(Activity activity, ViewGroup layout, String pkgName, String channel) {
        mLayout = layout;
        mInterstitialReady = true;
        LBMoreGameDataCenter.getInstance().setMoregameEnabled(true);
    }

    public void startInterstitial() {
        mInterstitialReady = mLayout != null;
    }

    public boolean hasInterstitial() {
        return mInterstitialReady;
    }

    public boolean showInterstitial() {
        if (!mInterstitialReady) {
            return false;
        }
        mInterstitialReady = false;
        Log.d(TAG, "show interstitial");
        final TextView promo = new TextView(mLayout.getContext());
        promo.setText("推荐游戏");
        promo.setTextColor(Color.WHITE);
        promo.setGravity(Gravity.CENTER);
        promo.setBackgroundColor(0xffad1457);
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.removeView(promo);
            }
        });
        mLayout.addView(promo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public void onPause() {
    }
}
