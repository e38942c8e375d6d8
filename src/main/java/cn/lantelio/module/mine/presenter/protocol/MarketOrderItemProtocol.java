/*
 * Describes one in-store order record, with its number, store address, payment amount and method,
 * and the date and time split into two strings.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketOrderItemProtocol {

    //订单编号
    @Expose
    @SerializedName("order_no")
    public String orderNo;


    //门店地址
    @Expose
    @SerializedName("store_address")
    public String storeAddress;

    //门店支付
    @Expose
    @SerializedName("pay_amount")
    public String payAmount;

    @Expose
    @SerializedName("pay_way")
    public String payWay;

    //日期
    @Expose
    @SerializedName("day_name")
    public String date;

    //时间
    @Expose
    @SerializedName("day_time")
    public String time;
}
