/*
 * Serializable data holder for an item with useType, limitDesc and a list of coupon item entries.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

public class SpecificItemProtocol implements Serializable{
    public String id;
    public String useType;
    public String limitDesc;
    public List<SpecificCouponItemProtocol> list;
}
