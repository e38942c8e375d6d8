/*
 * Shows a message in a short or a long Toast; the caller must be on a thread with a Looper,
 * normally the main thread.
 */
package cn.lantelio.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示 (旧版页面使用).
 */
public class ToastUtils {

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
