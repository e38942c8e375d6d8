/*
 * Prepares ID photos for upload and preview. getBitmap(Context, File) shrinks a photo by a
 * power-of-two sample until its longest side is at most MAX_SIDE, then re-encodes it as JPEG
 * bytes. getBitmap(byte[], File) decodes those bytes and turns them upright from the EXIF
 * orientation still in the source file, so the same file should be passed to both. saveFile writes
 * a bitmap out as JPEG, galleryAddPic makes a saved file show in the gallery, and getPath turns a
 * picked Uri into a file path.
 */
package com.zalnolix.open.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 证件照片处理：缩小、按拍摄方向旋正、压缩保存
 * </pre>
 */
public class BitmapUtils {

    /** 缩小后最长边不超过该值 */
    private static final int MAX_SIDE = 1280;
    /**
     * Quality on the 0 to 100 scale, used for every JPEG this class writes, both in getBitmap and
     * in saveFile.
     */
    private static final int JPEG_QUALITY = 80;

    private BitmapUtils() {
    }

    /**
     * 通知媒体库扫描新拍的照片，使其出现在相册中
     */
    public static void galleryAddPic(Context context, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 读取图片并缩小，返回 JPEG 数据；读取失败返回长度为 0 的数组
     */
    public static byte[] getBitmap(Context context, File file) {
        // A null or missing file gives an empty array rather than null, so callers test the
        // length.
        if (file == null || !file.exists()) {
            return new byte[0];
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Doubles the sample until the longest side fits. For 4000x3000, 4000/1 and 4000/2 both
        // exceed 1280, but 4000/4 = 1000 does not, so sampleSize is 4 and the result is 1000x750.
        // If the bounds pass failed, outWidth is -1, the loop never runs, and the decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // Unreadable or non-image files decode to null and also yield an empty array.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // The pixels are not needed once compressed, so recycle frees them before returning.
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 把 JPEG 数据解码为图片，并按原文件记录的拍摄方向旋正
     */
    public static Bitmap getBitmap(byte[] bytes, File file) {
        // bytes must be non-null. Without a file there is no EXIF to read, so the decoded bitmap
        // is returned as it is.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || file == null) {
            return bitmap;
        }
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            // Only the three pure rotations are handled. Mirrored, normal or missing orientations
            // fall to default and leave degree at 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // 读不到方向信息时不旋转
        }
        // An image that needs no rotation is returned directly, with no copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap. For 90 or 270 degrees the width and height swap, so 1000x750
        // becomes 750x1000; the true flag filters the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 JPEG 保存到 path
     */
    public static File saveFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Creates or overwrites the file. The finally block closes the stream even if compress or
        // flush throws, and the IOException still reaches the caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 相册返回的 Uri 转为文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are asked for the MediaStore DATA column. The method returns null when the
        // provider gives no cursor or the cursor has no row.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
