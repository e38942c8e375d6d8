/*
 * Mutable bean carrying a coupon selection: the list position it applies to, the chosen coupon id
 * and its text, a confirm flag, and optionally the order and ticket lists. It contains no logic.
 * Every field stays zero or null until its setter runs.
 */
package cn.lantelio.module.order.protocol;

import java.util.ArrayList;

public class CouponEvent {
    /**
     * Index of the entry the selection applies to. It defaults to 0 when never set, which cannot
     * be told apart from a real first entry.
     */
    private int position;
    private String  coupon_id;
    /**
     * Plain int flag; the event itself gives no meaning to its values, so sender and receiver must
     * agree on them.
     */
    private int isConfirm;
    private String  coupon_str;
    /**
     * Setters store the list reference as given, without copying, so later changes to the list
     * show through the event.
     */
    private ArrayList<Orders> orderses;
    private ArrayList<ShoppingTicketListProtocl> shoppingTickList;

    public int getPosition() {
        return position;
    }

    public ArrayList<Orders> getOrderses() {
        return orderses;
    }

    public void setOrderses(ArrayList<Orders> orderses) {
        this.orderses = orderses;
    }

    public ArrayList<ShoppingTicketListProtocl> getShoppingTickList() {
        return shoppingTickList;
    }

    public void setShoppingTickList(ArrayList<ShoppingTicketListProtocl> shoppingTickList) {
        this.shoppingTickList = shoppingTickList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_str() {
        return  coupon_str;
    }

    public void setCoupon_str(String  coupon_str) {
        this.coupon_str =  coupon_str;
    }
}
