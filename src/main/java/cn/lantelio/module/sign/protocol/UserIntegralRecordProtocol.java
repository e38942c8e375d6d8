/*
 * One page of points records, with a total count and the current balance.
 */
package cn.lantelio.module.sign.protocol;

import java.util.List;

public class UserIntegralRecordProtocol {
    public  int total;
    public int integralAmount;
    public List<UserIntegralRecord> list;
}
