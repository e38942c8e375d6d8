package cn.lantelio.module.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.utils.SPUtils;

/** What the account tests do as a user: start the app, tap, type, read toasts and dialogs, hand results back. */
final class Flows {

    /** The app started from its icon on a later run with no advert: the main screen. */
    static MainActivity main() {
        // FileProvider keeps each authority's roots in a static cache: the storage folders of an earlier test's device
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().advert.show = false;
        App.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity main = App.awaitNext("the main screen");
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Main screen → the Mine tab. */
    static MainActivity mine(MainActivity main) {
        click(main, R.id.rbMainMine);
        return main;
    }

    /** Taps the view with the id and creates the screen the app starts. */
    static Activity tap(Activity screen, int id, String what) {
        click(screen, id);
        return App.awaitNext(what);
    }

    /** A tap (toasts shown before it are forgotten), then the main looper runs (ButterKnife drops a second tap until then). */
    static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static AccountState accounts() {
        return BackEnd.state().domain(AccountState.class);
    }

    /** The last SMS code the replacement sent to the mobile. */
    static String sms(String mobile) {
        App.waitUntil("an SMS to " + mobile, () -> accounts().sms.containsKey(mobile));
        return accounts().sms.get(mobile).text;
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether the toast was shown since the last tap. */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static void awaitToast(String text, Activity screen) {
        App.waitUntil("the toast \"" + text + "\" (last: " + toast() + ")", () -> toasted(text), screen);
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder s = new StringBuilder();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), s);
        return s.toString();
    }

    static void awaitDialog(String text, Activity screen) {
        App.waitUntil("a dialog with \"" + text + "\" (last: " + dialogText() + ")", () -> dialogText().contains(text), screen);
    }

    /** Taps the button with the text on the dialog shown last. */
    static void press(String button) {
        View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        if (b == null) throw new AssertionError("no button " + button + " on the dialog: " + dialogText());
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** As the system does when a screen started for a result finishes: its result goes back to the caller. */
    static void handBack(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Password login on the login screen, as typed by the user. */
    static void logIn(Activity login, String account, String password) {
        // the screen asks the open platform for its OAuth state when it opens; the login needs the answer
        App.waitUntil("the OAuth prefix", () -> ReflectionHelpers.getField(login, "oauth20State") != null, login);
        type(login, R.id.etMobile, account);
        type(login, R.id.etPass, password);
        click(login, R.id.btnLogin);
    }

    /** A form POST straight to the replacement (for its rules); the reply's body. */
    static String post(String url, String... kv) {
        return postAs("", url, kv);
    }

    /** As post, with a service ticket (header cas-client-st). */
    static String postAs(String st, String url, String... kv) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).header("cas-client-st", st).post(form.build()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user logs in with the password from Mine's "登录/注册"; the main screen the app opens after it. */
    static MainActivity loggedIn(String account, String password) {
        Activity login = tap(mine(main()), R.id.tv_login_register, "the login screen");
        logIn(login, account, password);
        return mine((MainActivity) App.awaitNext("the main screen after the login"));
    }

    /** As the system's permission screen: the user's answer to the screen's request (granted or refused). */
    static void answerPermissions(Activity screen, int requestCode, boolean grant, String... perms) {
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Flows() {
    }
}
