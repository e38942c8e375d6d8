/*
 * Thin wrappers over android.util.Log debug and error output. String.valueOf makes a null message
 * log as the text null.
 */
package com.zalnolix.sdk;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class Debug {

    private Debug() {
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
