/*
 * One recharge option: face value, sale price and first-recharge flag.
 */
package cn.lantelio.module.phone.protocol;

public class PhoneChargeProtocol {
    public String facePrice;//充值面值
    public String salePrice;//售价
    public String firstRechargePrivilegeFlag;//是否是首冲
    /**
     * Starts true on every new instance.
     */
    public boolean isEnabled = true;
}
