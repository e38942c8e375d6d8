/*
 * Shows text or a string resource in a short or a long Toast. The int overloads look up the
 * resource, so an unknown id throws Resources.NotFoundException. Every call needs a thread with a
 * Looper.
 */
package cn.lantelio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
