/*
 * Plain bean, not Serializable, holding one goods entry: an icon address, a title, and member and
 * market prices as text, plus a share icon value as an int, each behind a getter and setter pair
 * with no checks.
 */
package com.zalnolix.lantelio.dto.app;

/**
 * 商品数据
 */

public class GoodsDate {
    private String url_ioc;
    private String goods_title;
    private String vip_price;
    private String market_price;
    /**
     * This is the only int field; it reads 0 until setShare_ioc is called.
     */
    private int share_ioc;


    public String getUrl_ioc() {
        return url_ioc;
    }

    public void setUrl_ioc(String url_ioc) {
        this.url_ioc = url_ioc;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getShare_ioc() {
        return share_ioc;
    }

    public void setShare_ioc(int share_ioc) {
        this.share_ioc = share_ioc;
    }
}
