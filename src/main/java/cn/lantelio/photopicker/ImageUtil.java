/*
 * Decodes an image file into a smaller Bitmap by handing the shrink factor to BitmapFactory as the
 * sample size.
 */
package cn.lantelio.photopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片加载.
 */
public class ImageUtil {

    /**
     * 按缩小倍数 minification 读取图片 (宽高各缩小为 1/minification); 读不出时返回 null.
     */
    public static Bitmap loadBitmap(File file, int minification) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Factors below 1, such as 0 or a negative value, are raised to 1 and decode at full size.
        options.inSampleSize = Math.max(1, minification);
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
