/*
 * Runs a scan loop. onResume opens the camera and requests one preview frame. onPreviewFrame hands
 * that frame to a single background thread running decode, and posts the result back to onDecoded
 * on the main thread. onDecoded either requests the next frame or ends the scan. The preview
 * starts in openCamera or in surfaceCreated, whichever finds the other one ready. mFinished is the
 * shared stop flag: once set, openCamera, requestFrame, onPreviewFrame and onDecoded all return
 * early.
 */
package cn.lantelio.module.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.camera.zxing.Config;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫 (首页 logo 进入, 已有相机权限). 打开 Config.cameraId 的摄像头, 每次取一帧预览 (NV21),
 * 在后台线程用 ZXing 识别二维码; 识别不出就再取下一帧. 识别成功后: 网址用 WebUrlActivity 打开,
 * 其他内容弹框显示, 然后关闭本页.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder mSurfaceHolder;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. openCamera starts the preview only
     * while it is true; otherwise surfaceCreated starts it later.
     */
    private boolean mSurfaceReady;

    private Camera mCamera;

    /**
     * 已识别出结果, 不再取帧.
     */
    private boolean mFinished;

    /**
     * One thread runs every decode call, so frames are decoded one at a time and mReader is used
     * by one thread at a time.
     */
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Decode results are posted here so that onDecoded, and every view and camera call it makes,
     * runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final QRCodeReader mReader = new QRCodeReader();

    /**
     * Filled once in initData and passed unchanged to every decode call.
     */
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected int layoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        BKToolbar toolbar = (BKToolbar) findViewById(R.id.tbBKToolbar);
        toolbar.getTvTitle().setText("扫一扫");
        toolbar.getBtnLeft().setOnClickListener(v -> finish());
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.svCapturePreview)).getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void initData() {
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        // Returns when the camera is already open or a code has already been read, so an onResume
        // after a result does not reopen the camera.
        if (mCamera != null || mFinished) {
            return;
        }
        // Camera ids run from 0 to the count minus 1. For example, a count of 1 with
        // Config.cameraId 1 means that camera does not exist, and the page closes.
        if (Camera.getNumberOfCameras() <= Config.cameraId) {
            ToastUtils.showShort(this, "未检测到摄像头");
            finish();
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is busy or cannot be opened; the
            // page then closes.
            mCamera = Camera.open(Config.cameraId);
        } catch (RuntimeException e) {
            ToastUtils.showShort(this, "打开摄像头失败");
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Config.cameraId, info);
        Config.orientation = displayOrientation(info);
        mCamera.setDisplayOrientation(Config.orientation);
        // If the surface does not exist yet, surfaceCreated starts the preview once it does.
        if (mSurfaceReady) {
            startPreview();
        }
        // This is the first frame request. Each later request comes from onDecoded after a frame
        // yields nothing, so frames are requested one after another rather than streamed.
        requestFrame();
    }

    /**
     * 预览画面相对屏幕要转的角度.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        // Starts from the screen rotation in degrees; ROTATION_0 leaves it at 0.
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: for example, sensor 270 with screen 90 gives (360 - (360 % 360)) % 360
            // = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: the sensor angle minus the screen rotation, with +360 keeping it
        // non-negative. For example, sensor 90 with screen 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            // On failure only a toast shows and the page stays open without a preview.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort(this, "打开摄像头失败");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Set to null last, so requestFrame stops requesting frames and the next openCamera
            // opens the camera again.
            mCamera = null;
        }
    }

    private void requestFrame() {
        // Requests nothing while the camera is closed (after onPause) or after a result; onResume
        // restarts the loop through openCamera.
        if (mCamera != null && !mFinished) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || mFinished) {
            return;
        }
        // The size is read here, before the hand-off, because the background task must not touch
        // the camera, which onPause may release in the meantime.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecodeExecutor.execute(() -> {
            String text = decode(data, width, height);
            mMainHandler.post(() -> onDecoded(text));
        });
    }

    /**
     * 识别一帧 NV21 预览 (只用亮度平面); 识别不出返回 null.
     */
    private String decode(byte[] data, int width, int height) {
        // NV21 starts with width*height luminance bytes, so a shorter buffer cannot hold a full
        // frame. For example, 640x480 needs at least 307200 bytes.
        if (data.length < width * height) {
            return null;
        }
        try {
            // Left 0, top 0 and the full size: the whole frame is searched, unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            return result.getText();
        } catch (ReaderException | RuntimeException e) {
            return null;
        } finally {
            // Runs after every attempt, success or not, so no reader state carries into the next
            // frame.
            mReader.reset();
        }
    }

    private void onDecoded(String text) {
        // Drops a result that arrives after a code was already read or while the page is closing.
        if (mFinished || isFinishing()) {
            return;
        }
        if (text == null) {
            requestFrame();
            return;
        }
        // Set before closeCamera so that any frame or decode still queued is ignored.
        mFinished = true;
        closeCamera();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebUrlActivity.class);
            intent.putExtra("title", "扫描结果");
            intent.putExtra("posturl", text);
            startActivity(intent);
            finish();
        } else {
            // The dialog cannot be cancelled, so the page closes only through its button.
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> finish())
                    .create()
                    .show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // The camera may already be open from onResume; if so, its preview starts here.
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared. The camera stays open until onPause closes it.
        mSurfaceReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the decode thread and discards frames still queued for it.
        mDecodeExecutor.shutdownNow();
    }
}
