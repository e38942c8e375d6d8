/*
 * Reads, shrinks, rotates and saves photo files. The Context-based getBitmap downsamples a file by
 * powers of two against the screen size and re-encodes it as JPEG bytes. The byte[]-based
 * getBitmap decodes bytes and rotates them by the EXIF orientation it reads from a separate file.
 * The remaining helpers tell the media scanner about a file, write a bitmap as JPEG, turn a
 * gallery Uri into a path and report a file's size.
 */
package cn.lantelio.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传图片 (拍照/相册) 的读取、压缩与保存.
 */
public class BitmapUtils {

    /**
     * 通知相册扫描新拍的照片.
     */
    public static void galleryAddPic(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 读取图片并缩到不超过屏幕大小, 压缩成 JPEG 数据; 读不出时返回空数组.
     */
    public static byte[] getBitmap(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and allocates no pixels; a file that cannot
        // be decoded leaves them non-positive, so the method returns an empty array.
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new byte[0];
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        // Doubles the sample while another halving would still keep the longer side at or above
        // the screen's longer side. Example: a 4000x3000 photo on a 1080x1920 screen gives
        // 4000/2=2000≥1920, so sample becomes 2; then 4000/4=1000<1920 stops the loop, and the
        // photo decodes at about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // The pixels are freed once they are compressed; only the JPEG bytes leave the method.
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 由图片数据生成位图, 按原文件的拍摄方向 (EXIF) 转正.
     */
    public static Bitmap getBitmap(byte[] data, File file) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored or transposed EXIF values leave
            // the image as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // 无 EXIF 信息, 不转
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new, filtered, rotated bitmap; for 90 or 270 degrees its width and height are
        // swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把位图存成 JPEG 文件.
     */
    public static File saveFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closing in finally releases the file handle even when compress throws.
            out.close();
        }
        return file;
    }

    /**
     * 相册返回的 Uri 对应的文件路径; 取不到时为 null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 文件大小 (字节); 文件不存在时为 0.
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
