/*
 * Renders text as a QR code or a Code 128 barcode bitmap. encode asks ZXing's MultiFormatWriter
 * for a BitMatrix and copies it pixel by pixel into an ARGB_8888 bitmap, black for set modules and
 * white otherwise.
 */
package cn.lantelio.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 用 ZXing 生成付款码的二维码和条形码图片.
 */
public class ZXingCodeUtils {

    /**
     * 二维码; 内容为空或生成失败时返回 null.
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    /**
     * 条形码 (Code 128); 内容为空或生成失败时返回 null.
     */
    public static Bitmap createBarCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets non-ASCII text be encoded in a QR code, and a margin of 1 narrows the quiet
        // zone to one module.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The sizes are read from the matrix, which need not equal the requested width and
            // height.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row: with w=200, point (5,2) lands at 2*200+5=405.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
