/*
 * Serializable coupon list entry that holds a subset of CouponInfoDTO's fields, all as strings.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;

public class SignCoupon implements Serializable {
    public String exchange_integral;
    public String couponId;
    public String coupon_amount;
    public String coupon_amount_text;
    public String userRange;
    public String effective_days;
}
