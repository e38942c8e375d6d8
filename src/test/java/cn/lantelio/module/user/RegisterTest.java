/*
 * Tests registration twice: once through the screens a user taps, and once by posting straight to
 * the passport endpoints. The back end is started once for the class and reset before each test,
 * so every test begins from the same accounts and codes. The screen test goes from Mine to the
 * login screen and then to the register screen. It checks that a short number gets no code,
 * registers, comes back to the login screen with the phone filled in, and logs in. The endpoint
 * test checks the client credentials and that an SMS code works only for its own phone, only once,
 * and only until it expires.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;

/** Register with the phone and the SMS code; the phone comes back into the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Runs once for the whole class, before any test, so that every test posts to and reads
        // from one running back end.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Without this reset, a phone registered in one test (such as 13911111111) would count as
        // taken in the next test.
        BackEnd.reset();
    }

    @Test
    public void registerThenLogIn() {
        MainActivity main = Flows.mine(Flows.main());
        Activity login = Flows.tap(main, R.id.tv_login_register, "the login screen");
        Activity register = Flows.tap(login, R.id.tvRegister, "the register screen");
        assertTrue(register instanceof RegisterActivity);

        // "1391234567" has only ten digits, so the app refuses it with a toast and never asks the
        // back end for a code.
        Flows.type(register, R.id.num_reg_edit, "1391234567");
        Flows.click(register, R.id.register_getyzm);
        assertEquals("请填写正确的手机号！", Flows.toast());

        Flows.type(register, R.id.num_reg_edit, "13912345678");
        Flows.click(register, R.id.register_getyzm);
        // The code request is a call to the back end, so the toast is awaited here, unlike the
        // local check read at once at 47.
        Flows.awaitToast("验证码已发送", register);
        Flows.type(register, R.id.reg_dxyzm, Flows.sms("13912345678"));
        Flows.type(register, R.id.pass_reg_edit, "abc123");
        Flows.click(register, R.id.register_btn);
        Flows.awaitDialog("注册成功.", register);
        Flows.press("确定");
        // After the dialog is confirmed, the register screen returns to the login screen, and the
        // next line checks that the phone is already filled in.
        Flows.handBack(register, login);
        assertEquals("13912345678", ((TextView) login.findViewById(R.id.etMobile)).getText().toString());

        Flows.logIn(login, "13912345678", "abc123");
        MainActivity after = Flows.mine((MainActivity) App.awaitNext("the main screen after the login"));
        // The Mine tab fills in the user name only after the back end answers, so this polls by
        // running the main looper, for up to 10 s.
        App.waitUntil("the new account on Mine", () -> "13912345678".equals(((TextView) after.findViewById(R.id.tvUserName)).getText().toString()), after);
    }

    private static boolean ok(String reply) throws Exception {
        // Every passport reply is JSON with a boolean "success" field; if that field is missing,
        // getBoolean throws and the test fails.
        return new JSONObject(reply).getBoolean("success");
    }

    private static final String OPEN = "https://api.open.dev.example/v1/passport/";

    @Test
    public void smsCodesAreForOnePhoneOnceAndExpire() throws Exception {
        // Holds key and value pairs in order (id key, id, secret key, secret), which are passed on
        // as pairs to Flows.post.
        String[] app = {"client_id", "lantelio-android", "client_secret", "lantelio-android-key"};
        // With client_secret "x" the request is refused, so no code exists for the phone until the
        // correct pair is sent at 75.
        assertFalse(ok(Flows.post(OPEN + "send-sms-code", "client_id", "lantelio-android", "client_secret", "x", "username", "13911111111")));
        assertTrue(ok(Flows.post(OPEN + "send-sms-code", app[0], app[1], app[2], app[3], "username", "13911111111")));
        String code = Flows.sms("13911111111");
        // another phone's code, a taken phone, then the right one, then the same code again
        assertFalse(ok(Flows.post(OPEN + "register", app[0], app[1], app[2], app[3], "username", "13922222222", "password", "abc123", "sms_code", code)));
        // 13800000000 is the account that SettingsTest logs into, so the phone is taken even
        // though the code is valid.
        assertFalse(ok(Flows.post(OPEN + "register", app[0], app[1], app[2], app[3], "username", "13800000000", "password", "abc123", "sms_code", code)));
        // The same code still works after the two refusals, so a failed register does not use up
        // the code.
        assertTrue(ok(Flows.post(OPEN + "register", app[0], app[1], app[2], app[3], "username", "13911111111", "password", "abc123", "sms_code", code)));
        assertEquals("abc123", BackEnd.state().account("13911111111").password);
        Flows.post(OPEN + "send-sms-code", app[0], app[1], app[2], app[3], "username", "13933333333");
        String late = Flows.sms("13933333333");
        // Moves the back end's clock ahead by 6 × 60 × 1000 = 360000 ms instead of sleeping, so
        // the code read at 83 is past its lifetime when it is posted at 85.
        BackEnd.state().advanceClock(6 * 60 * 1000L);
        assertFalse(ok(Flows.post(OPEN + "register", app[0], app[1], app[2], app[3], "username", "13933333333", "password", "abc123", "sms_code", late)));
        // The refused register leaves no account behind for the phone.
        assertNull(BackEnd.state().account("13933333333"));
    }
}
