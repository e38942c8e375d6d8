/*
 * Describes one coupon, with a numeric status and its display text. Matching is by field name, so
 * JSON keys must equal the names as spelled, sprticific included.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class CouponItemProtocol {
    //优惠券类型名称
    public String couponTypeStr;
    //剩余张数警示
    public String remainingWarning;
    public String reduceCost;


    public String goodsId;
    public String couponId;
    public String categoryId;
    /**
     * Reads as 0 when the key is absent. statusStr below holds the matching text.
     */
    public int status;
    public String statusStr;
    public String invalidTimeStr;
    public String goodsNo;
    public String viewCategoryInfoStr;
    public String viewGoodsInfoStr;
    public int sprticific;

}
