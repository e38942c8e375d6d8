/*
 * One goods entry in ClassifyResult.list. goodsPrice and plantformPrice are doubles, while
 * goodsMarketPrice and amount stay strings and need parsing before any arithmetic with the prices.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;

public class RecoverGoodsProtocol implements Serializable {

    public String iconImg;
    public String goodsId;
    public String goodsNo;
    public String goodsName;
    public String goodsCoverImg;
    public double goodsPrice;
    public String goodsMarketPrice;
    public String channelType;
    public String channelId;
    public String status;
    public String upText;
    public String amount;
    public double plantformPrice;
}
