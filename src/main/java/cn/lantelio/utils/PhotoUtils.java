/*
 * Chooses a photo file in a lantelio folder on external storage and starts the camera so it writes
 * its picture to a given Uri. The result comes back to the activity's onActivityResult under a
 * private request code.
 */
package cn.lantelio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * 拍照取图.
 */
public class PhotoUtils {
    /**
     * 拍照的请求码
     */
    private static final int TAKE_PHOTO = 0x201;

    /**
     * 照片文件: 外部存储 lantelio/ 目录下; name 为空时用时间戳命名, 如 1500000000000.jpg.
     */
    public static File getFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "lantelio");
        if (!dir.exists()) {
            // If the folder cannot be made, the returned File still points into the missing
            // folder.
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return new File(dir, name);
    }

    /**
     * 打开相机拍照, 照片写到 uri (Android 7.0 以上传 FileProvider 的 uri), 结果以 TAKE_PHOTO 回到 activity.
     */
    public static void cropFromTake(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app read and write the content Uri, which a FileProvider
        // Uri needs.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }
}
