/*
 * Joins strings with commas; a null element is written as "null".
 */
package cn.lantelio.utils;

import java.util.List;

public class ArrayUtils {

    /**
     * 用逗号连接: [a, b, c] → "a,b,c"; 空列表为 "".
     */
    public static String toString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // A comma goes in only once the builder holds text, so leading empty strings
                // vanish without a separator: ["", "b"] gives "b".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
