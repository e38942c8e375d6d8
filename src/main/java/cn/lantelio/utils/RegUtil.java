/*
 * Compiles the regex on every call; a malformed regex throws PatternSyntaxException.
 */
package cn.lantelio.utils;

import java.util.regex.Pattern;

public class RegUtil {

    /**
     * 整个字符串是否符合正则; null 不符合.
     */
    public static boolean matcher(String input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }
}
