/*
 * Shows the given text in a short Toast on the given context.
 */
package cn.lantelio.photopicker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示.
 */
public class ToastUtil {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
