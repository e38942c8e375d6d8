/*
 * Serializable holder of two strings, fristthDay and lastthDay.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * Des：vip goodsInfo params
 */
public class ThsalebetweenDaysProtocol implements Serializable {
    public String fristthDay;
    public String lastthDay;
}
