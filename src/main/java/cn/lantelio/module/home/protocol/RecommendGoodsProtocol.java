/*
 * Data holder for one recommended goods entry. Prices are strings, while status and channelType
 * are ints.
 */
package cn.lantelio.module.home.protocol;

/**
 * 首页推荐列表的商品.
 */
public class RecommendGoodsProtocol {
    public String goodsId;
    public String goodsName;
    public String goodsCoverImg;
    public String goodsPrice;
    public String goodsMarketPrice;
    public int status;
    public String upText;
    public int channelType;
}
