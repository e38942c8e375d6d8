/*
 * Tests the settings screen: the hotline with its call permission, logging out and how Mine and
 * the settings look afterwards, the About screen's version, and the version check with its
 * download and forced update. The back end starts once and is reset before each test, and the
 * version tests change its appVersion to announce a newer release. started() goes through the
 * app's queue of started activities to find the intent with a given action. That queue is shared
 * with Flows, so each call to started() consumes what it skips over.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lantelio.AboutActivity;
import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;

/** Settings (hotline, feedback, log out), about, and the version check and update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** The next screen started with the action (the system's permission screens aside), or null. */
    private static Intent started(String action) {
        // getNextStartedActivity removes each intent that it returns, so this loop uses up every
        // queued start up to and including the match; the starts it skips are gone for later
        // readers.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        // Returns null when the queue runs out without a match; that is how the lambda at 212
        // keeps polling until the install screen appears.
        return null;
    }

    @Test
    public void hotlineThenLogOut() {
        MainActivity main = Flows.loggedIn("13800000000", "123456");
        Activity settings = Flows.tap(main, R.id.imgeSet, "the settings");
        assertTrue(settings instanceof SettingsActivity);

        // the hotline: refused first, then allowed
        Flows.click(settings, R.id.rlTel);
        // Answers the permission request as denied, using SettingsActivity.CALL_PHONE as the
        // request code so that the activity's result handler recognises the answer as its own.
        Flows.answerPermissions(settings, SettingsActivity.CALL_PHONE, false, Manifest.permission.CALL_PHONE);
        assertEquals("您拒绝了拨打电话权限！", Flows.toast());
        // The permission is granted at the application level, so the second tap skips the request
        // and goes straight to the confirm dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Flows.click(settings, R.id.rlTel);
        assertTrue(Flows.dialogText().contains("确认拨打400-000-0000？"));
        Flows.press("确定");
        // Confirming the dialog starts an ACTION_CALL intent with the hotline's tel: URI;
        // started() skips any other queued starts to find it.
        assertEquals("tel:400-000-0000", started("android.intent.action.CALL").getDataString());

        Flows.click(settings, R.id.btExit);
        assertTrue(Flows.dialogText().contains("确定要退出登录吗？"));
        Flows.press("确定");
        assertEquals("已退出当前帐户", Flows.toast());
        assertTrue(settings.isFinishing());
        // Logging out both closes the settings screen and clears the login state that the checks
        // below depend on.
        assertFalse(BKApplication.getIns().isLogin());

        // Mine is logged out; its gated entries and the settings' feedback lead to the login
        Flows.click(main, R.id.rbMainHome);
        // Going to Home and back to Mine lets Mine show its logged-out state, which the next line
        // checks.
        Flows.mine(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_no_login_layout).getVisibility());
        assertTrue(Flows.tap(main, R.id.rlCoupon, "the login screen") instanceof LoginActivity);
        Activity again = Flows.tap(main, R.id.imgeSet, "the settings again");
        // When nobody is logged in, the log-out button is hidden (GONE).
        assertEquals(View.GONE, again.findViewById(R.id.btExit).getVisibility());
        assertTrue(Flows.tap(again, R.id.rlFeedback, "the login screen") instanceof LoginActivity);
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        Activity settings = Flows.tap(Flows.mine(Flows.main()), R.id.imgeSet, "the settings");
        // visibleText adds each shown TextView's text followed by '\n' in view-tree order, so this
        // check covers both the labels and their order; the first argument is printed if the check
        // fails.
        assertTrue(App.visibleText(settings), App.visibleText(settings).contains("设置\n检测新版\n关于我们\n反馈意见\n客服电话\n"));
        Activity about = Flows.tap(settings, R.id.rlbout, "about us");
        assertTrue(about instanceof AboutActivity);
        assertTrue(App.visibleText(about), App.visibleText(about).contains("关于我们\n简介\n评分\n版本号 ：3.2.2.0"));
    }

    @Test
    public void versionCheckDownloadsAndInstallsTheNewerVersion() throws Exception {
        Activity settings = Flows.tap(Flows.mine(Flows.main()), R.id.imgeSet, "the settings");
        Flows.click(settings, R.id.check_version_layout);
        // The back end's appVersion has not been raised yet, so the check reports that the app is
        // already up to date.
        Flows.awaitToast("已经是最新版本", settings);

        // A versionCode of 3300 together with the new name, description and link makes the back
        // end offer a newer package.
        BackEnd.state().appVersion.versionCode = 3300;
        BackEnd.state().appVersion.versionName = "3.3.0.0";
        BackEnd.state().appVersion.desc = "<p>修复了<b>登录</b>问题</p>";
        BackEnd.state().appVersion.downloadLink = "https://cdn.shop.example/app/lantelio-3.3.0.0.apk";
        Flows.click(settings, R.id.check_version_layout);
        Flows.awaitDialog("发现新版本3.3.0.0,请更新!", settings);
        assertTrue(Flows.dialogText().contains("修复了登录问题"));
        assertTrue(Flows.dialogText().contains("取消"));

        // storage refused: the hint; allowed: the package is downloaded and offered for installing
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Flows.press("确定");
        // Request code 2 is answered as denied, and the app then shows a hint that storage
        // permission is missing; pressing "退出" closes it.
        Flows.answerPermissions(settings, 2, false, storage);
        assertTrue(Flows.dialogText().contains("当前应用缺少下载所需存储权限"));
        Flows.press("退出");
        // After the denial the flow has ended, so the version check is tapped again to bring the
        // update dialog back.
        Flows.click(settings, R.id.check_version_layout);
        Flows.awaitDialog("发现新版本3.3.0.0,请更新!", settings);
        Flows.press("确定");
        Flows.answerPermissions(settings, 2, true, storage);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the intent it found; each poll runs
        // started(), which consumes any other starts ahead of the install intent.
        App.waitUntil("the install screen", () -> (install[0] = started(Intent.ACTION_VIEW)) != null, settings);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved under the external storage's Download folder as lanteLio.apk.
        File apk = new File(Environment.getExternalStorageDirectory() + "/Download", "lanteLio.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new java.util.Scanner(zip.getInputStream(zip.getEntry("AndroidManifest.xml")), "UTF-8").nextLine().contains("3.3.0.0"));
        }
        // Deleting the file means later tests do not find it already downloaded.
        Files.delete(apk.toPath());
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        Activity settings = Flows.tap(Flows.mine(Flows.main()), R.id.imgeSet, "the settings");
        BackEnd.state().appVersion.versionCode = 3300;
        BackEnd.state().appVersion.versionName = "3.3"; // newer, in fewer parts than 3.2.2.0
        BackEnd.state().appVersion.mustUpdate = true;
        Flows.click(settings, R.id.check_version_layout);
        Flows.awaitDialog("发现新版本3.3,请更新!", settings);
        assertFalse(Flows.dialogText().contains("取消"));
        // With mustUpdate set, the dialog has no cancel button and is not cancelable, so the back
        // key cannot close it either.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // an older client's number is answered too; another package is unknown
        assertTrue(Flows.post("https://api.open.example/appstore/app-update", "package_name", "cn.lantelio", "version_code", "3300").contains("已经是最新版本"));
        assertTrue(Flows.post("https://api.open.example/appstore/app-update", "package_name", "other", "version_code", "1").contains("应用不存在"));
    }
}
