/*
 * Rounds half up from the double's shortest decimal form, so 2.675 gives "2.68"; NaN or infinity
 * throws NumberFormatException.
 */
package cn.lantelio.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格显示.
 */
public class PriceUtil {

    /**
     * 保留两位小数 (四舍五入): 12.5 → "12.50", 3 → "3.00".
     */
    public static String parsePrice(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
