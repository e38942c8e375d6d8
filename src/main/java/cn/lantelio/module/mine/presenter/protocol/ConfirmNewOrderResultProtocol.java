/*
 * Holds the server's reply when a new order is confirmed. It gives the split orders plus
 * order-level totals; the money values are strings, and the goods count is an int.
 */
package cn.lantelio.module.mine.presenter.protocol;

import cn.lantelio.module.order.protocol.Orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfirmNewOrderResultProtocol {

    @Expose
    @SerializedName("orders")
    public ArrayList<Orders> orders;

    @Expose
    @SerializedName("orders_amount")
    public String orders_amount;//订单商品总金额(不带优惠券)

    @Expose
    @SerializedName("orders_express_amount")
    public String orders_express_amount;//订单运费

    /**
     * This is an int, unlike the string amounts around it, so it reads as 0 when the key is
     * absent.
     */
    @Expose
    @SerializedName("orders_goods_amount")
    public int orders_goods_amount;//订单商品总数

    @Expose
    @SerializedName("orders_promotion_discount")
    public String orders_promotion_discount;//促销优惠

}
