/*
 * Drives the SDK's public calls from a plain activity against the back end, which starts once for
 * the class and is reset before each test. The SDK's screens are either awaited with App.awaitNext
 * or built from the intent they were started with by next, then often recreated to act as a turned
 * phone. Each call's results go to a Heard listener, and hear waits for the first of them. Pay and
 * charge pages are fetched over HTTP from the URL their web view last loaded, and tapThrough hands
 * the page's first link back to the screen's WebViewClient.
 */
package com.zalnolix.open.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnolix.open.sdk.listener.AuthListener;
import com.zalnolix.open.sdk.listener.ChargeListener;
import com.zalnolix.open.sdk.listener.PaymentListener;
import com.zalnolix.sdk.UError;
import com.zalnolix.sdk.UListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.server.AccountState;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.OpenState;
import cn.lantelio.testing.App;

/** The SDK's public calls, made by an app's activity, against the open platform of the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ZalnolixApiTest {
    /**
     * getInstance() gives the SDK's shared instance; every call below passes caller, a fresh
     * activity each test, as its context.
     */
    private final ZalnolixApi api = ZalnolixApi.getInstance();
    private Activity caller;

    /**
     * The back end starts once for all tests; reset at 499 clears its state between them.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        // setup() runs the activity through create, start and resume, so the SDK can start its
        // screens from it.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registerAndToAuthOnTheSdkScreensGiveTokensForUserInfoWebPagesEventsAndRefresh() {
        api.toRegister(caller);
        RegisterActivity register = (RegisterActivity) App.awaitNext("the SDK's register screen");
        type(register, R.id.account_editText, "13900000001");
        register.findViewById(R.id.get_sms_textView).performClick();
        // The code typed at 510 is read back from the SMS the back end recorded for the number, so
        // this wait must come first.
        App.waitUntil("an SMS", () -> BackEnd.state().domain(AccountState.class).sms.containsKey("13900000001"));
        type(register, R.id.sms_editText, BackEnd.state().domain(AccountState.class).sms.get("13900000001").text);
        type(register, R.id.password_editText, "abc123");
        register.findViewById(R.id.register_button).performClick();
        App.waitUntil("the account made", () -> register.isFinishing(), register);

        Heard auth = new Heard();
        api.toAuth(caller, auth);
        // peek rather than get leaves the started intent in place for next at 518 to take.
        App.waitUntil("the SDK's login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<LoginActivity> turned = next(LoginActivity.class);
        // recreate() destroys the login screen and builds a new one from the same intent; the rest
        // of the test uses the new instance.
        turned.recreate(); // the phone turned: the login goes on in the new screen
        LoginActivity login = turned.get();
        App.waitUntil("the app asking", () -> App.visibleText(login).contains("Lantelio 将获得"), login);
        // Nothing may reach the listener before the user logs in.
        assertTrue(auth.heard.isEmpty());
        logIn(login, "13900000001", "654321");
        App.waitUntil("the wrong password told", () -> ShadowToast.showedToast("账号或密码错误"), login);
        logIn(login, "13900000001", "abc123");
        App.waitUntil("the listener's tokens", () -> auth.data != null, login);
        assertEquals("13900000001", BackEnd.state().tgts.get(auth.data.get("access_tgt")).username);
        assertTrue(login.isFinishing());

        // The user-info reply must carry the openid the login handed to the listener.
        assertTrue(hear(l -> api.getUserInfo(caller, l)).contains("\"openid\":\"" + auth.data.get("openid") + "\""));

        api.openWeb(caller, "https://m.shop.example/vip?from=sdk", new Heard());
        WebActivity web = (WebActivity) App.awaitNext("the web page");
        String url = shadowOf((WebView) web.findViewById(R.id.content_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.shop.example/vip?from=sdk&ticket="));
        // The offset 7 is the length of "ticket=", so the substring is the service ticket the back
        // end maps to the user.
        assertEquals("13900000001", BackEnd.state().userOfSt(url.substring(url.indexOf("ticket=") + 7)).username);

        assertTrue(hear(l -> api.sendPaymentEvent(caller, "{\"amount\":\"6\"}", "planA", l)).startsWith("complete"));
        assertTrue(hear(l -> api.sendNewDefinedEvent(caller, "30001", "launch", "1", "planA", null, l)).startsWith("complete"));
        // Event id 39999 is refused with errprcode=40008 and is not stored, so only the two
        // earlier events are counted at 541.
        assertTrue(hear(l -> api.sendDefinedEvent(caller, "39999", "mine", "1", l)).contains("errprcode=40008"));
        assertEquals(2, BackEnd.state().domain(OpenState.class).events.size());

        // a refreshed token replaces the old one, which no call takes any more
        assertTrue(hear(l -> api.tokenRefresh(caller, l)).startsWith("complete"));
        assertTrue(hear(l -> api.getUserInfo(caller, l)).startsWith("complete"));
        // saveData restores the tokens from before the refresh; the back end now rejects them,
        // with 401 for user info and 40006 for a payment event.
        api.saveData(caller, auth.data.get("openid"), auth.data.get("access_token"), auth.data.get("access_tgt"));
        assertTrue(hear(l -> api.getUserInfo(caller, l)).contains("errorCode=401"));
        assertTrue(hear(l -> api.sendPaymentEvent(caller, "6", "planA", l)).contains("errprcode=40006"));
    }

    @Test
    public void payPagesShowWhatIsAskedAndEndUnpaid() throws Exception {
        String token = token("13800000000");

        Heard pay = new Heard();
        // The listener hears nothing until the page's link is tapped; tapThrough at 559 does that
        // and checks the texts first.
        api.toPayment(caller, token, "o10001", "VIP01", 2, "order-7", pay);
        ActivityController<PaymentActivity> payment = next(PaymentActivity.class);
        payment.recreate(); // the phone turned: the payment goes on
        assertTrue(tapThrough(payment.get(), "付款项：VIP01 × 2", "订单：order-7", "账号：测试用户", "确认支付"));
        assertEquals("[failure 支付未完成]", pay.heard.toString());
        assertTrue(payment.get().isFinishing());

        Heard wrong = new Heard();
        api.toPaymentNonProps(caller, token, "o10001", "月卡", 0, "order-8", wrong);
        assertTrue(tapThrough(next(PaymentActivity.class).get(), "付款项或金额不正确"));
        // "AT-stale" was never put in the token map, so the page reports the login as expired.
        api.toAliPayment(caller, "AT-stale", "o10001", "VIP01", 1, "order-9", "", wrong);
        assertTrue(tapThrough(next(PaymentAliActivity.class).recreate().get(), "登录已失效"));
        // Both failures go to one Heard, in the order the calls ran.
        assertEquals("[failure 付款项或金额不正确, failure 登录已失效，请重新登录]", wrong.heard.toString());

        // the user leaves the charge page: the listener hears the cancel
        Heard charge = new Heard();
        api.toCharge(caller, token, "o10001", charge);
        ActivityController<ZalnolixWebActivity> web = next(ZalnolixWebActivity.class);
        web.recreate();
        assertTrue(charge.heard.isEmpty());
        assertTrue(page(web.get()).contains("确认充值"));
        // The cancel is checked only after the screen is destroyed at 578.
        web.get().onBackPressed();
        web.pause().stop().destroy();
        assertEquals("[cancel]", charge.heard.toString());
    }

    @Test
    public void aDeviceEventGoesOutWhenTheSystemHidesThePhonesIds() {
        // With the phone-state permission taken away, the event must still complete.
        shadowOf((TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertTrue(hear(l -> api.sendNewDefinedEvent(caller, "30001", "launch", "1", "planA", null, l)).startsWith("complete"));
    }

    /** An access token of the user, as the open platform issues on a login. */
    private static String token(String username) {
        // Put straight into the back end's token map, as a login would do: "13800000000" gives the
        // id "AT-13800000000", valid for 3,600,000 ms (one hour) from the back end's clock.
        AccountState.Token t = new AccountState.Token();
        t.id = "AT-" + username;
        t.username = username;
        t.openid = "o" + BackEnd.state().account(username).id;
        t.expires = BackEnd.state().now() + 3600_000L;
        BackEnd.state().domain(AccountState.class).tokens.put(t.id, t);
        return t.id;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void logIn(Activity login, String account, String password) {
        // Clearing the recorded toasts lets the wait at 524 see only the toast from this attempt.
        ShadowToast.reset();
        type(login, R.id.account_editText, account);
        type(login, R.id.password_editText, password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** The screen the SDK started, created as the system does. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** The page the screen's web view loads, fetched as the web view does. */
    private static String page(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.content_webView)).getLastLoadedUrl();
        // OkHttp fetches the same URL again from the back end, since Robolectric's web view never
        // renders a page.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** Whether the page shows the texts; then its link is tapped, and the web view hands it to the screen. */
    private static boolean tapThrough(Activity screen, String... texts) throws Exception {
        String page = page(screen);
        // Captures the first single-quoted href on the page; find() is only called at 631.
        Matcher link = Pattern.compile("href='([^']*)'").matcher(page);
        // A missing text throws with the whole page in the message rather than returning false.
        for (String t : texts) if (!page.contains(t)) throw new AssertionError("\"" + t + "\" not on " + page);
        WebView view = screen.findViewById(R.id.content_webView);
        // False when the page has no link or the WebViewClient lets the web view load it itself.
        return link.find() && shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    /**
     * Lets a lambda pass the Heard to any SDK call whose listener is a UListener.
     */
    private interface Call {
        void make(UListener l);
    }

    /** What the listener of the call hears first. */
    private static String hear(Call call) {
        Heard l = new Heard();
        call.make(l);
        // Returns once anything is heard; anything heard after the first entry is ignored.
        App.waitUntil("the listener", () -> !l.heard.isEmpty());
        return l.heard.get(0);
    }

    /** A caller's listener of each kind: what it heard, in order. */
    private static final class Heard implements AuthListener, PaymentListener, ChargeListener, UListener {
        /**
         * Every callback appends one entry, prefixed with its kind, so toString() gives the
         * sequence, e.g. "[cancel]".
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Keeps only the map from the most recent onSuccess(Map); tests read tokens such as
         * access_tgt and openid from it.
         */
        Map<String, String> data;

        @Override public void onSuccess(Map<String, String> data) { this.data = data; heard.add("success " + data); }
        @Override public void onSuccess() { heard.add("success"); }
        @Override public void onFailure(String errorMsg) { heard.add("failure " + errorMsg); }
        @Override public void onCancel() { heard.add("cancel"); }
        @Override public void onComplete(JSONObject response) { heard.add("complete " + response); }
        @Override public void onError(UError error) { heard.add("error " + error); }
    }
}
