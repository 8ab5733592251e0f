/*
 * startCountDown disables the button and starts a CountDownTimer ticking each second; every tick
 * shows the seconds left, rounded up, and onFinish enables it again with a retry label.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/** The "get code" button: after a code is sent it stays disabled for 60 seconds, counting down. */
public class TimerButton extends Button {
    private static final int SECONDS = 60;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        setEnabled(false);
        new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59400 ms left shows 60, 400 ms shows 1.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新获取");
            }
        }.start();
    }
}
