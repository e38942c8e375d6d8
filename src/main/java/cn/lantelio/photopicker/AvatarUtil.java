/*
 * Drives avatar picking for a host Activity. A dialog chooses camera or gallery, runtime
 * permissions are requested on Android 6.0 and later, and the chosen source is launched. The
 * returned image is then sent to CorpActivity for cropping. The host must forward its
 * onRequestPermissionsResult and onActivityResult calls here, and the second returns the cropped
 * file path. photoType carries the dialog choice across the permission round trip, and captureFile
 * carries the camera output file across the camera round trip.
 */
package cn.lantelio.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.lantelio.photopicker.util.LogUtil;
import cn.lantelio.photopicker.util.ToastUtil;

import java.io.File;
import java.util.Date;

public class AvatarUtil {
    private Activity activity;
    /**
     * Shared by the camera intent, the gallery intent and the permission request, so
     * onActivityResult tells camera from gallery by the returned data, not by this code.
     */
    private static final int REQUEST_PHOTO_SELECT = 101;
    /**
     * Public so a host can recognise the crop result; onActivityResult returns a path only for
     * this code.
     */
    public static final int REQUEST_PHOTO_CUT     = 102;

    /**
     * Index of the tapped dialog item: 0, the first item, selects the camera, and any other value
     * selects the gallery.
     */
    private int photoType;
    /**
     * Set by takePicture before the camera starts, and read in onActivityResult when the result
     * carries no Uri.
     */
    private File captureFile;

    public AvatarUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示头像选择弹窗
     */
    public void showAvatarDialog() {
        String[] items = new String[]{activity.getString(R.string.avatar_taker),
                activity.getString(R.string.avatar_photos)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.avatar)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before permissions are checked, because the permission result
                        // arrives later in a separate callback that still needs the choice.
                        photoType = which;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //申请读写权限
                            checkPermissions();
                        } else {
                            photoType();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 系统相册选取或照相选取
     *
     * @param requestCode   request requestCode
     * @param resultCode    request resultCode
     * @param data          data
     * @return path
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick returns a content Uri in data; when there is none, the result is treated
        // as the camera's, whose image is in captureFile. In both cases the image goes on to
        // cropping, and this call returns an empty string.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO_SELECT) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                setBitmapJumpActivity(activity, uri, null);
            } else if (captureFile!=null && captureFile.exists()) {
                String path = captureFile.toString();
                setBitmapJumpActivity(activity, null, path);
            } else {
                LogUtil.d("[头像处理]", "captureFile==null");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO_CUT) {
            // The cropped path comes from the "path" extra set by CorpActivity.setResult; a
            // cancelled crop falls through to the empty string.
            if (data!=null) {
                String path = data.getStringExtra("path");
                return path;
            }
        }
        return "";
    }

    /**
     * 授权结果
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not checked. Every requested permission must be granted, except that a
        // denied CAMERA does not block the gallery.
        boolean granted = grantResults.length > 0;
        // Example: choosing the gallery with READ granted and CAMERA denied leaves granted true
        // and opens the gallery, while the same results after choosing the camera set it false. An
        // empty result array also yields false.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && (photoType == 0 || !Manifest.permission.CAMERA.equals(permissions[i]))) {
                granted = false;
            }
        }
        if (granted) {
            photoType();
        } else {
            ToastUtil.makeText(activity, "No read storage permission! Cannot perform the action.");
        }
    }

    /**
     * 是否需要显示权限说明
     */
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returns false only for the two permissions this class requests, and true for any other
        // string.
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.CAMERA":
                return false;
            default:
                return true;
        }
    }

    /**
     * 申请权限
     */
    private void checkPermissions() {
        // writeStorage is true when READ_EXTERNAL_STORAGE is not yet granted, and
        // cameraPermissions is true when CAMERA is not.
        boolean writeStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean cameraPermissions = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        if (writeStorage || cameraPermissions) {
            // The toast is shown alongside the request, not instead of it, and the request below
            // still follows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                ToastUtil.makeText(activity, "Storage and camera permissions are needed to set an avatar.");
            }
            String[] permissions;
            // Only the missing permissions are requested, so onRequestPermissionsResult may see
            // one or two entries; both permissions are checked even for a gallery pick.
            if (writeStorage && cameraPermissions) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            } else {
                permissions = writeStorage ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        : new String[]{(Manifest.permission.CAMERA)};
            }
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PHOTO_SELECT);
        } else {
            photoType();
        }
    }

    /**
     * 判断类型，照相或相册选取
     */
    private void photoType() {
        if (photoType == 0) {
            takePicture();
        } else {
            selectPicture();
        }
    }

    /**
     * 相册选区头像
     */
    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The photo goes to the public Pictures folder on external storage and is named by the
        // current time in milliseconds, so each capture gets a new file.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        captureFile = new File(dir.getPath() + File.separator + new Date().getTime() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 如果在Android7.0以上,使用FileProvider获取Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_path), captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        }
        activity.startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    private void setBitmapJumpActivity(Activity activity, Uri uri, String path) {
        // onActivityResult sets only one of uri and path; CorpActivity reads uri first and lets a
        // non-empty path replace it.
        Intent intent = new Intent(activity, CorpActivity.class);
        if (uri!=null) {
            intent.putExtra("uri", uri);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        }
        activity.startActivityForResult(intent, AvatarUtil.REQUEST_PHOTO_CUT);
    }
}
