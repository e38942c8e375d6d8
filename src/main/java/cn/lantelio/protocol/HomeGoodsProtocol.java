/*
 * Three named sections, each a list of HomeGroupProtocol groups.
 */
package cn.lantelio.protocol;

import java.util.List;

public class HomeGoodsProtocol {
	public List<HomeGroupProtocol> global;
	public List<HomeGroupProtocol> top;
	public List<HomeGroupProtocol> tshirt;
}
