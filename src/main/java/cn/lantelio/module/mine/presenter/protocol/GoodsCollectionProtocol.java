/*
 * Describes one item in the user's collection, with names, images, prices, tax and status. The
 * fields are private, and no setter or constructor assigns them. They keep their defaults (null, 0
 * or 0.0) unless something fills them reflectively, such as a JSON library or Java
 * deserialization. Matching is by field name, so the JSON must use these exact mixed keys, such as
 * "goods_id" alongside "goodsPrice".
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;

public class GoodsCollectionProtocol implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;
    //渠道标识
    public String channelId;
    /**
     * Has no getter; it is read only through isInvalid().
     */
    private String uselessFlag;

    public String getChannelId(){
        return channelId;
    }

    private String collect_id;
    public String getCollect_id(){
        return collect_id;
    }

    private String goods_id;
    public String getGoods_id(){
        return goods_id;
    }

    private String goods_no;
    public String getGoods_no(){
        return goods_no;
    }

    private String goods_name;
    public String getGoods_name(){
        return goods_name;
    }

    private String goods_img_big;
    public String getGoods_img_big(){
        return goods_img_big;
    }

    private String goods_img_small;
    public String getGoods_img_small(){
        return goods_img_small;
    }

    private double goodsPrice;
    public double getGoodsPrice(){ return goodsPrice;}

    private double market_price;
    public double getMarket_price(){
        return market_price;
    }

    private double member_price;
    public double getMember_price(){
        return member_price;
    }

    private int status;
    public int getStatus(){ return status; }

    private double taxAmount;
    public double getTaxAmount(){
        return taxAmount;
    }


    private String goodsSpecialDescribe;
    public String getGoodsSpecialDescribe(){ return goodsSpecialDescribe;}

    /**
     * True only when the flag is exactly "1". A null or any other value counts as valid.
     */
    public boolean isInvalid(){
        return "1".equals(uselessFlag);
    }

}
