/*
 * Serializable entry in a points-goods list; exchangeFlag is an int here, while GoodsInfoDTO holds
 * a field of the same name as a string.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;

public class IntegralGoods implements Serializable {
    public int exchangeFlag;
    public String exchangeId;
    public String goodsImg;
    public String goodsName;
    public String goodsPrice;
    public String needIntegral;
    public String needMoney;
}
