/*
 * Middle tier holding the child category items under childrenList.
 */
package cn.lantelio.protocol;

import java.util.List;

public class ClassifyMiddleProtrocol {

	public List<ClassifyItemProtocol> childrenList;
}
