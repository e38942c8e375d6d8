package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Purchase eligibility for one goods item; when flag is false, quotaFlag holds one of the listed
 * reason codes and quotaMessage the text to show.
 */
public class CollectionStatus implements Serializable {
    //是否能够购买  true：能，false：不能
    public boolean flag;
    // 限购原因：提示语
    public String quotaMessage;
    //会员等级不足提示语
    public String levelMessage;
    /**
     * 入选范围（inSelection）/只能购买1件（notOnlyBuyOnePair）
     *时间限购（timeQuotaGoodId）/不能购买此商品（noBuyGoodId）
     * 不能享受会员价（notVipPricePrefer）/ 债务黑名单（debtBlacklist）
     * 采购额度受限（buyingLimit）/ 订单黑名单（orderBlacklist）
     * 未登录（notLoggedInLimit）/正常（normal）
     */
    public String quotaFlag;
    //等级哪不足的类型
    public String memberlevelFlag;
    public List<MembershipPurchaseist> membershipPurchaseistV1;//非专区商品 成员属性
    public List<MembershipPurchaseist> membershipPurchaseist;//专区商品 成员属性

    /***采购额度*/
    public int canBuyAmount;
}
