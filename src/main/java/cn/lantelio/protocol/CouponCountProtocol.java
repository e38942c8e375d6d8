/*
 * For each coupon state (unused, used, due), holds an int count paired with a double money total.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

/**
 * 优惠劵个数统计，未使用，已使用，已过期
 * 
 */
public class CouponCountProtocol implements Serializable {
	public int unusedCount;
	public int usedCount;
	public int dueCount;
	public double unusedMoney;
	public double usedMoney;
	public double dueMoney;
}
