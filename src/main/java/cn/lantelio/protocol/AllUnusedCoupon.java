/*
 * Holds the rows key as a list of CouponProtocol entries.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * 获取下单页面未使用优惠劵
 * 
 */
public class AllUnusedCoupon implements Serializable{
	public List<CouponProtocol> rows;
}
