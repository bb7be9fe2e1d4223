/*
 * Counts down on a TextView used as a resend button. Each tick disables clicks and shows the
 * seconds left, and the finish restores the retry label and re-enables clicks.
 */
package com.syvador.game.slsdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SLCountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public SLCountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows 59.
        String time = String.format("重新发送(%ss)", millisUntilFinished / 1000);
        mTextView.setClickable(false);
        mTextView.setText(time);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
