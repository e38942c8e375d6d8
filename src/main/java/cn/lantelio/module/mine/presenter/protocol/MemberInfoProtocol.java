/*
 * Holds the user's membership level as both text and number, a guidance message, the real-name
 * status and a VIP flag.
 */
package cn.lantelio.module.mine.presenter.protocol;

/**
 * 会员相关信息
 */
public class MemberInfoProtocol {
    /**
     * 会员级别名称
     */
    public String level;

    //会员的等级
    public int levelNum;
    public int status;

    //会员级别指引信息
    public String quotaMessage;
    //是否实名认证标识
    public String realAuthStatus;


    //是否是会员 1-是
    public String vipFlag;


    /**
     * True only when vipFlag is exactly "1". A null or any other value gives false.
     */
    public boolean isVip(){
        return "1".equals(vipFlag);
    }

    //当前会员标识
    public int currentLevelFlag;

}
