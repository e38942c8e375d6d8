/*
 * Checks password login from the Mine tab and the open platform's OAuth endpoints against the back
 * end that BackEnd starts once and resets before each test. The first test covers the
 * empty-account toast, a wrong password, a successful login that puts the user's name on Mine, and
 * the account being prefilled and suggested on a later visit. The second posts directly to the
 * authorize, grant and token endpoints to check their refusals. It then logs in through the app
 * and advances the back end's clock, so that Mine first reloads the user after the access token's
 * expiry and later asks for a new login.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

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

/** Password login through the open platform's OAuth steps, from Mine's "登录/注册". */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Runs once before the class's tests; each test then starts from reset state.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Clears back-end state so one test's login or renamed user does not leak into the next.
        BackEnd.reset();
    }

    @Test
    public void passwordLoginFromMineIsRememberedNextTime() {
        MainActivity main = Flows.mine(Flows.main());
        Activity login = Flows.tap(main, R.id.tv_login_register, "the login screen");
        assertTrue(login instanceof LoginActivity);

        // Tapping login with nothing typed is refused on the screen with a toast.
        Flows.click(login, R.id.btnLogin);
        assertEquals("请填写账号！", Flows.toast());

        Flows.logIn(login, "13800000000", "654321");
        Flows.awaitToast("账号或密码错误", login);
        // A wrong password leaves the app logged out.
        assertFalse(BKApplication.getIns().isLogin());

        Flows.logIn(login, "13800000000", "123456");
        // A successful login finishes the login screen and opens a new main screen.
        MainActivity after = (MainActivity) App.awaitNext("the main screen after the login");
        assertEquals("登录成功", Flows.toast());
        assertTrue(login.isFinishing());
        // the TGT the passport accepts: the app gets its service tickets and Mine shows the account
        Flows.mine(after);
        // The name appears only once the app has loaded the user, so it is waited for rather than
        // read at once.
        App.waitUntil("the user on Mine", () -> "测试用户".equals(((TextView) after.findViewById(R.id.tvUserName)).getText().toString()), after);

        // the next time the account is filled in and suggested
        BKApplication.getIns().removeUserInfo();
        // The account survives removeUserInfo: the new login screen fills it in and offers it as a
        // suggestion.
        Activity again = Flows.tap(after, R.id.tv_login_register, "the login screen again");
        AutoCompleteTextView account = again.findViewById(R.id.etMobile);
        assertEquals("13800000000", account.getText().toString());
        account.setText("1380");
        // Typing a prefix of the account makes the autocomplete offer the full account as its
        // first item.
        assertEquals("13800000000", account.getAdapter().getItem(0));
    }

    /**
     * Base URL shared by the open platform's calls below.
     */
    private static final String OPEN = "https://api.open.dev.example";

    @Test
    public void oauthCodesAreSingleUseAndTheSessionOutlivesTheAccessToken() throws Exception {
        // the open platform: unknown app, stale state, a code used twice, a wrong secret
        assertTrue(Flows.post(OPEN + "/oauth/authorize/sdk", "response_type", "code", "client_id", "other").contains("\"success\":false"));
        // Authorize with the app's client id returns the oauth20_state that the grant call must
        // echo.
        JSONObject prefix = new JSONObject(Flows.post(OPEN + "/oauth/authorize/sdk", "response_type", "code", "client_id", "lantelio-android"));
        String state = prefix.getJSONObject("data").getString("oauth20_state");
        // An unknown state is refused even with the right password.
        assertFalse(new JSONObject(Flows.post(OPEN + "/oauth/grant-sdk", "username", "13800000000", "password", "123456", "oauth20_state", "x")).getBoolean("success"));
        String code = new JSONObject(Flows.post(OPEN + "/oauth/grant-sdk", "username", "13800000000", "password", "123456", "oauth20_state", state)).getString("code");
        // A wrong secret does not spend the code, since the next call with the right secret still
        // succeeds; the third use of that code then fails.
        assertFalse(new JSONObject(Flows.post(OPEN + "/oauth/token/get", "grant_type", "authorization_code", "client_id", "lantelio-android", "client_secret", "bad", "code", code)).getBoolean("success"));
        assertTrue(new JSONObject(Flows.post(OPEN + "/oauth/token/get", "grant_type", "authorization_code", "client_id", "lantelio-android", "client_secret", "lantelio-android-key", "code", code)).getBoolean("success"));
        assertFalse(new JSONObject(Flows.post(OPEN + "/oauth/token/get", "grant_type", "authorization_code", "client_id", "lantelio-android", "client_secret", "lantelio-android-key", "code", code)).getBoolean("success"));

        // after a login through the app, the access token expires; the TGT still gets service tickets
        MainActivity main = Flows.mine(Flows.main());
        Activity login = Flows.tap(main, R.id.tv_login_register, "the login screen");
        Flows.logIn(login, "13800000000", "123456");
        MainActivity after = Flows.mine((MainActivity) App.awaitNext("the main screen after the login"));
        // The user is renamed on the back end, then the clock moves 3 × 3600 × 1000 = 10,800,000
        // ms, three hours.
        BackEnd.state().account("13800000000").name = "新名字";
        BackEnd.state().advanceClock(3 * 3600 * 1000L);
        // Leaving Mine for the home tab and coming back makes Mine load the user again, which is
        // how the new name shows.
        Flows.click(after, R.id.rbMainHome);
        Flows.mine(after);
        App.waitUntil("the renewed user on Mine", () -> "新名字".equals(((TextView) after.findViewById(R.id.tvUserName)).getText().toString()), after);

        // once the TGT has expired too, the app asks for a new login
        BackEnd.state().advanceClock(8 * 24 * 3600 * 1000L);
        // The clock has now moved a further 8 × 24 × 3600 × 1000 = 691,200,000 ms, eight days;
        // reopening Mine then brings up the login dialog whose text is awaited.
        Flows.click(after, R.id.rbMainHome);
        Flows.mine(after);
        Flows.awaitDialog("去登录", after);
    }
}
