/*
 * Posts a fixed check-in reminder notification whenever a broadcast reaches this receiver;
 * AlarmServicer schedules that broadcast daily. Tapping it opens UserSignActivity with the boolean
 * extra "AlarmReceiver" set.
 */
package cn.lantelio.module.sign;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.lantelio.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, "签到提醒", "新的一天开始啦！快来Bestkeep签到吧");
    }

    public void showNotification(Context context, String title, String contentText) {
        NotificationManager mma = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);// 消息的创建者,大图标,大标题,大内容...
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);// 小图标
        mBuilder.setContentTitle(title); // 标题
        mBuilder.setContentText(contentText);// 内容
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE// 震动
                | Notification.DEFAULT_SOUND);// 声音

        Intent intent = new Intent(context, UserSignActivity.class);// 打开签到页面
        intent.putExtra("AlarmReceiver", true);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this
        // activity and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 创建PendingIntent
        mBuilder.setContentIntent(pendingIntent);// 绑定Intent

        mBuilder.setOngoing(true); //true使notification变为ongoing，用户不能手动清除
        // Auto-cancel removes the notification once it is tapped, even though ongoing stops the
        // user from swiping it away.
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();

        // The fixed id makes each new reminder replace the previous one instead of stacking.
        mma.notify(12345, notification);
    }

}
