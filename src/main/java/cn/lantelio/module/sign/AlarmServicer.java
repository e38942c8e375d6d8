/*
 * A started service that keeps one daily reminder alarm registered. Each start cancels the pending
 * broadcast and schedules it again as a repeating wake-up alarm at 10:00 local time, one day
 * apart, aimed at AlarmReceiver, which posts the notification. Cancelling works because both paths
 * build matching intents: same receiver class, same action and request code 0.
 */
package cn.lantelio.module.sign;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.lantelio.R;

import java.util.Calendar;
import java.util.Locale;

public class AlarmServicer extends Service {

    @Override
    public void onCreate() {
        Log.d("AlarmServicer", "签到提醒==onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d("AlarmServicer", "onStart签到提醒");
        cancelAlarmEveryday(); //先取消所有的任务，防止重复任务
        sendAlarmEveryday(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AlarmServicer", "onStartCommand签到提醒");
        cancelAlarmEveryday(); //先取消所有的任务，防止重复任务
        sendAlarmEveryday(this);
        // The platform's default onStartCommand calls onStart, so the cancel-and-schedule pair
        // runs a second time here; cancelling first still leaves a single alarm.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * 设置每天提醒
     *
     * @param context
     */
    private void sendAlarmEveryday(Context context) {
        //启动定时任务
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //设置每天早上10点提醒
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The calendar starts from now and is moved to 10:00:00.000 of the same day.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis(); // 选择的定时时间
        long systemTime = System.currentTimeMillis(); // 系统当前时间
        // Example: started at 09:30, today's 10:00 still lies ahead and is used; started at 10:15,
        // it has passed, so the first alarm moves to 10:00 tomorrow.
        if (systemTime > selectTime) { // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
            calendar.add(Calendar.DATE, 1);

        }
        //intent表示：到点提醒时，我具体要做的事情
        //挂到广播接收者
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.setAction("cn.lantelio.service.AlarmReceiver");
        // Flags are not part of intent matching, so the intent built in cancelAlarmEveryday still
        // finds this PendingIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0); //代表准备启动“广播”
        // The interval is 86,400,000 ms, one day, and RTC_WAKEUP wakes the device; on newer
        // Android versions repeating alarms fire inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
    }

    /**
     * 取消提醒
     */
    private void cancelAlarmEveryday() {
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.setAction("cn.lantelio.service.AlarmReceiver");
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        //Alarm闹钟
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm registered with a matching PendingIntent; nothing happens if none is
        // set.
        am.cancel(sender); // 取消任务
    }

    public void showNotification(Context context, String title, String contentText) {
        NotificationManager mma = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);// 消息的创建者,大图标,大标题,大内容...
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);// 小图标
        mBuilder.setContentTitle(title); // 标题
        mBuilder.setContentText(contentText);// 内容
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);// 震动
        // This call replaces the defaults set just above, so the notification both vibrates and
        // plays sound.
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);// 震动和声音

        Intent intent = new Intent(this, UserSignActivity.class);// 打开签到页面
        intent.putExtra("AlarmReceiver", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 创建PendingIntent
        mBuilder.setContentIntent(pendingIntent);// 绑定Intent

        mBuilder.setOngoing(true); //true使notification变为ongoing，用户不能手动清除
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();

        mma.notify(12345, notification);
    }

}
