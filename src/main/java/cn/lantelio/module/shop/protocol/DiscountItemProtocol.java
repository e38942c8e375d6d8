/*
 * Plain holder for one goods entry of a discount; DiscountProtocol and ShopCartResultProtocol keep
 * lists of them.
 */
package cn.lantelio.module.shop.protocol;

public class DiscountItemProtocol {
    public String Id;
    public String discountId;
    public Integer maxDiscountAmount;
    public String goodsId;
    public String goodsName;
    public String discountPrice;
    public String goodsNo;

}
