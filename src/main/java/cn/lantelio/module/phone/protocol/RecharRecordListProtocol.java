/*
 * One page of recharge records: paging counters plus records grouped by month.
 */
package cn.lantelio.module.phone.protocol;

import java.util.List;

public class RecharRecordListProtocol {
    public int totalCount;
    public int totalPage;
    public int currentPage;
    public List<MonthListProtocol> monthList;

}
