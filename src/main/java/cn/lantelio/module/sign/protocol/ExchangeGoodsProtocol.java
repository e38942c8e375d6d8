/*
 * Serializable order summary holding order-level amounts as strings and a list of Orders from the
 * order module; the list is null until assigned.
 */
package cn.lantelio.module.sign.protocol;

import cn.lantelio.module.order.protocol.Orders;

import java.io.Serializable;
import java.util.List;

public class ExchangeGoodsProtocol implements Serializable {
    public String orders_promotion_discount;
    public String orders_express_amount;
    public String orders_amount;
    public String orders_goods_amount;
    public List<Orders> orders;
}
