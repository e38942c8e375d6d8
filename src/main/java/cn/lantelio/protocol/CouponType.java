/*
 * Three filter option lists, each read from the JSON key spelled like its field.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠劵类型，全部，未使用，已使用，已过期
 * 
 */
public class CouponType implements Serializable {
	public List<CouponTypeItem> ticket_source;
	public List<CouponTypeItem> use_status;
	public List<CouponTypeItem> use_type;
}
