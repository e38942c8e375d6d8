/*
 * Groups recharge order records under a single month value.
 */
package cn.lantelio.module.phone.protocol;

import java.util.List;

public class MonthListProtocol {
    public String month;
    public List<PhoneRechargeOrderRecordProtocol> orderList;
}
