/*
 * Runs a countdown on a given button: each tick greys it out, blocks clicks and shows the whole
 * seconds left. When time runs out, the button turns yellow again, reads 重新获取 and becomes
 * clickable.
 */
package com.brinevan.ccschool.ui.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.brinevan.ccschool.R;

/**
 * Disables the button and shows the remaining seconds while counting down.
 */
public class ButtonCountDownTimer extends CountDownTimer {

    private Button button;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setTextColor(Color.parseColor("#969696"));
        button.setBackgroundResource(R.drawable.shape_corner_gray);
        // Integer division truncates, so 59999 ms left shows as 59s.
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setTextColor(Color.parseColor("#000000"));
        button.setBackgroundResource(R.drawable.shape_corner_yellow);
        button.setText("重新获取");
        button.setClickable(true);
    }

}
