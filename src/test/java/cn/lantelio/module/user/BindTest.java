/*
 * Tests logging in through two third-party platforms whose identities get bound to existing phone
 * accounts. It drives the login, bind, register and password recovery screens through Flows, and
 * reads the server's AccountState for bindings, captchas and SMS codes. An unbound identity brings
 * up a dialog that offers binding or registering, and once bound, that platform logs straight in.
 * The second test shows a wrong password leading to recovery, and an account refusing a second
 * identity of a platform it is already bound to.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;

/** QQ / WeChat login; an identity bound to no account is bound to an existing one and logs in. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /**
     * Opens the login screen from Mine, taps the given platform, waits for the unbound dialog and
     * chooses to bind an existing account. It returns the screen that opens next.
     */
    private static Activity bindScreen(MainActivity main, int platform) {
        Activity login = Flows.tap(main, R.id.tv_login_register, "the login screen");
        Flows.click(login, platform);
        Flows.awaitDialog("该联合账号未绑定任何账号", login);
        Flows.press("绑定已有账号");
        return App.awaitNext("the bind screen");
    }

    @Test
    public void qqIdentityIsBoundToAnAccountAndLogsInAgainLater() {
        MainActivity main = Flows.mine(Flows.main());
        Activity bind = bindScreen(main, R.id.tv_qq_login);
        assertTrue(bind instanceof BindPhoneActivity);

        Flows.type(bind, R.id.edtBindMobile, "13800000000");
        Flows.click(bind, R.id.btnBindLogin);
        // A mobile number with no password is refused with a toast.
        assertEquals("请填写密码！", Flows.toast());

        Flows.type(bind, R.id.edtBindPassword, "123456");
        Flows.click(bind, R.id.btnBindLogin);
        Flows.awaitToast("登录成功", bind);
        assertTrue(bind.isFinishing());
        // The single binding records openType "1" for the tv_qq_login platform, with the phone
        // number as its username.
        AccountState.Binding b = Flows.accounts().bindings.get(0);
        assertEquals("1", b.openType);
        assertEquals("13800000000", b.username);
        assertTrue(BKApplication.getIns().isLogin());
        // Leaving Mine for Home and coming back makes Mine show the logged-in user's name.
        Flows.click(Flows.mine(main), R.id.rbMainHome);
        Flows.mine(main);
        App.waitUntil("the user on Mine", () -> "测试用户".equals(((TextView) main.findViewById(R.id.tvUserName)).getText().toString()), main);

        // logged out: WeChat is still unbound, QQ now logs straight in
        BKApplication.getIns().removeUserInfo();
        // removeUserInfo clears the local login, but the server keeps the binding, which the login
        // below relies on.
        Activity login = Flows.tap(main, R.id.tv_login_register, "the login screen");
        Flows.click(login, R.id.tv_weChat_login);
        Flows.awaitDialog("该联合账号未绑定任何账号", login);
        // Choosing to register opens RegisterActivity, while the login screen stays open for the
        // next tap.
        Flows.press("去注册");
        assertTrue(App.awaitNext("the register screen") instanceof RegisterActivity);
        // The bound platform now logs in with no dialog.
        Flows.click(login, R.id.tv_qq_login);
        Flows.awaitToast("登录成功", login);
        assertTrue(login.isFinishing());
        assertTrue(BKApplication.getIns().isLogin());
    }

    @Test
    public void wrongPasswordOffersRecoveryAndABoundAccountTakesNoSecondQq() {
        MainActivity main = Flows.mine(Flows.main());
        Activity bind = bindScreen(main, R.id.tv_qq_login);
        Flows.type(bind, R.id.edtBindMobile, "13800000000");
        Flows.type(bind, R.id.edtBindPassword, "000000");
        Flows.click(bind, R.id.btnBindLogin);
        Flows.awaitDialog("账号或密码错误!", bind);
        Flows.press("找回密码");
        Activity recover = App.awaitNext("password recovery");
        assertTrue(recover instanceof RecoverPswGetCodeActivity);
        // the picture's code → the SMS code → a new password
        App.waitUntil("the picture's code", () -> !Flows.accounts().captchas.isEmpty(), recover);
        // The recovery screen first fetches a picture code. The server keeps it in captchas, and
        // the test types that code's text.
        Flows.type(recover, R.id.num_edit, "13800000000");
        Flows.type(recover, R.id.verification_code_edit, Flows.accounts().captchas.values().iterator().next().text);
        Activity sms = Flows.tap(recover, R.id.confirm_btn, "the SMS code screen");
        // Flows.sms reads the code the server sent to that number.
        Flows.type(sms, R.id.code_edit, Flows.sms("13800000000"));
        Activity reset = Flows.tap(sms, R.id.confirm_btn, "the new password screen");
        Flows.type(reset, R.id.pass_new_edit, "123456");
        Flows.type(reset, R.id.pass_confirm_edit, "123456");
        Flows.click(reset, R.id.confirm_btn);
        Flows.awaitToast("找回密码成功!", reset);
        // Once the new password is set, both earlier recovery screens close.
        assertTrue(recover.isFinishing() && sms.isFinishing());

        // the account already has a QQ: another QQ identity can't be bound to it
        AccountState.Binding other = new AccountState.Binding();
        // The bind screen is still open with the mobile number typed. First, another identity with
        // openType "1" is bound to that account.
        other.openType = "1";
        other.openId = "another-qq";
        other.username = "13800000000";
        Flows.accounts().bindings.add(other);
        Flows.type(bind, R.id.edtBindPassword, "123456");
        Flows.click(bind, R.id.btnBindLogin);
        Flows.awaitToast("该账号已绑定QQ", bind);
        // The refused bind adds nothing, so the list holds only the binding added above.
        assertEquals(1, Flows.accounts().bindings.size());
    }
}
