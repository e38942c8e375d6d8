/*
 * A group label with its HomeProtocol entries under list.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

public class HomeGroupProtocol implements Serializable{
	public String group;
	public List<HomeProtocol> list;
}
