/*
 * One name and value option; isSelect stays false unless the JSON carries it.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

public class CouponTypeItem implements Serializable {
	public String name;
	public String value;
	/**
	 * 是否被选中
	 */
	public boolean isSelect;
}
