/*
 * Extends CouponProtocol, so Gson also fills the inherited fields, and it throws if a field here
 * shares a JSON name with one there.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

/**
 * 优惠券详情信息
 * 
 */
public class SpecificCouponItemProtocol extends CouponProtocol implements
		Serializable {
	public String refId;
	/** 来源 */
	public String source;
	public String createTimeStr;

	/** 使用条件 */
	public String usedRange;
	/** 优惠券类型 */
	public String useType;
	public String creater;
	/** 状态 */
	public String stateStr;

	public int type;
	public String userId;

	public String updateTimeStr;

	public String updater;

}
