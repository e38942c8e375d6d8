/*
 * Holds one recommended goods item as plain data: public fields for display, plus two private
 * flags that can only be read through their getters.
 */
package cn.lantelio.module.shop.protocol;

/**
 * 购物车页的推荐商品.
 */
public class RecommendGoodsProtocol {
    public String goodsId;
    public String goodsName;
    public String goodsCoverImg;
    public String goodsPrice;
    public String goodsMarketPrice;
    public int status;
    public String upText;
    /** 是否海外购 */
    private boolean isGlobal;
    /** 是否即将售罄 */
    private boolean isJJSX;

    public boolean isGlobal() {
        return isGlobal;
    }

    public boolean isJJSX() {
        return isJJSX;
    }
}
