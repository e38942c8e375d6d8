/*
 * Serializable pair of an item name and its double amount, one line of a payment breakdown.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;

/**
 * Description：支付金额详情
 */
public class PayAmountDetails implements Serializable {

    public String itemName; //名称
    public double itemAmout;//金额
}
