/*
 * Serializable check-in page payload. It holds goods and coupon lists, a seven-day status list,
 * points and streak values as strings, and is_checked and is_remind as ints.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;
import java.util.List;

public class SignCheckInfoProtocol implements Serializable {
    public List<IntegralGoods> integralGoodsList;
    public String todaycheckIntegral;
    public String continuous_checkin_days;
    public List<SignDateProtocol> sevenDaysCheckInfo;
    public List<SignCoupon> couponList;
    public String integralAmount;
    public String endDate;
    public int is_checked;
    public int is_remind;
}
