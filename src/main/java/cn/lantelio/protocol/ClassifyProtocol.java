/*
 * Top category with its name, a click flag that defaults to false, and middle tiers in
 * childrenList.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyProtocol implements Serializable {

	/** 是否点击*/
	public boolean isClick;
	/** 名称*/
	public String name;
	/** 子分类*/
	public List<ClassifyMiddleProtrocol> childrenList;
}
