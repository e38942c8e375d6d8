/*
 * Gson-mapped order record combining amounts, delivery data, express company choices, shopping
 * tickets, amount labels and order items. The main totals are doubles, while the express amount
 * and global_status are Strings that callers must convert themselves. Each list stays null when
 * the JSON omits it.
 */
package cn.lantelio.module.order.protocol;

import cn.lantelio.module.sign.protocol.OrderItemProtocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Orders {
    @SerializedName("expressCompanyInfo")
    @Expose
    public ArrayList<ExpressCompanProtocl> expressCompanyInfo;


    @SerializedName("lastSendDateZh")
    @Expose
    public String lastSendDateZh;

    @SerializedName("shoppingTicketList")
    @Expose
    public ArrayList<ShoppingTicketListProtocl> shoppingTicketList;


    @SerializedName("order_amount_lable_list")
    @Expose
    public ArrayList<OrderLables> order_amount_lable_list;

    @SerializedName("global_status")
    @Expose
    public String global_status;
    /**
     * Doubles default to 0.0 when the key is missing, so an absent total reads the same as a real
     * zero total.
     */
    @SerializedName("order_total_amount")
    @Expose
    public double order_total_amount;
    @SerializedName("goods_total_amount")
    @Expose
    public double goods_total_amount;
    @SerializedName("promotion_discount_amount")
    @Expose
    public double promotion_discount_amount;
    @SerializedName("customs_tax_amount")
    @Expose
    public double customs_tax_amount;
    @SerializedName("order_deliver_address")
    @Expose
    public String order_deliver_address;

    @SerializedName("order_items")
    @Expose
    public ArrayList<OrderItemProtocol> order_items;

    @SerializedName("deliver_code")
    @Expose
    public String deliver_code;

    /**
     * Unlike the other amounts this one is a String, so it must be parsed before any arithmetic.
     */
    @SerializedName("order_express_amount")
    @Expose
    public String order_express_amount;


    @SerializedName("express_companyid")
    @Expose
    public String express_companyid;

    @SerializedName("thNormalType")
    @Expose
    public String thNormalType;

}
