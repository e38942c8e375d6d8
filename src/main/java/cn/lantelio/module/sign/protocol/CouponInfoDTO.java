/*
 * Serializable coupon-detail record whose fields are all strings, so numeric text such as
 * coupon_amount or exchange_integral has to be parsed by whoever reads it.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;

public class CouponInfoDTO implements Serializable {
    public String exchangeErrorType;
    public String couponId;
    public String coupon_amount_text;
    public String coupon_amount;
    public String exchange_integral;
    public String userRange;
    public String rangeandaomunt;
    public String effective_days;
    public String explain;

    public String message;
}
