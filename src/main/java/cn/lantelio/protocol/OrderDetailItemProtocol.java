/*
 * One goods line in an order detail, mapped by Gson from snake_case keys; itemId fills orderItemId
 * and availableDeliver fills deliverStaus.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailItemProtocol implements Serializable {

    /**
     * Gson uses this no-arg constructor, so the field initializers run before the JSON is applied.
     */
    public OrderDetailItemProtocol(){}

    @Expose
    @SerializedName("goods_name")
    public String goodsName;

    @Expose
    @SerializedName("goods_img")
    public String goodsImg;

    @Expose
    @SerializedName("sale_property")
    public String saleProperty;

    @Expose
    @SerializedName("goods_price")
    public String goodsPrice;

    @Expose
    @SerializedName("goods_amount")
    public String goodsAmount;

    @Expose
    @SerializedName("itemId")
    public String orderItemId;

    /**
     * An absent propList key keeps the empty list; an explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("propList")
    public List<PropProtocol> propList = new ArrayList<PropProtocol>();

    @Expose
    @SerializedName("availableDeliver")
    public int deliverStaus;

    /** 退换货，0 不能退， 1可以退 */
    @Expose
    @SerializedName("returnFlag")
    public int returnFlag;
}
