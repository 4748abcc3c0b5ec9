package com.fenvabex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import wj.utils.WJUtilsHW;
import wj.utils.WJUtilsInterface;

/**
 * The game's activity, which both splash screens open. The game itself is not part of this
 * project: it talks to the platform through WJUtils, and what it receives is logged here.
 */
public class AppActivity extends Activity implements WJUtilsInterface {
    private static final String TAG = AppActivity.class.getSimpleName();
    private final WJUtilsHW mUtils = new WJUtilsHW();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start casts this to Activity and adds a view to its window, so it must come after
        // super.onCreate, and this must implement WJUtilsInterface.
        mUtils.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUtils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUtils.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUtils.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only IAP is unregistered on destroy; WJUtils has no destroy hook for the platform
        // subclass.
        mUtils.onDestroy();
    }

    @Override
    public void onIapSuccess(String productIndex) {
        // Runs on whichever thread called WJUtils.iapSuccess.
        Log.i(TAG, "the game received product " + productIndex);
    }
}
