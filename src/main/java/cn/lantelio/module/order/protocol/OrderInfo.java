/*
 * Wrapper for the single order string that RechargeView receives on Alipay success.
 */
package cn.lantelio.module.order.protocol;

public class OrderInfo {

    public String orderInfo;

}
