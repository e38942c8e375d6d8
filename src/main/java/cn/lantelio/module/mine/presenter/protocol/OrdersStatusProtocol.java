/*
 * Holds order counts per state as ints. There are no annotations, so keys must equal the field
 * names, and an absent count reads as 0.
 */
package cn.lantelio.module.mine.presenter.protocol;

/**
 * 订单状态
 */
public class OrdersStatusProtocol {

    //待支付数量
    public int wait_pay;

    //待收货数量
    public int wait_receive;

    //待评价数量
    public int wait_evaluation_order;

    public int paid;
}
