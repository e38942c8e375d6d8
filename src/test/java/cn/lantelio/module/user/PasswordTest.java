/*
 * Covers password recovery and change against the back end, started once per class and reset
 * before each test. The SMS route from the login screen and the change from personal data share
 * newPasswordBySms. The route from the bind dialog chains captcha, SMS and new-password screens,
 * all of which finish once the password is reset. The last test posts directly to the passport and
 * open-platform endpoints to check that captchas, SMS codes and reset keys work once and only for
 * their phone, and that a completed open-platform reset removes the user's ticket-granting ticket.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;

/** A forgotten password, both ways, and a new password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Runs once before the class's tests.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Clears back-end state, so an account or password changed by one test is back for the
        // next.
        BackEnd.reset();
    }

    /** On the SMS password screen: the code for the phone, then the new password twice (a slip first). */
    private static void newPasswordBySms(Activity change, String phone, String password) {
        Flows.click(change, R.id.register_getyzm);
        // the one tap checks the form (the code is still empty) and asks for the code
        assertTrue(Flows.toasted("请您输入验证码"));
        // toasted above matches any toast since the tap, so the earlier warning does not hide the
        // sent-code toast awaited here.
        Flows.awaitToast("验证码已发送", change);
        // Flows.sms waits until the back end has recorded an SMS to the phone and returns its
        // text.
        Flows.type(change, R.id.reg_dxyzm, Flows.sms(phone));
        Flows.type(change, R.id.pass_new_edit, password);
        // A confirmation with one extra character is refused with a toast right after the tap.
        Flows.type(change, R.id.pass_confirm_new_edit, password + "x");
        Flows.click(change, R.id.confirm_btn);
        assertEquals("确认密码与新密码不一致，请重新输入", Flows.toast());
        Flows.type(change, R.id.pass_confirm_new_edit, password);
        Flows.click(change, R.id.confirm_btn);
        // Success is awaited rather than read at once.
        Flows.awaitToast("修改成功", change);
    }

    @Test
    public void forgottenPasswordBySmsFromLogin() {
        Activity login = Flows.tap(Flows.mine(Flows.main()), R.id.tv_login_register, "the login screen");
        // The forgot-password link opens the same change screen that is used while logged in.
        Activity change = Flows.tap(login, R.id.find_pwd_textview, "the password screen");
        assertTrue(change instanceof ChangePwdActivity);
        Flows.type(change, R.id.num_reg_edit, "13800000000");
        newPasswordBySms(change, "13800000000", "abc123");

        // After the reset the app opens a fresh login screen, on which the new password must work.
        Activity again = App.awaitNext("the login screen after the change");
        assertTrue(again instanceof LoginActivity);
        Flows.logIn(again, "13800000000", "abc123");
        assertTrue(App.awaitNext("the main screen after the login") instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordByCaptchaAndSmsFromBind() {
        Activity login = Flows.tap(Flows.mine(Flows.main()), R.id.tv_login_register, "the login screen");
        // Tapping the social login with no linked account brings up a dialog offering to bind an
        // existing account.
        Flows.click(login, R.id.tv_qq_login);
        Flows.awaitDialog("该联合账号未绑定任何账号", login);
        Flows.press("绑定已有账号");
        Activity bind = App.awaitNext("the bind screen");
        Flows.type(bind, R.id.edtBindMobile, "13800000000");
        Flows.type(bind, R.id.edtBindPassword, "forgot");
        // A wrong password on the bind screen gives a dialog whose recovery button starts the
        // captcha screen.
        Flows.click(bind, R.id.btnBindLogin);
        Flows.awaitDialog("账号或密码错误!", bind);
        Flows.press("找回密码");

        Activity getCode = App.awaitNext("the captcha screen");
        // Waits until the back end has created exactly one captcha, the one the screen shows.
        App.waitUntil("the captcha", () -> Flows.accounts().captchas.size() == 1);
        Flows.type(getCode, R.id.num_edit, "13800000000");
        // The captcha's text is entered lowercased and is still expected to pass.
        Flows.type(getCode, R.id.verification_code_edit, Flows.accounts().captchas.values().iterator().next().text.toLowerCase());
        Flows.click(getCode, R.id.confirm_btn);
        Activity sms = App.awaitNext("the SMS screen");
        Flows.type(sms, R.id.code_edit, Flows.sms("13800000000"));
        Flows.click(sms, R.id.confirm_btn);
        Activity reset = App.awaitNext("the new password screen");
        Flows.type(reset, R.id.pass_new_edit, "abc123");
        Flows.type(reset, R.id.pass_confirm_edit, "abc124");
        Flows.click(reset, R.id.confirm_btn);
        // abc124 differs from abc123 in its last character, and this screen refuses with its own
        // wording.
        assertEquals("两次的密码不一致，请重新输入！", Flows.toast());
        Flows.type(reset, R.id.pass_confirm_edit, "abc123");
        Flows.click(reset, R.id.confirm_btn);
        Flows.awaitToast("找回密码成功!", reset);
        // All three recovery screens close on success, leaving the bind screen on top.
        assertTrue(reset.isFinishing() && sms.isFinishing() && getCode.isFinishing());

        // back on the bind screen, the new password binds QQ and logs in
        Flows.type(bind, R.id.edtBindPassword, "abc123");
        // The password is retyped on the bind screen kept from before the recovery.
        Flows.click(bind, R.id.btnBindLogin);
        Flows.awaitToast("登录成功", bind);
    }

    @Test
    public void changePasswordWhileLoggedInLogsOut() {
        MainActivity main = Flows.loggedIn("13800000000", "123456");
        Activity personal = Flows.tap(main, R.id.imgUserHead, "personal data");
        Activity change = Flows.tap(personal, R.id.RL_settings_password, "the password screen");
        // While logged in, the account row is hidden and no number is typed before
        // newPasswordBySms.
        assertEquals(View.GONE, change.findViewById(R.id.account_line_layout).getVisibility());
        newPasswordBySms(change, "13800000000", "abc123");
        // The change ends the login; handing the result back makes personal data finish, and a
        // login screen follows.
        assertFalse(BKApplication.getIns().isLogin());
        Flows.handBack(change, personal);
        assertTrue(personal.isFinishing());

        Activity login = App.awaitNext("the login screen after the change");
        Flows.logIn(login, "13800000000", "abc123");
        assertTrue(App.awaitNext("the main screen after the login") instanceof MainActivity);
    }

    private static JSONObject post(String url, String... kv) throws Exception {
        // Parses a direct call's reply as JSON.
        return new JSONObject(Flows.post(url, kv));
    }

    @Test
    public void resetTicketsAreOneUseForTheirPhoneAndEndOldSessions() throws Exception {
        // A ticket-granting ticket issued before any reset: the passport part must leave it, and
        // the open-platform reset must end it.
        String tgt = BackEnd.state().issueTgt("13800000000").id;
        String passport = "https://passport.account.example/api/user/";
        // a wrong captcha, then the right one (once)
        Flows.post("http://msg.notify.example/v1/img/vcode", "key", "k1", "len", "4");
        String captcha = Flows.accounts().captchas.get("k1").text;
        assertEquals("-212401", post(passport + "forget/sendSms", "username", "13800000000", "imgVCodeKey", "k1", "imgVCode", "zzzz").getString("code"));
        // The right captcha works once; the identical request after it fails.
        assertTrue(post(passport + "forget/sendSms", "username", "13800000000", "imgVCodeKey", "k1", "imgVCode", captcha).getBoolean("success"));
        assertFalse(post(passport + "forget/sendSms", "username", "13800000000", "imgVCodeKey", "k1", "imgVCode", captcha).getBoolean("success"));
        // the SMS code gives an idenKey for this phone only, once
        assertFalse(post(passport + "forget/check-sms-vcode", "mobile", "13800000000", "code", "000000x").getBoolean("success"));
        String code = Flows.sms("13800000000");
        // The real SMS code works once, and its reply's code field is the idenKey used below.
        String idenKey = post(passport + "forget/check-sms-vcode", "mobile", "13800000000", "code", code).getString("code");
        assertFalse(post(passport + "forget/check-sms-vcode", "mobile", "13800000000", "code", code).getBoolean("success"));
        BackEnd.state().addAccount("13911111111", "111111", "");
        // The first phone's idenKey cannot change the second account's password, which stays
        // 111111, and the old ticket is untouched.
        assertFalse(post(passport + "forget-mod-pwd", "mobile", "13911111111", "idenKey", idenKey, "password", "abc123").getBoolean("success"));
        assertEquals("111111", BackEnd.state().account("13911111111").password);
        assertNotNull(BackEnd.state().tgts.get(tgt));

        // the open platform's forget_id: wrong code in plain text, then one use; the old TGT ends
        String open = "https://api.open.dev.example/v1/passport/";
        // Client credentials and user shared by the open-platform calls, passed positionally
        // below.
        String[] app = {"client_id", "lantelio-android", "client_secret", "lantelio-android-key", "username", "13800000000"};
        Flows.post(open + "send-sms-code", app);
        // The wrong-code reply is compared as a bare string, not parsed as JSON.
        assertEquals("短信验证码错误!", Flows.post(open + "forget-password", app[0], app[1], app[2], app[3], app[4], app[5], "sms_code", "x"));
        String forgetId = post(open + "forget-password", app[0], app[1], app[2], app[3], app[4], app[5], "sms_code", Flows.sms("13800000000"))
                .getJSONObject("data").getString("forget_id");
        // The forget_id works once: a second update to abc456 fails, the password stays abc123,
        // and the earlier ticket-granting ticket is gone.
        assertTrue(post(open + "update-password", "password", "abc123", "forget_id", forgetId).getBoolean("success"));
        assertFalse(post(open + "update-password", "password", "abc456", "forget_id", forgetId).getBoolean("success"));
        assertEquals("abc123", BackEnd.state().account("13800000000").password);
        assertTrue(BackEnd.state().tgts.get(tgt) == null);
    }
}
