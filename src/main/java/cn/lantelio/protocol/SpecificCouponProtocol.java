/*
 * A total count with SpecificItemProtocol entries under data.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

public class SpecificCouponProtocol implements Serializable {
	public int total;
	public List<SpecificItemProtocol> data;
}
