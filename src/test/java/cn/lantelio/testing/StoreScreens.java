package cn.lantelio.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.utils.SPUtils;

/** The store jobs' way in: a signed-in user on the main screen, reached from the launcher (a later run, no advert). */
public final class StoreScreens {
    public static final String USER = "13800000000";

    /** The account whose login has happened: its TGT and the user info the app keeps after a login. */
    public static State.Account signIn() {
        App.signIn(USER);
        State.Account a = BackEnd.state().account(USER);
        UserProtocol u = new UserProtocol();
        u.id = a.id;
        u.username = a.username;
        u.name = a.name;
        BKApplication.getIns().setUserInfo(u);
        return a;
    }

    public static MainActivity main() {
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().advert.show = false;
        App.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity main = App.awaitNext("the main screen");
        assertTrue(main instanceof MainActivity);
        App.waitUntil("the home page", () -> main.findViewById(R.id.bk_logo_image) != null && main.findViewById(R.id.bk_logo_image).isShown(), main);
        return (MainActivity) main;
    }

    /** The user logs in with the account's password from Mine's 登录/注册; the main screen after it, once Mine shows the account. */
    public static MainActivity logIn(MainActivity main) {
        tap(tab(main, R.id.rbMainMine).getView(), R.id.tv_login_register);
        passwordLogIn(App.awaitNext("the login screen"));
        return accountOnMine((MainActivity) App.awaitNext("the main screen after the login"));
    }

    /** On the login screen, once it has the OAuth prefix: the account, its password, 登录. */
    public static void passwordLogIn(Activity login) {
        App.waitUntil("the OAuth prefix", () -> ReflectionHelpers.getField(login, "oauth20State") != null, login);
        ((TextView) login.findViewById(R.id.etMobile)).setText(USER);
        ((TextView) login.findViewById(R.id.etPass)).setText("123456");
        tap(login.getWindow().getDecorView(), R.id.btnLogin);
    }

    /** The user logs in with QQ from Mine's 登录/注册 and binds it to the account with its password; the main screen once Mine shows the account. */
    public static MainActivity qqLogIn(MainActivity main) {
        tap(tab(main, R.id.rbMainMine).getView(), R.id.tv_login_register);
        Activity login = App.awaitNext("the login screen");
        tap(login.getWindow().getDecorView(), R.id.tv_qq_login);
        App.waitUntil("the not-bound dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 绑定已有账号
        Activity bind = App.awaitNext("the bind screen");
        ((TextView) bind.findViewById(R.id.edtBindMobile)).setText(USER);
        ((TextView) bind.findViewById(R.id.edtBindPassword)).setText("123456");
        tap(bind.getWindow().getDecorView(), R.id.btnBindLogin);
        App.waitUntil("the login", bind::isFinishing, bind);
        tab(main, R.id.rbMainHome);
        return accountOnMine(main);
    }

    private static MainActivity accountOnMine(MainActivity main) {
        String name = BackEnd.state().account(USER).name;
        tab(main, R.id.rbMainMine);
        App.waitUntil("the account on Mine", () -> name.contentEquals(((TextView) main.findViewById(R.id.tvUserName)).getText()), main);
        return main;
    }

    /** Taps a bottom tab (R.id.rbMain...) and gives its page once shown. */
    public static Fragment tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no tab page shown");
    }

    /** Taps a view of a screen by id, as a user does. */
    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("not shown: " + root.getResources().getResourceEntryName(id), v != null && v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A call to the back end as the app makes it for the signed-in user (a service ticket in cas-client-st), over
     * plain HTTP: the reply's JSON.
     */
    public static JsonObject call(String path, String... params) throws IOException {
        String st = BackEnd.state().issueSt(BKApplication.getIns().getTgt(), "http://api.shop.example" + path).id;
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("cas-client-st", st);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private StoreScreens() {
    }
}
