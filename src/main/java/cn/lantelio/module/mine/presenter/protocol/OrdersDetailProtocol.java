/*
 * Holds one order's full detail. It covers identifiers, delivery data, amounts, status, flags, the
 * amount breakdown labels and the item list. Most annotated fields bind to snake_case keys through
 * @SerializedName, while a few unannotated fields fall back to plain field names. Amounts are
 * mostly strings, but promotionAmount and customsTaxAmount are doubles.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrdersDetailProtocol implements Serializable {

    public long canPayTimes;//秒
    public long lastPayTimes;//秒
    //订单编号
    @Expose
    @SerializedName("order_no")
    public String orderNo;

    @Expose
    @SerializedName("order_id")
    public String order_id;




    @Expose
    @SerializedName("deliver_name")
    public String deliverName;

    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("deliver_address")
    public String deliverAddress;

    @Expose
    @SerializedName("express_amount")
    public String expressAmount;

    @Expose
    @SerializedName("goods_total_amount")
    public String goodsTotalAmount;

    @Expose
    @SerializedName("order_total_amount")
    public String orderTotalAmount;

    @Expose
    @SerializedName("order_goods_count")
    public String order_goods_count;


    @Expose
    @SerializedName("order_pay_time")
    public String order_pay_time;


    @Expose
    @SerializedName("order_create_time")
    public String orderCreateTime;

    @Expose
    @SerializedName("order_status")
    public String orderStatus;

    @Expose
    @SerializedName("order_status_name")
    public String orderStatusName;


    /**
     * Reads as 0 when the key is absent. The field name is spelled differently from its key
     * "own_cancel_flag".
     */
    @Expose
    @SerializedName("own_cancel_flag")
    public int own_cancle_flag;


    @Expose
    @SerializedName("order_amount_lable_list")
    public ArrayList<OrderDetailAmountProtocol> order_amount_lable_list;
    /**
     * Has no initializer, so it is null unless filled.
     */
    public List<PayAmountDetails> payAmountDetail;


    /**
     * Starts as an empty list when the object is constructed. Each item is an
     * OrderDetailItemProtocol.
     */
    @Expose
    @SerializedName("order_list")
    public ArrayList<OrderDetailItemProtocol> orderList=new ArrayList<>();

    @Expose
    @SerializedName("ship_address")
    public String shipAddress;

    /**
     * These two amounts are doubles, unlike the string amounts above, so they read as 0.0 when
     * absent.
     */
    @Expose
    @SerializedName("promotion_discount_amount")
    public double promotionAmount;
    @Expose
    @SerializedName("customs_tax_amount")
    public double customsTaxAmount;


    @Expose
    @SerializedName("is_global")
    public String isGlobal;//是否是全球租

    @Expose
    @SerializedName("evaluationFlag")
    public int evaluationFlag;//评价状态

    @Expose
    @SerializedName("thNormalType")
    public String thNormalType;//退货类型

    @Expose
    @SerializedName("splitFlag")
    public String splitFlag;//拆单状态

    //实付总金额
    @Expose
    @SerializedName("actualPaymentAmount")
    public String actualPaymentAmount;

    //全球租的最后的发货时间
    @Expose
    @SerializedName("lastSendDateZh")
    public String lastSendDateZh;

    @Expose
    @SerializedName("shoppingTicketAmount")
    public String shoppingTicketAmount;



}
