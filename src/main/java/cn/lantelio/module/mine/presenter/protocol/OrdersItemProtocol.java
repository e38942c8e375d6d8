/*
 * Summarizes one order in a list. It holds ids, an int status with its name, string amounts, flags
 * and the order's goods as shop WaresItemProtocol entries.
 */
package cn.lantelio.module.mine.presenter.protocol;

import cn.lantelio.module.shop.protocol.WaresItemProtocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单
 *
 *
 */
public class OrdersItemProtocol {
    @Expose
    @SerializedName("order_id")
    public String order_id;

    @Expose
    @SerializedName("order_no")
    public String order_no;

    @Expose
    public int status;

    @Expose
    @SerializedName("status_name")
    public String statusName;

    @Expose
    @SerializedName("own_cancel_flag")
    public int own_cancle_flag;

    @Expose
    @SerializedName("order_amount")
    public String orderAmount;

    @Expose
    @SerializedName("express_amount")
    public String expressAmount;

    @Expose
    @SerializedName("amount")
    public String amount;


    /**
     * Reads the key "customs_tax_amount_total" as a string, whereas OrdersDetailProtocol reads
     * "customs_tax_amount" as a double.
     */
    @Expose
    @SerializedName("customs_tax_amount_total")
    public String customsTaxAmount;



    /**
     * A string under "evaluation_flag", whereas the detail and item protocols read
     * "evaluationFlag" as an int.
     */
    @Expose
    @SerializedName("evaluation_flag")
    public String evaluation_flag;

    @Expose
    @SerializedName("channel_type")
    public String ordersType;//商品类型

    @Expose
    @SerializedName("deliver")
    public String suppliers;//供应商

    @Expose
    @SerializedName("thNormalType")
    public String thNormalType;//退货类型

    @Expose
    @SerializedName("item_list")
    public ArrayList<WaresItemProtocol> itemProtocols;

    @Expose
    @SerializedName("splitFlag")
    public String splitFlag;//拆单状态
}
