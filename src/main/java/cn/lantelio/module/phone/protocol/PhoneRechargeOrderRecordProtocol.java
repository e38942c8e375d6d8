/*
 * One recharge order record; operator and status are integer codes, and statusStr holds the status
 * as text.
 */
package cn.lantelio.module.phone.protocol;

public class PhoneRechargeOrderRecordProtocol {
    public String orderNo;
    public String orderMonth;
    public String orderName;
    public String payTime;
    public String rechargePhone;
    public int operator;
    public String payAmount;
    public int status;
    public String statusStr;
}
