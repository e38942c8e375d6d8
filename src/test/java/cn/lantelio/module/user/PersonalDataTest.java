/*
 * Drives a logged-in user's personal data screen against the back end, started once per class and
 * reset before each test. The first test grants permissions, picks the camera, writes a JPEG where
 * the capture intent asked, crops it and checks the upload. It then changes the nickname, binds
 * two social accounts, unbinds one, and checks that a new visit reads the bindings back. The
 * second test checks refusals: a social identity now owned by another account, refused
 * permissions, and a nickname that is too long.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.photopicker.CorpActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.utils.SPUtils;

/** Personal data — a new avatar from the camera, cropped and uploaded; the nickname; QQ/WeChat bound and unbound. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Runs once before the class's tests.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Clears back-end state, including bindings and stored files, before each test.
        BackEnd.reset();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** As the camera app: the picture goes where the app asked (the file behind its FileProvider Uri). */
    private static void takePhoto(Activity personal) throws Exception {
        // The next activity started for a result must be the image-capture request.
        Intent camera = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Everything after /external/ in the output Uri's path is taken as relative to external
        // storage: a path /external/a/b.jpg becomes b.jpg in folder a there.
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // No data intent is returned; the app must read the file it named itself.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void avatarNicknameAndQqShowBackOnMine() throws Exception {
        MainActivity main = Flows.loggedIn("13800000000", "123456");
        // The name is awaited so the user is loaded before personal data opens.
        App.waitUntil("the user on Mine", () -> "测试用户".equals(text(main, R.id.tvUserName)), main);
        Activity personal = Flows.tap(main, R.id.imgUserHead, "personal data");
        assertEquals("13800000000", text(personal, R.id.tv_number_value));

        // avatar: the permissions asked for are granted, the camera takes one, CorpActivity crops it
        Flows.click(personal, R.id.RL_portrait);
        // Request code 1 is the code this screen's permission request uses.
        Flows.answerPermissions(personal, 1, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the one that starts the camera, as takePhoto asserts.
        choose.getListView().performItemClick(null, 0, 0);
        takePhoto(personal);
        Activity crop = App.awaitNext("the crop screen");
        assertTrue(crop instanceof CorpActivity);
        crop.findViewById(R.id.doneButton).performClick();
        // The crop result is delivered to personal data by hand, which then uploads it.
        Flows.handBack(crop, personal);
        Flows.awaitDialog("图像上传成功！", personal);
        // The account's photo URL names a non-empty stored file and is also kept in preferences
        // under basic_user_photo.
        String photo = BackEnd.state().account("13800000000").photo;
        assertTrue(Flows.accounts().files.get(photo).length > 0);
        assertEquals(photo, SPUtils.get(personal, "basic_user_photo", ""));

        // nickname: the same one first
        Activity nick = Flows.tap(personal, R.id.RL_nickname, "the nickname screen");
        // Saving the unchanged nickname is refused with a toast.
        Flows.click(nick, R.id.top_right_textview);
        assertEquals("新昵称不能跟旧昵称相同", Flows.toast());
        Flows.type(nick, R.id.edNewNickName, "小蓝");
        Flows.click(nick, R.id.top_right_textview);
        Flows.awaitDialog("昵称修改成功", nick);
        // Two seconds of main-looper time let the work after the success dialog run, so the screen
        // is finishing when handBack checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Flows.handBack(nick, personal);
        assertEquals("小蓝", text(personal, R.id.tv_nickname_value));
        assertEquals("小蓝", BackEnd.state().account("13800000000").name);

        // QQ and WeChat bound, then QQ unbound
        Flows.click(personal, R.id.RL_qq);
        App.waitUntil("QQ bound", () -> "已绑定".equals(text(personal, R.id.tv_qq_bound)), personal);
        Flows.click(personal, R.id.RL_weichat);
        App.waitUntil("WeChat bound", () -> "已绑定".equals(text(personal, R.id.tv_weichat_bound)), personal);
        // Both bindings now exist in the back end's state.
        assertEquals(2, Flows.accounts().bindings.size());
        Flows.click(personal, R.id.RL_qq);
        Flows.press("解除绑定");
        App.waitUntil("QQ unbound", () -> "去绑定".equals(text(personal, R.id.tv_qq_bound)), personal);
        // After unbinding, the remaining binding sits at index 0 and is the one checked.
        assertEquals("2", Flows.accounts().bindings.get(0).openType);

        // a new visit reads the bindings back; Mine shows the new name
        Activity visit = Flows.tap(main, R.id.imgUserHead, "personal data again");
        // A new visit loads the bindings again: the unbound row shows empty text, not a label, and
        // Mine already has the new name.
        App.waitUntil("the bindings read back", () -> "已绑定".equals(text(visit, R.id.tv_weichat_bound)), visit);
        assertEquals("", text(visit, R.id.tv_qq_bound));
        assertEquals("小蓝", text(main, R.id.tvUserName));
    }

    @Test
    public void refusedPermissionLongNicknameAndAQqOfAnotherAccount() {
        MainActivity main = Flows.loggedIn("13800000000", "123456");
        Activity first = Flows.tap(main, R.id.imgUserHead, "personal data");
        Flows.click(first, R.id.RL_qq);
        App.waitUntil("QQ bound", () -> "已绑定".equals(text(first, R.id.tv_qq_bound)), first);
        // meanwhile this QQ identity has come to belong to another account
        BackEnd.state().addAccount("13911111111", "111111", "别人");
        // Reassigns the stored binding to the other user directly in the back end's state.
        Flows.accounts().bindings.get(0).username = "13911111111";
        Activity personal = Flows.tap(main, R.id.imgUserHead, "personal data again");
        Flows.click(personal, R.id.RL_qq);
        // Binding again is refused with a toast, and the row stays empty.
        Flows.awaitToast("该联合账号已绑定其他账号", personal);
        assertEquals("", text(personal, R.id.tv_qq_bound));

        Flows.click(personal, R.id.RL_portrait);
        // Refusing both permissions shows the settings hint as a toast instead of the chooser.
        Flows.answerPermissions(personal, 1, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertEquals("权限被拒绝，请在设置中开启", Flows.toast());

        Activity nick = Flows.tap(personal, R.id.RL_nickname, "the nickname screen");
        // Sixteen characters (ten, then six) are refused, and the name on the back end is
        // unchanged.
        Flows.type(nick, R.id.edNewNickName, "一二三四五六七八九十一二三四五六");
        Flows.click(nick, R.id.top_right_textview);
        assertEquals("昵称格式不正确，请重新输入。", Flows.toast());
        assertEquals("测试用户", BackEnd.state().account("13800000000").name);
    }
}
