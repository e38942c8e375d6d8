package cn.lantelio.module.pay.protocol;

import java.io.Serializable;

/**
 * 代码描述：当面付 -- 返回信息
 */
public class StorePayInfoProtocol implements Serializable {
    /**
     * 订单号
     */
    public String order_no;
    /**
     * 支付方式
     */
    public String pay_way;
    /**
     * 支付信息
     */
    public String pay_info;
    /**
     * 支付状态
     */
    public String pay_status;
    /**
     * 创建时间
     */
    public String create_time;
    /**
     * 支付总金额
     */
    public double pay_amount;
    /**
     * 优惠金额
     */
    public double discount_amount;
    /**
     * 门店地址
     */
    public String store_address;

}
