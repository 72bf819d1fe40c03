/*
 * A panel built in code with a spinner, a countdown hint and a "返回" text. initAnimation starts an
 * endless rotation and a WAIT_SECONDS countdown whose hint updates on each tick. When the
 * countdown ends, the spin stops, time is cleared and the listener set through WaitBackListener
 * runs. The listener is read only at that moment, so it can be set any time before the end; if it
 * is null, the panel just stops. The panel never hides itself, so callers hide it in their
 * listener.
 */
package com.melnetor.e.apicloud.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付后等待支付结果的面板：转圈并倒计时，倒计时结束交给 setWaitBackListener（页面重新加载查看结果），
 * “返回”交给 setBackListener。
 */
public class WaitPayResultRel extends RelativeLayout {
    public static final int WAIT_SECONDS = 5;

    public interface setWaitBackListener {
        void setWatBack();
    }

    /**
     * This is public and set to null when the countdown finishes, so a non-null value means a
     * countdown is running that outside code can cancel.
     */
    public CountDownTimer time;
    private setWaitBackListener waitBackListener;
    private final ProgressBar loading;
    private final TextView hint;
    private final TextView back;

    public WaitPayResultRel(Context context) {
        this(context, null);
    }

    public WaitPayResultRel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFFFFFFF);
        loading = new ProgressBar(context);
        hint = new TextView(context);
        back = new TextView(context);
        back.setText("返回");
        box.addView(loading);
        box.addView(hint);
        box.addView(back);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void WaitBackListener(setWaitBackListener listener) {
        waitBackListener = listener;
    }

    public void setBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** 开始转圈与倒计时 */
    public void initAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        loading.startAnimation(rotate);
        // Cancels a running countdown, so calling initAnimation twice does not fire the listener
        // twice.
        if (time != null) {
            time.cancel();
        }
        hint.setText(text(WAIT_SECONDS));
        time = new CountDownTimer(WAIT_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so timer jitter never skips a number: 3,980 ms left gives ceil(3.98)
                // = 4, and the last tick before the end shows 1, not 0.
                hint.setText(text((int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                loading.clearAnimation();
                // This is cleared before the listener runs, so a restart from inside the listener
                // finds no timer to cancel and starts a fresh one.
                time = null;
                if (waitBackListener != null) {
                    waitBackListener.setWatBack();
                }
            }
        };
        time.start();
    }

    private static String text(int seconds) {
        return "正在确认支付结果，请稍候（" + seconds + "秒）";
    }
}
