/*
 * Validates phone numbers and passwords with whole-string regular expressions. checkMobile uses
 * the pattern saved under mobile_format in the SDK's private SharedPreferences. It falls back to
 * the built-in pattern when none is stored or the stored one cannot be used. checkPass applies a
 * fixed rule of 6 to 16 letters or digits.
 */
package com.zalnolix.open.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.open.sdk.constants.SdkConstant;

/**
 * <pre>
 *     desc   : 账号、密码格式校验
 * </pre>
 */
public class CheckUtil {

    /** 未取到服务端手机号格式时使用 */
    private static final String DEFAULT_MOBILE_FORMAT = "^1[3-9]\\d{9}$";
    /** 密码：6-16位字母或数字 */
    private static final String PASSWORD_FORMAT = "^[A-Za-z0-9]{6,16}$";

    private CheckUtil() {
    }

    /**
     * 手机号校验，格式取登录页保存的 mobile_format（见 LoginActivity.requestMobileFormat）
     */
    public static boolean checkMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        String format = null;
        if (context != null) {
            // A null context skips the preference lookup and leaves the default pattern in use.
            format = context.getSharedPreferences(SdkConstant.PREFERENCES_NAME, Context.MODE_PRIVATE).getString("mobile_format", null);
        }
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_MOBILE_FORMAT;
        }
        // String.matches must cover the whole input. With the default pattern, 13800138000 passes,
        // while 1380013800 (ten digits) and 12800138000 (second digit 2) fail.
        try {
            return mobile.matches(format);
        } catch (RuntimeException e) {
            // 服务端下发的格式有误时按默认格式校验
            return mobile.matches(DEFAULT_MOBILE_FORMAT);
        }
    }

    public static boolean checkPass(String password) {
        // null is rejected. For example, abc123 passes, while abc12 (five characters) and abc_123
        // (underscore) fail.
        return password != null && password.matches(PASSWORD_FORMAT);
    }
}
