/*
 * Checks phone numbers and passwords with whole-string regexes and pulls the first run of digits
 * out of a text; every method accepts null.
 */
package cn.lantelio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单校验.
 */
public class CheckUtils {

    /**
     * 手机号: 1 开头的 11 位数字, 第二位 3~9.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码: 6~18 位, 不能有汉字或空格.
     */
    public static boolean checkPass(String pass) {
        return pass != null && pass.matches("^[^\\s\\u4e00-\\u9fa5]{6,18}$");
    }

    /**
     * 取出文字中的第一个数字, 如 "每人限购5件" → "5"; 没有数字时为 "".
     */
    public static String getcheckData(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+").matcher(text);
        // find stops at the end of the first digit run, so "price 12.5" gives "12", because the
        // dot ends the run.
        return m.find() ? m.group() : "";
    }
}
