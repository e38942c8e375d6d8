/*
 * Plain holder for a member's level, status and VIP data.
 */
package cn.lantelio.module.shop.protocol;

public class MemberInfoProtocol {

    public String level;
    public int status;
    public String quotaMessage;
    public String vipFlag;        //VIP(1是 0 不是)
    public String realAuthStatus;
    public int currentLevelFlag;
    public int levelNum;
    /**
     * Compares against the literal "1", so a null vipFlag or any other value reads as not VIP.
     */
    public boolean isVip() {
        return "1".equals(vipFlag);
    }

}
