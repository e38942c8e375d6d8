package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

public class MembershipPurchaseist implements Serializable {
    public String level;//会员等级名称
    public int levelNum;//会员等级编号
    public String quotaMessage;//限购原因
    /**
     * An int flag, 1 or 0, rather than a boolean, so compare with 1.
     */
    public int currentLevelFlag;//是否具备当前等级 1-是 0-非
}
