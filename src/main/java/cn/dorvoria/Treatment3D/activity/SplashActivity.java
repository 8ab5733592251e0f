/*
 * Shows the splash layout for a fixed delay, then routes to "/app/home" through ARouter and
 * finishes itself, so Back from home does not return here. loadData starts the countdown and keeps
 * it in a field so that onDestroy can cancel it.
 */
package cn.dorvoria.Treatment3D.activity;

import android.os.CountDownTimer;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class SplashActivity extends BaseActivity {

    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String getUmengName() {
        return "开机页面";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

        // The timer runs for 1200 ms and ticks every 1000 ms. onTick is empty, so only onFinish
        // does anything: it routes on and closes the splash.
        countDownTimer = new CountDownTimer(1200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ARouter.getInstance().build("/app/home")
                        .navigation();
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (Back) stops the timer, so the home screen is not opened.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
