/*
 * Saves a bitmap as a JPEG at quality 90 in the Pictures folder of external storage, creating the
 * folder first and naming the file after the current millisecond, e.g. crop_1500000000000.jpg.
 */
package cn.lantelio.photopicker.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪结果的保存.
 */
public class PhotoUtil {

    /**
     * 把位图存成 外部存储/Pictures/crop_时间戳.jpg, 返回路径; 失败时返回 null.
     */
    public static String BitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            // If the folder still cannot be made, the FileOutputStream below throws
            // FileNotFoundException, which is an IOException, and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
