/*
 * Full order detail with addresses, status, String money totals and the goods lines in order_list;
 * customs_tax_amount alone is read as a double.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailProtocol implements Serializable {

    @Expose
    @SerializedName("order_no")
    public String orderNo;

    @Expose
    @SerializedName("order_create_time")
    public String orderCreateTime;

    @Expose
    @SerializedName("ship_address")
    public String shipAddress;

    @Expose
    @SerializedName("deliver_name")
    public String deliverName;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("order_status_name")
    public String orderStatusName;

    @Expose
    @SerializedName("order_status")
    public String orderStatus;

    /**
     * Starts as an empty list, so an order without order_list yields no null list; a JSON null
     * still overwrites it.
     */
    @Expose
    @SerializedName("order_list")
    public ArrayList<OrderDetailItemProtocol> orderList = new ArrayList<OrderDetailItemProtocol>();

    @Expose
    @SerializedName("order_total_amount")
    public String orderTotalAmount;

    /**
     * is_global arrives as a String, not a boolean.
     */
    @Expose
    @SerializedName("is_global")
    public String isGlobal;

    @Expose
    @SerializedName("deliver_address")
    public String deliverAddress;

    @Expose
    @SerializedName("goods_total_amount")
    public String goodsTotalAmount;

    @Expose
    @SerializedName("express_amount")
    public String expressAmount;

    /**
     * Primitive double, so a missing key reads as 0.0, not null like the String totals.
     */
    @Expose
    @SerializedName("customs_tax_amount")
    public double customsTaxAmount;

    /**存储现在的时间与最后支付时间的之间差秒数*/
    public long lastPayTimes;
}
