/*
 * Keeps one Toast per style and reuses it through the application context, so rapid calls replace
 * the visible text instead of queuing several toasts.
 */
package cn.dorvoria.Treatment3D.util;

import android.view.Gravity;
import android.widget.Toast;

import cn.dorvoria.Treatment3D.base.SampleApplication;

/**
 * Toast帮助类
 */
public class ToastUtil {
    private static Toast shortToast = null;
    private static Toast centeredToast = null;

    public static void showToast(String msg) {
        if (shortToast == null) {
            shortToast = Toast.makeText(SampleApplication.getInstance(),
                    msg, Toast.LENGTH_SHORT);
        } else {
            shortToast.setText(msg);
        }
        shortToast.show();
    }

    public static void showCenteredToast(String msg) {
        if (centeredToast == null) {
            centeredToast = Toast.makeText(SampleApplication.getInstance(),
                    msg, Toast.LENGTH_SHORT);
            // Gravity is set only when the toast is first created; reuse keeps it centred.
            centeredToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            centeredToast.setText(msg);
        }
        centeredToast.show();
    }
}
