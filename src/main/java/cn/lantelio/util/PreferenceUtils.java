/*
 * Reads and writes String and boolean values in the app's default SharedPreferences. Every method
 * goes through the application context, so any Context reaches the same file that SPUtils uses.
 * The setters and remove commit with apply, so a new value is visible in memory at once while the
 * disk write happens in the background.
 */
package cn.lantelio.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 本地偏好存储 (旧版页面使用). 与 cn.lantelio.utils.SPUtils 共用同一个文件.
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().remove(key).apply();
    }
}
