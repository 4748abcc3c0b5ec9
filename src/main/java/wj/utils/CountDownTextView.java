/*
 * A TextView that runs a countdown and writes its own text when the countdown starts, on each tick
 * and when it finishes, then notifies an optional listener. Callers set the duration, the interval
 * and the three texts through the setters, then call startCountTimer. The inner timer reads
 * millisInFuture and countDownInterval only when it is first built, so those two values must be
 * set before the first start. finishCountTimer cancels the timer and runs the finish step at once,
 * which updates the text and calls the listener.
 */
package wj.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    private static final String TAG = CountDownTextView.class.getSimpleName();
    private MyCountDownTimer myCountDownTimer;
    private long millisInFuture;
    private long countDownInterval;
    private String showTextOnStart;
    private String showTextOnTick;
    private String showTextOnFinish;
    private CountDownListener countDownListener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    public void setShowTextOnStart(String showTextOnStart) {
        this.showTextOnStart = showTextOnStart;
    }

    public void setShowTextOnTick(String showTextOnTick) {
        this.showTextOnTick = showTextOnTick;
    }

    public void setShowTextOnFinish(String showTextOnFinish) {
        this.showTextOnFinish = showTextOnFinish;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void startCountTimer() {
        // Only an exact zero is rejected. Both values are handed to the timer's constructor below.
        if (millisInFuture == 0 || countDownInterval == 0) {
            Log.e(TAG,"params error , millisInFuture or countDownInterval is 0");
            throw new IllegalArgumentException("params error , millisInFuture or countDownInterval is 0");
        }

        // The timer is built once and then reused, so later changes to the duration or interval do
        // not reach it.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer();
        }

        String strOnStart = showTextOnStart;
        try {
            // The format receives whole seconds as a string, so 6000 ms gives "6". If formatting
            // throws, for example on a null pattern, the raw start text is shown instead.
            strOnStart = String.format(showTextOnStart,millisInFuture/1000 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "startCountTimer: " + strOnStart);
        setText(strOnStart);
        myCountDownTimer.start();
    }

    public void stopCountTimer() {
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
    }

    public void finishCountTimer() {
        if (myCountDownTimer != null) {
            stopCountTimer();
            // onFinish is called directly because a cancelled timer does not call it. This shows
            // the finish text and calls the listener right away.
            myCountDownTimer.onFinish();
        }
    }

    class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer() {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text changes only when the pattern holds a "%". The seconds are truncated by
            // integer division, so 5400 ms shows "5".
            if (!TextUtils.isEmpty(showTextOnTick) && showTextOnTick.contains("%"))
                setText(String.format(showTextOnTick,millisUntilFinished /1000 + ""));
        }

        @Override
        public void onFinish() {
            setText(showTextOnFinish);

            if (countDownListener != null)
                countDownListener.onFinish();
        }
    }

    interface CountDownListener {
        void onFinish();
    }
}
