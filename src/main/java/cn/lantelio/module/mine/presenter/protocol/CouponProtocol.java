/*
 * Holds one page of coupons. The page number and size are strings, the total is an int, and rows
 * is null if absent.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.util.ArrayList;

public class CouponProtocol {
    public String pageNO;
    public String pageSize;
    public int total;
    public String useType;
    public ArrayList<CouponItemProtocol> rows;
}
