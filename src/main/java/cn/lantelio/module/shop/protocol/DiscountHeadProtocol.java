/*
 * Plain holder for a discount's header data; DiscountProtocol and ShopCartResultProtocol each keep
 * one.
 */
package cn.lantelio.module.shop.protocol;

public class DiscountHeadProtocol {
    public String Id;
    public Integer maxDiscountAmount;
    public String discountName;
    public String status;
    public String startTime;
    public String endTime;
    public String mixPrice;
}
