package com.eltevik.ddfm.utils.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown on the "send code" button: disabled with the seconds left while it runs, enabled
 * again with the finish text at the end.
 */
public class TimeCount extends CountDownTimer {

    private final TextView mButton;
    private final String mTickText;
    private final String mFinishText;

    /**
     * @param millisInFuture the whole countdown in ms
     * @param countDownInterval ms between updates
     * @param button the button to update
     * @param tickText shown before the seconds left while counting
     * @param finishText shown when the countdown ends
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView button, String tickText, String finishText) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mTickText = tickText;
        mFinishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setClickable(false);
        mButton.setText(mTickText + "(" + (millisUntilFinished + 999) / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        mButton.setText(mFinishText);
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }
}
