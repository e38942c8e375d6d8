/*
 * Stores and reads values in the app's default SharedPreferences through the application context,
 * and every change is committed with apply. put picks the editor method from the value's runtime
 * type, and get picks the reader from the default's runtime type. A caller must therefore pass a
 * default of the same type that was stored.
 */
package cn.lantelio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地偏好存储. 与 cn.lantelio.util.PreferenceUtils 共用同一个文件 (basic_tgt / basic_st 等两边都读).
 * get 按默认值的类型读取: String, Integer, Boolean, Float, Long.
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text, so put(ctx, "k", 1.5) stores "1.5",
            // and a later get with a Double default returns the String "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reads a String with null as the fallback; a key stored as an Integer but
        // read this way throws ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
