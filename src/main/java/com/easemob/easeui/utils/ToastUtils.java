package com.easemob.easeui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 功能描述：Toast显示工具类
 */
public class ToastUtils {

    /**
     * One Toast is shared by all calls, so a new message replaces the text and duration of the
     * current toast instead of queuing another. The first caller's application context is the one kept.
     */
    private static Toast sToast;

    /**
     * Throws even when reached through reflection, so the class only offers static methods.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 短时间显示消息
     *
     * @param message 消息
     */
    public static void showShort(Context context, CharSequence message) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    /**
     * 短时间显示消息
     *
     * @param message 消息
     */
    public static void showShort(Context context, int message) {
        // message is a string resource id; setText(int) resolves it through the context the shared
        // toast was made with.
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    /**
     * 长时间显示消息
     *
     * @param message 消息
     */
    public static void showLong(Context context, CharSequence message) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            sToast.setText(message);
            sToast.setDuration(Toast.LENGTH_LONG);
        }
        sToast.show();
    }

    /**
     * 长时间显示消息
     *
     * @param message 消息
     */
    public static void showLong(Context context, int message) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            sToast.setText(message);
            sToast.setDuration(Toast.LENGTH_LONG);
        }
        sToast.show();
    }

}
