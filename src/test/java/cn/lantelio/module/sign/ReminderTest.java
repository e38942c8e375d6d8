/*
 * Follows the check-in reminder through Robolectric's shadows, where no alarm fires by itself. The
 * test reads the scheduled alarms, starts the service and sends the broadcast by hand, then opens
 * the notification's intent. The steps must run in order, because each one sets up what the next
 * reads: the switch schedules the service alarm, the service schedules the 10:00 broadcast, and
 * the broadcast posts the notification. A second test sends the push feedback broadcast and checks
 * that the messages screen opens.
 */
package cn.lantelio.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.mine.MessageActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Messages;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.utils.SPUtils;

/** The daily check-in reminder (login → alarm → service → 10:00 broadcast → notification → sign page) and a push click. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The test application, used for system services and shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the AlarmManager, taken anew in reset for each test.
     */
    private ShadowAlarmManager alarms;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose intent goes to the class, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> target) {
        // Matches on the class name of each saved intent's component and returns the first alarm
        // that matches.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (target.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    @Test
    public void theReminderSwitchedOnRingsComesBackAtTheNextLoginAndStopsWhenSwitchedOff() throws Exception {
        MainActivity main = StoreScreens.logIn(StoreScreens.main());
        // While the reminder has never been switched on, a login schedules nothing.
        assertEquals(null, alarmFor(AlarmServicer.class)); // never switched on

        // the sign page's switch turns the reminder on: the service alarm, daily
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        App.waitUntil("the sign page", () -> App.visibleText(sign).contains("今日签到可获得"), sign);
        // The reminder switch sits on row 0 of the sign list.
        StoreScreens.tap(Buying.row(sign.findViewById(R.id.rvUserSign), 0), R.id.qdts_bt);
        ShadowAlarmManager.ScheduledAlarm daily = alarmFor(AlarmServicer.class);
        // A repeating alarm on elapsed time, once a day.
        assertEquals(AlarmManager.ELAPSED_REALTIME, daily.type);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        // the alarm starts the service, which sets the 10:00 broadcast
        Robolectric.buildService(AlarmServicer.class, shadowOf(daily.operation).getSavedIntent()).create().startCommand(0, 1);
        // The service is started with the alarm's own saved intent, as the alarm would start it.
        // It then schedules the broadcast to AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm ten = alarmFor(AlarmReceiver.class);
        assertEquals(AlarmManager.RTC_WAKEUP, ten.type);
        // The broadcast is a wall-clock wakeup set for hour 10 in the device's zone.
        assertEquals(10, java.time.Instant.ofEpochMilli(ten.triggerAtTime).atZone(java.time.ZoneId.systemDefault()).getHour());
        // Sending the pending intent queues the broadcast, and idling the main looper delivers it.
        ten.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 12345. Its tap opens the sign page with the
        // AlarmReceiver extra set.
        PendingIntent open = shadowOf(nm).getNotification(12345).contentIntent;
        Intent toSign = shadowOf(open).getSavedIntent();
        assertTrue(toSign.getBooleanExtra("AlarmReceiver", false));
        UserSignActivity fromReminder = Robolectric.buildActivity(UserSignActivity.class, toSign).setup().get();
        App.waitUntil("the sign page", () -> App.visibleText(fromReminder).contains("今日签到可获得"), fromReminder);
        fromReminder.onBackPressed(); // opened from the reminder: back goes to the main screen
        assertTrue(App.awaitNext("the main screen") instanceof MainActivity);

        // 设置 → 退出, then the login again sets the reminder the user left on
        StoreScreens.tap(main.getWindow().getDecorView(), R.id.imgeSet);
        // Settings opens from imgeSet on the main screen, and btExit asks for confirmation.
        Activity settings = App.awaitNext("the settings");
        StoreScreens.tap(settings.getWindow().getDecorView(), R.id.btExit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button runs the logout and closes the settings.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        StoreScreens.tab(main, R.id.rbMainHome);
        StoreScreens.logIn(main);
        // The saved setting still has the reminder on, so the next login schedules the daily alarm
        // again.
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AlarmServicer.class).interval);

        // the switch turns it off: neither alarm is left, and the setting is kept
        UserSignActivity again = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        App.waitUntil("the sign page", () -> App.visibleText(again).contains("今日签到可获得"), again);
        StoreScreens.tap(Buying.row(again.findViewById(R.id.rvUserSign), 0), R.id.qdts_bt);
        assertEquals(null, alarmFor(AlarmServicer.class));
        assertEquals(null, alarmFor(AlarmReceiver.class));
        // The off state is kept in the basic_sign preference as "isRemid":0.
        assertTrue(SPUtils.get(app, "basic_sign", "").toString().contains("\"isRemid\":0"));
    }

    @Test
    public void aPushClickOpensTheMessages() {
        // A type-3 message for the signed-in user, so the messages screen has something to list.
        Messages.send(BackEnd.state(), StoreScreens.signIn(), 3, "优惠券到账", "", "C1", "");
        // The feedback action is sent to the app's own package, as a push click would deliver it.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Activity messages = App.awaitNext("the messages");
        assertTrue(messages instanceof MessageActivity);
        // The messages screen is opened with XGMESSAGEFLAG set.
        assertTrue(messages.getIntent().getBooleanExtra("XGMESSAGEFLAG", false));
        App.waitUntil("the messages", () -> App.visibleText(messages).contains("优惠券到账"), messages);
    }
}
