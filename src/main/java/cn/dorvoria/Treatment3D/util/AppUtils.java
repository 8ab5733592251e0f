/*
 * Static helpers for pixel conversion, memory-saving bitmap decoding, a version tag, exact meeting
 * alarms, keyboard hiding, a login-prompt dialog, share routing, touch hit-testing, SHA-256 hex
 * hashing and a single xUtils database config. The two dialog methods share the static context,
 * dialog and messageView fields: showConfirmDialog reuses the last dialog when given the same
 * Context, and showNewDialog always builds a fresh one and clears the remembered Context.
 * decodeSampledBitmap relies on calculateInSampleSize, and dp2px relies on getDensity. The dialog
 * calls touch views, so they must run on the UI thread, as Android requires.
 */
package cn.dorvoria.Treatment3D.util;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.SampleApplication;
import cn.dorvoria.Treatment3D.service.NotificationService;

import com.alibaba.android.arouter.launcher.ARouter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xutils.DbManager;

/**
 * App工具类
 */
public class AppUtils {
    /**
     * The Context the cached dialog was built for. showConfirmDialog compares it by identity, and
     * showNewDialog sets it to null so the next confirm dialog is rebuilt.
     */
    private static Context context;
    private static Dialog dialog;
    /**
     * The message view inside the most recently built dialog, so that a reused dialog only needs
     * its text swapped.
     */
    private static TextView messageView;
    /**
     * Created on the first getDaoConfig call and returned to every later caller.
     */
    private static DbManager.DaoConfig daoConfig;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 计算px
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, for example density 2.75 ×
        // 10dp = 27.5, plus 0.5 gives 28.
        return (int) (getDensity(context) * dp + 0.5);
    }

    /**
     * 计算bitmap的缩放比例
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 获取图片原始宽高
        final int height = options.outHeight;
        // outWidth and outHeight must already be filled in by a bounds-only decode; see
        // decodeSampledBitmap.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that fits inside the request in both dimensions keeps a sample size of 1, so it
        // is never scaled up.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Each ratio is rounded, and the smaller one wins, so the less oversized side decides.
            // For a 1080×1920 image against 480×800, the ratios round(2.25)=2 and round(2.4)=2
            // give 2; for 3000×1000, the ratios 6 and round(1.25)=1 give 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 缩小位图bitmap的占用内存
     * @param filepath
     * @return
     */
    public static Bitmap decodeSampledBitmap(String filepath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // 先计算出需要的尺寸，并设置到options当中去
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The target is fixed at 480 wide by 800 high. RGB_565, set just above, stores 2 bytes per
        // pixel instead of ARGB_8888's 4.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 然后放开限制，开始解析图片
        options.inJustDecodeBounds = false;
        // The second pass must have inJustDecodeBounds reset, or no bitmap comes back.
        // BitmapFactory returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * 获取app版本
     * @return
     */
    public static String getAppVersionTag() {
        // Falls back to plain "android" if the package lookup fails. Otherwise the versionCode is
        // appended, for example versionCode 12 gives "android12".
        String versionCode = "android";
        try {
            PackageInfo packageInfo = SampleApplication.getInstance()
                    .getPackageManager()
                    .getPackageInfo("cn.dorvoria.Treatment3D", 0);
            versionCode = "android" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 设置通知Service服务
     * @param context
     * @param startTime
     * @param id
     */
    public static void scheduleNotification(Context context, long startTime, String id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, NotificationService.class);
        intent.putExtra("time", startTime);
        intent.putExtra("meeting_id", id);
        intent.setAction("cn.dorvoria.notification.service");
        // The request code is the number of whole seconds until startTime, for example 90 for a
        // start 90.4 s away. Two calls with the same code match the same PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces the earlier one's extras. The service gets the time and
        // meeting_id extras back when the alarm fires.
        PendingIntent pendingIntent = PendingIntent.getService(context,
                (int) ((startTime - System.currentTimeMillis()) / 1000L),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Android6.0之后使用这代码可以适配，根据当前手机的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, setExactAndAllowWhileIdle lets the wakeup alarm fire even in Doze idle
            // mode.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19, plain set may be batched and delayed, so setExact is used to keep the
            // exact time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        } else {
            // Before API 19, set already fires at the exact time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        }
    }

    /**
     * 隐藏键盘
     * @param context
     * @param windowToken
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A null token, for example from a view not attached to a window, makes this a no-op.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showConfirmDialog(Context mContext, String message) {
        // The dialog is bound to the Context it was built with, so a new or different Context
        // (compared by identity) forces a rebuild. For the same Context, only the message text is
        // replaced. The action passed is always the empty string.
        if (context == null || context != mContext) {
            context = mContext;
            buildDialog(mContext, message, "");
            dialog.show();
        } else {
            if (dialog == null) {
                buildDialog(mContext, message, "");
                dialog.show();
            } else {
                messageView.setText(message);
                dialog.show();
            }
        }
    }

    public static void showNewDialog(Context mContext, String message, String action) {
        // Clearing the remembered Context makes the next showConfirmDialog rebuild, instead of
        // reusing this dialog whose confirm button carries a caller-supplied action.
        context = null;
        buildDialog(mContext, message, action);
        dialog.show();
    }

    private static void buildDialog(Context context, String message, final String action) {
        // Each build overwrites the shared dialog and messageView fields. A dialog that was
        // previously showing is not dismissed here.
        dialog = new Dialog(context, R.style.customstyle);
        View dailogcontent = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
        dialog.setContentView(dailogcontent);   //自定义布局
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is fixed at 300dp, converted to pixels for this device.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(params);
        Button confirm = dailogcontent.findViewById(R.id.confirm_btn);
        Button cancel = dailogcontent.findViewById(R.id.cancel_btn);
        messageView = dailogcontent.findViewById(R.id.tv_panduan);
        messageView.setText(message);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm routes to /app/login with the action string as an extra, then dismisses
                // the dialog; cancel only dismisses it.
                ARouter.getInstance().build("/app/login").withString("action", action).navigation();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Forwards the four strings unchecked as extras to the /app/share route.
     */
    public static void shareContent(String title, String content, String url, String image){
        ARouter.getInstance().build("/app/share")
                .withString("title", title)
                .withString("content", content)
                .withString("url", url)
                .withString("image", image)
                .navigation();
    }

    /**
     * 判断触摸事件是否在EditText外部
     * @param v
     * @param event
     * @return
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event){
        // A null view or a non-EditText view always yields false, meaning "not outside".
        if (v != null && (v instanceof EditText)){
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. The
            // event's getX and getY are compared with window coordinates, so they must be
            // window-relative for the result to hold.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static String sha256(String clear) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(clear)){
            return "";
        }
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("sha-256");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] results = md.digest(clear.getBytes());
            String hexString;
            for (byte b : results) {
                // Masking with 0xFF turns the signed byte into 0–255. Single-digit values get a
                // leading zero (byte 0x0A becomes "0a"), so the result is always 64 hex
                // characters.
                hexString = Integer.toHexString(0xFF & b);
                if (hexString.length() == 1){
                    hexString = '0' + hexString;
                }
                ret += hexString;
            }
        } catch (NoSuchAlgorithmException e) {
            // The exception is raised by getInstance before any byte is appended, so the method
            // returns "".
            e.printStackTrace();
        }
        return ret;
    }

    public static DbManager.DaoConfig getDaoConfig(){
        if (daoConfig == null) {
            // The database name and version are fixed here. Write-ahead logging is switched on
            // each time a database opened with this config is opened.
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("znjcdb.db")
                    .setDbVersion(1)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            db.getDatabase().enableWriteAheadLogging();// 开启WAL
                        }
                    });
        }
        return daoConfig;
    }
}
