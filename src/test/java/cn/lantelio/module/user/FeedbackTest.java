/*
 * Drives the feedback screen in Robolectric against the back end that BackEnd starts once per
 * class and resets before each test. One test goes from login through settings to the feedback
 * screen and checks the empty-content toast. It then grants two permissions, hands two generated
 * JPEG files back as the picker's result, types padded text, submits, and reads the saved record
 * from the account state. The other test posts straight to the save and upload endpoints with
 * service tickets, checking that a login, non-blank text and photos uploaded by the same user are
 * each required.
 */
package cn.lantelio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.lantelio.R;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.widget.BKToolbar;

/** Feedback — text and photos from the picker, the photos uploaded, the feedback saved. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Runs once before the class's tests; the reset below is what keeps them apart.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Clears back-end state before each test, so feedback saved by one test is not counted by
        // the next; the final count of one relies on this.
        BackEnd.reset();
    }

    /**
     * Submit is the right-hand text of the custom toolbar, not a button in the form, so that view
     * is clicked directly.
     */
    private static void submit(Activity feedback) {
        ((BKToolbar) feedback.findViewById(R.id.tbBKToolbar)).getTvRight().performClick();
    }

    /** As the system's picker: the user picks the given pictures. */
    private static void pick(Activity feedback, File... pictures) throws Exception {
        // Activities the screen started for a result are taken off the queue one by one until the
        // first whose action is ACTION_GET_CONTENT; earlier ones are dropped.
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(feedback).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()));
        // The first file creates the ClipData and later files are added as items; with no files
        // the clip stays null and the result carries none.
        ClipData clip = null;
        for (File f : pictures) {
            // Each temp file is overwritten with a real 60×40 JPEG that decodes; a new
            // BufferedImage is all zeros, so the picture is black.
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
            if (clip == null) clip = ClipData.newRawUri("pictures", Uri.fromFile(f));
            else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // RESULT_OK is delivered for the picker's own intent, which is how the activity matches
        // the result to its request.
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void feedbackWithTwoPhotosIsSaved() throws Exception {
        // Each tap returns the activity the app started: Mine after login, then settings, then the
        // feedback row's screen.
        Activity settings = Flows.tap(Flows.loggedIn("13800000000", "123456"), R.id.imgeSet, "the settings");
        Activity feedback = Flows.tap(settings, R.id.rlFeedback, "the feedback screen");
        assertTrue(feedback instanceof FeedbackActivity);
        // The visible text is the failure message, so a failed check shows what the screen
        // displayed; the title and the submit label must sit on consecutive lines.
        assertTrue(App.visibleText(feedback), App.visibleText(feedback).contains("反馈意见\n提交\n"));
        submit(feedback);
        assertEquals("请填写反馈内容", Flows.toast());

        RecyclerView photos = feedback.findViewById(R.id.rvPhotoList);
        // Child 0 of the photo list is tapped to add photos; the picker is only found after the
        // permission answer for request code 3 is dispatched.
        photos.getChildAt(0).performClick();
        Flows.answerPermissions(feedback, 3, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pick(feedback, File.createTempFile("pick", ".jpg"), File.createTempFile("pick", ".jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two picked photos and one further item make three.
        assertEquals(3, photos.getAdapter().getItemCount());

        // Spaces around the text are deliberate: the saved content below must come back trimmed.
        Flows.type(feedback, R.id.edtFeedback, "  配送太慢了  ");
        submit(feedback);
        Flows.awaitToast("提交成功", feedback);
        assertTrue(feedback.isFinishing());
        AccountState.Feedback saved = Flows.accounts().feedback.get(0);
        assertEquals("配送太慢了", saved.content);
        assertEquals("13800000000", saved.username);
        // Exactly two image URLs are saved, one per picked file, and the second names a file the
        // back end stored.
        assertEquals(2, saved.imgUrls.size());
        assertTrue(Flows.accounts().files.containsKey(saved.imgUrls.get(1)));
    }

    private static String ticket(String username) {
        // Issues a ticket-granting ticket for the user, derives from it a service ticket for the
        // save URL, and returns that ticket's id for the cas-client-st header.
        return BackEnd.state().issueSt(BackEnd.state().issueTgt(username).id, "https://api.shop.example/feedback/save").id;
    }

    @Test
    public void feedbackNeedsALoginTextAndOnlyTheUsersOwnPhotos() throws Exception {
        String save = "https://api.shop.example/feedback/save";
        // An empty cas-client-st header is refused with a specific reply code, not only a false
        // success flag.
        assertEquals("023", new JSONObject(Flows.post(save, "content", "x")).getString("code"));
        String mine = ticket("13800000000");
        // Whitespace-only content with no images is refused even with a valid ticket.
        assertFalse(new JSONObject(Flows.postAs(mine, save, "content", "   ", "imgUrls", "")).getBoolean("success"));

        BackEnd.state().addAccount("13911111111", "111111", "");
        String theirs = ticket("13911111111");
        // A multipart form with one three-byte part named img; Flows.post only builds url-encoded
        // forms, so OkHttp is called directly.
        okhttp3.RequestBody img = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("img", "a.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[] {1, 2, 3})).build();
        String url;
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://api.shop.example/feedback/upload-img")
                .header("cas-client-st", theirs).post(img).build()).execute()) {
            url = new JSONObject(r.body().string()).getJSONObject("data").getString("url");
        }
        // The stored file holds exactly the three bytes sent.
        assertEquals(3, Flows.accounts().files.get(url).length);
        // The first user may not attach a photo uploaded by the second.
        assertFalse(new JSONObject(Flows.postAs(mine, save, "content", "看看", "imgUrls", url)).getBoolean("success"));
        // The owner's own URL repeated four times, comma-separated, is refused as well.
        assertFalse(new JSONObject(Flows.postAs(theirs, save, "content", "看看", "imgUrls", url + "," + url + "," + url + "," + url)).getBoolean("success"));
        // Only the owner's single-photo save succeeds, and it is the only record stored, so no
        // refused post left one behind.
        assertTrue(new JSONObject(Flows.postAs(theirs, save, "content", "看看", "imgUrls", url)).getBoolean("success"));
        assertEquals(1, Flows.accounts().feedback.size());
    }
}
