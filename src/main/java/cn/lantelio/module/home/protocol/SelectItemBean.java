/*
 * Data holder for one selected goods entry. Prices are strings and status is an int; it has no
 * logic.
 */
package cn.lantelio.module.home.protocol;

/**
 * 精选商品.
 */
public class SelectItemBean {
    public String goodsId;
    public String goodsName;
    public String goodsCoverImg;
    public String goodsPrice;
    public String goodsMarketPrice;
    public String goodsSpecialDescribe;
    public int status;
    public String upText;
}
