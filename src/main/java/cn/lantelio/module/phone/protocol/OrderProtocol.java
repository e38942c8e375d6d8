/*
 * Carries the order number handed to the view when an order is submitted.
 */
package cn.lantelio.module.phone.protocol;

public class OrderProtocol {
    public String orderNo;
}
