/*
 * Robolectric tests of scanning from the home logo. The back end starts once per class and is
 * reset before each test, and each test also registers a back-facing camera rotated 90 degrees.
 * tapLogo answers the camera permission request by hand. show paints a QR code of the given text
 * into a grey NV21 preview frame and feeds it to the scanner's camera callback. One test checks
 * that a scanned link opens in WebUrlActivity and plain text appears in a dialog; the other checks
 * that refusing the permission shows a toast and starts nothing.
 */
package cn.lantelio.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** The home logo → the camera permission → 扫一扫, which reads a QR code from the camera's preview. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is back-facing with sensor orientation 90.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Taps the logo and answers the permission question the app asks. */
    private static void tapLogo(MainActivity main, boolean allow) {
        StoreScreens.tap(main.getWindow().getDecorView(), R.id.bk_logo_image);
        // The permission request is itself started as an activity with the REQUEST_PERMISSIONS
        // action. Taking it here also removes it from the started-activity queue, so the next
        // awaited activity is the one that follows.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Granting first makes later permission checks succeed, so the second logo tap in the link
        // test goes straight to the scanner.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // No permission dialog is shown, so the result callback is invoked directly with the
        // chosen grant code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Holds a QR code of the text before the camera: a preview frame (NV21) of it goes to the screen. */
    private static void show(CaptureActivity scan, String text) throws Exception {
        // The scanner's camera is a private field read by reflection, so the name here must match
        // CaptureActivity's field.
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code fills three quarters of the shorter side; for a 640x480 preview, side is 360.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 is a full-size luma plane followed by interleaved chroma at half size, hence
        // width*height*3/2 bytes. Filling with 128 makes the chroma neutral grey.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Centres the code. For 640x480 with side 360, that gives left 140 and top 60.
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && y >= top && x < left + side && y < top + side && qr.get(x - left, y - top);
                // Only the luma plane is written: 20 for dark modules and 235 for light ones and
                // the border, giving strong contrast to decode.
                frame[y * size.width + x] = (byte) (dark ? 20 : 235);
            }
        }
        // Delivers the frame as if the camera had produced it, which runs the app's preview
        // callback and its decoding.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void aScannedLinkOpensAsAPageAndTextIsShown() throws Exception {
        MainActivity main = StoreScreens.main();
        tapLogo(main, true);
        // Waits for the next started activity, which here is the scanner opened once the
        // permission was granted.
        CaptureActivity scan = (CaptureActivity) App.awaitNext("the scanner");
        show(scan, "https://m.shop.example/activity/spring.html");
        Activity page = App.awaitNext("the scanned page");
        assertTrue(page instanceof WebUrlActivity);
        assertEquals("https://m.shop.example/activity/spring.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The scanner finishes itself once it has handed the link on.
        assertTrue(scan.isFinishing());

        // the permission is there now: the logo opens the scanner at once
        StoreScreens.tap(main.getWindow().getDecorView(), R.id.bk_logo_image);
        // No permission request this time, so the next started activity is the scanner itself.
        CaptureActivity again = (CaptureActivity) App.awaitNext("the scanner again");
        show(again, "门店编号 S-0571");
        // Plain text opens a dialog rather than an activity, so the test waits for any dialog and
        // then reads its message view.
        App.waitUntil("the scanned text", () -> ShadowDialog.getLatestDialog() != null, again);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("门店编号 S-0571", message.getText().toString());
    }

    @Test
    public void refusingTheCameraShowsTheHint() {
        MainActivity main = StoreScreens.main();
        tapLogo(main, false);
        assertEquals("权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
        // A denied request starts nothing beyond the permission request already taken in tapLogo.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
