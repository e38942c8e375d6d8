package cn.lantelio.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.mine.MessageActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Messages;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.utils.SPUtils;

/** J29: the daily check-in reminder (login → alarm → service → 10:00 broadcast → notification → sign page) and a push click. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context app = RuntimeEnvironment.getApplication();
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
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (target.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    @Test
    public void loginSchedulesTheReminderWhichOpensTheSignPageWhereItIsSwitchedOff() throws Exception {
        State.Account user = BackEnd.state().account(StoreScreens.USER);
        // a session before turned the reminder on
        SPUtils.put(app, "basic_user_id", user.id);
        SPUtils.put(app, "basic_sign", "[{\"userId\":\"" + user.id + "\",\"isRemid\":1}]");

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.tv_login_register);
        Activity login = App.awaitNext("the login screen");
        App.waitUntil("the OAuth prefix", () -> ReflectionHelpers.getField(login, "oauth20State") != null, login);
        ((TextView) login.findViewById(R.id.etMobile)).setText(StoreScreens.USER);
        ((TextView) login.findViewById(R.id.etPass)).setText("123456");
        StoreScreens.tap(login.getWindow().getDecorView(), R.id.btnLogin);
        App.awaitNext("the main screen after the login");

        ShadowAlarmManager.ScheduledAlarm daily = alarmFor(AlarmServicer.class);
        assertEquals(AlarmManager.ELAPSED_REALTIME, daily.type);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        // the alarm starts the service, which sets the 10:00 broadcast
        Robolectric.buildService(AlarmServicer.class, shadowOf(daily.operation).getSavedIntent()).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm ten = alarmFor(AlarmReceiver.class);
        assertEquals(AlarmManager.RTC_WAKEUP, ten.type);
        assertEquals(10, java.time.Instant.ofEpochMilli(ten.triggerAtTime).atZone(java.time.ZoneId.systemDefault()).getHour());
        ten.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent open = shadowOf(nm).getNotification(12345).contentIntent;
        Intent toSign = shadowOf(open).getSavedIntent();
        assertTrue(toSign.getBooleanExtra("AlarmReceiver", false));
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, toSign).setup().get();
        App.waitUntil("the sign page", () -> App.visibleText(sign).contains("今日签到可获得"), sign);
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AlarmServicer.class).interval); // the page sets it again, daily

        // the switch turns the reminder off: the alarm goes and the setting is kept
        StoreScreens.tap(Buying.row(sign.findViewById(R.id.rvUserSign), 0), R.id.qdts_bt);
        assertEquals(null, alarmFor(AlarmServicer.class));
        assertTrue(SPUtils.get(app, "basic_sign", "").toString().contains("\"isRemid\":0"));

        sign.onBackPressed(); // opened from the reminder: back goes to the main screen
        assertTrue(App.awaitNext("the main screen") instanceof MainActivity);
    }

    @Test
    public void aPushClickOpensTheMessages() {
        Messages.send(BackEnd.state(), StoreScreens.signIn(), 3, "优惠券到账", "", "C1", "");
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Activity messages = App.awaitNext("the messages");
        assertTrue(messages instanceof MessageActivity);
        assertTrue(messages.getIntent().getBooleanExtra("XGMESSAGEFLAG", false));
        App.waitUntil("the messages", () -> App.visibleText(messages).contains("优惠券到账"), messages);
    }
}
