/*
 * Holds the nicknames of linked third-party accounts, one string field per platform.
 */
package cn.lantelio.module.user.protocol;

public class ThreeTypeProtocol {

    /**
     * 微信nick
     */
    public String WEIXIN;

    /**
     * qq nick
     */
    public String QQ;
}
