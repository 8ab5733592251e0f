/*
 * Turns a stored alarm into a system notification that opens HomeActivity, while keeping the
 * process running as a sticky service. Each start first runs startForegroundCompat, then
 * onStartCommand either only keeps the service alive or looks up an AlarmInfo row by meeting_id
 * and time. When a row is found, showAlarmNotification posts it and the row is deleted; when none
 * is found, the service stops itself. The alarmInfo and db fields carry state from onStartCommand
 * into showAlarmNotification, so that method must run only after a successful lookup.
 */
package cn.dorvoria.Treatment3D.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.bean.AlarmInfo;
import cn.dorvoria.Treatment3D.util.AppUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NotificationService extends Service {
    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * stay equal on Android 8.0 and above.
     */
    final String channelId = "113838438";
    final String channelName = "intelligent_doctor";
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private Intent intent;
    private PendingIntent pendingIntent;
    private AlarmInfo alarmInfo;
    private boolean onlyStartService;

    private DbManager db;

    private void showAlarmNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //只在android 8.0及以上版本生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //描述IMP的重要程度
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // Called on every alarm; a channel that already exists with this id is kept rather
            // than duplicated.
            notificationManager.createNotificationChannel(channel);
        }

        //创建通知
        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        //图标
        notificationBuilder.setSmallIcon(R.mipmap.app_icon);
        // An empty action gives a "通知" title, and any other action gives a "提醒" title.
        if (alarmInfo.action.isEmpty()) {
            notificationBuilder.setContentTitle("[" + alarmInfo.title + "]打卡通知");
        } else {
            notificationBuilder.setContentTitle("[" + alarmInfo.title + "]打卡提醒");
        }
        //设置通知的声音、振动和指示灯
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        //设置通知可以被消除
        notificationBuilder.setAutoCancel(true);
        //将优先级设为高
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        //添加通知响应开启app
        intent = new Intent(NotificationService.this, HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("action", alarmInfo.action);
        // Divides time by 1000 and concatenates it into a String extra, so HomeActivity reads
        // text; an integer time of 90000 becomes "90".
        intent.putExtra("time", alarmInfo.time / 1000 + "");
        intent.putExtra("meeting_id", alarmInfo.meeting_id);
        intent.putExtra("sign_up_id", alarmInfo.sign_up_id);
        //在这里传入唯一标识
        pendingIntent = PendingIntent.getActivity(NotificationService.this, alarmInfo.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentText(alarmInfo.message);
        notificationBuilder.setTicker("会议消息通知");
        notificationBuilder.setContentIntent(pendingIntent);
        //创建通知
        notification = notificationBuilder.build();
        //发送通知
        notificationManager.notify(alarmInfo.id, notification);
    }

    //以前台服务方式运行，18及以上版本借助GrayInnerService后移除前台通知
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // A blank Notification under id 1001 is enough to enter the foreground here.
            startForeground(1001, new Notification());
        } else {
            // GrayInnerService is started before this service enters and then leaves the
            // foreground under the same id 1001.
            startService(new Intent(this, GrayInnerService.class));
            startForeground(1001, new Notification());
            startForeground(1001, new Notification());
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        startForegroundCompat();
        //服务被系统重启时intent为null，只保持服务运行
        onlyStartService = intent == null || intent.getBooleanExtra("is_only_start_service", false);
        if (!onlyStartService) {
            long time = intent.getLongExtra("time", 0);
            String meeting_id = intent.getStringExtra("meeting_id");

            //查询数据库找到这一项，通知后将其删除
            db = x.getDb(AppUtils.getDaoConfig());
            try {
                alarmInfo = db.selector(AlarmInfo.class)
                        .where("meeting_id", "==", meeting_id)
                        .and("time", "==", time)
                        .findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (alarmInfo != null) {
                showAlarmNotification();
                try {
                    // Deleting after notifying makes each stored alarm fire once; if the delete
                    // fails, the row stays and a later start with the same values notifies again.
                    db.delete(alarmInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                // No matching row means there is nothing to show, so the service ends.
                stopSelf();
            }
        }

        // START_STICKY has the system recreate the service with a null intent, which the check
        // above treats as keep-alive only.
        return Service.START_STICKY;
    }

    /** Started only to take the foreground notification away again: it ends at once. */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
