/*
 * A category record with all values held as Strings.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

public class ClassifyItemProtocol implements Serializable{

	/** 分类id*/
	public String id;
	/** 名称*/
	public String name;
	/** 最小分页笔数*/
	public String orderQuotaAmount;
	/** 父分类id*/
	public String parentId;
	/** 税率*/
	public String taxRatio;
	
	/**
	 * Builds the text by concatenation, so a null field prints as null; id 1 and name shoes give
	 * ClassifyItemProtocol{id='1', name='shoes', orderQuotaAmount='null', ...}.
	 */
	@Override
	public String toString() {
		return "ClassifyItemProtocol{id='" + id + "', name='" + name + "', orderQuotaAmount='" + orderQuotaAmount
				+ "', parentId='" + parentId + "', taxRatio='" + taxRatio + "'}";
	}
	
}
