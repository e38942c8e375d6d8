package cn.lantelio.protocol;

import java.io.Serializable;

/**
 * 优惠劵列表
 * 
 */
public class CouponProtocol implements Serializable {
	/**
	 * The field names are the JSON keys. isCheck is bound too if the server ever sends it.
	 */
	public String id;
	public String code;
	/** 状态,未使用、已使用、已过期 */
	public int state;
	/** 优惠金额 */
	public int amount;
	/**
	 * 过期的日期 优惠劵未使用用这个
	 */
	public String useEndDate;
	/**
	 * 开始使用的日期
	 */
	public String useStartDate;
	/** 到期的时间 优惠劵已经过期用这个 */
	public long dueTime;

	/** 优惠劵类型 满减 或者 满减折扣 */
	public String typeStr;
	/** 使用条件 */
	public String usedRangeStr;

	public String useTypeName;

	public String sourceStr;
	public String dueTimeStr;

	/**
	 * 是否被选中
	 */
	public boolean isCheck = false;

}
