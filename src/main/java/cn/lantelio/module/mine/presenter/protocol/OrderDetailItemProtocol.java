/*
 * Describes one item inside an order detail. It holds the item's ids, image, name, price and
 * quantity strings, plus int flags for evaluation, receipt confirmation and return eligibility.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 *
 *
 */
public class OrderDetailItemProtocol implements Serializable {
    @Expose
    @SerializedName("itemId")
    public String orderItemId;//商品订单id

    @Expose
    @SerializedName("goods_id")
    public String goods_id;//商品id

    @Expose
    @SerializedName("goods_img")
    public String goodsImg;//商品图片url

    @Expose
    @SerializedName("goods_name")
    public String goodsName;//商品名称

    @Expose
    @SerializedName("sale_property")
    public String saleProperty;//商品促销属性


    @Expose
    @SerializedName("goods_price")
    public String goodsPrice;//商品价格

    @Expose
    @SerializedName("goods_amount")
    public String goodsAmount;//商品数量


    @Expose
    @SerializedName("evaluationFlag")
    public int evaluationFlag;//评价状态


    /**
     * The field name differs from its key "availableDeliver", so it is bound only through this
     * annotation.
     */
    @Expose
    @SerializedName("availableDeliver")
    public int deliverStaus;//能否确认收货

    @Expose
    @SerializedName("returnFlag")
    public int returnFlag;//能否申请退货
    @Expose
    @SerializedName("plan_deliver_date")
    public String plan_deliver_date;//产品发货日期

    public boolean isthh=false;//判断是否是退换货商品

    /**
     * Starts as an empty list when the object is constructed.
     */
    @Expose
    @SerializedName("propList")
    public List<PropProtocol> propList=new ArrayList<>();

}
