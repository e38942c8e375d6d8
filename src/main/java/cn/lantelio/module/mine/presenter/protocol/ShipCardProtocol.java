/*
 * Card-level data for the user, covering level number and name, status flags, review status and
 * minimum credit text. isVip turns the string VIP flag into a boolean.
 */
package cn.lantelio.module.mine.presenter.protocol;

/**
 * Description：申城船卡协议类
 */
public class ShipCardProtocol {

    public int levelNum;//船卡的等级
    public int status;
    public int currentLevelFlag;//是否为当前等级(0表示已达成，否则为0)
    public String level;//当前达极限名字
    public String realAuthStatus;//审核状态
    public String vipFlag;//是否为VIP("1"表示是)
    public String quotaMessage;//返回最低信用额度

    /**
     * Calls equals on the literal, so a null vipFlag gives false instead of throwing. Any value
     * other than "1" is false.
     */
    public boolean isVip() {
        if ("1".equals(vipFlag)) {
            return true;
        } else {
            return false;
        }
    }

}
