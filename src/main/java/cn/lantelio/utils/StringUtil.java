/*
 * Only null and zero length count as empty; " " is not empty.
 */
package cn.lantelio.utils;

public class StringUtil {

    /**
     * null 和 "" 算空.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
