/*
 * A month of calendar entries, one per date, each carrying stock, a price as a number and as a
 * string, a second price and a purchasable flag.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Des：new people exclusive goodsDetails data
 */
public class ListCalendarProtocol implements Serializable {
    public List<ListCalendar> list;
    public String month;

    public class ListCalendar implements Serializable {
        public String date;//类似2018-11-06
        public int amount;//静态库存
        public double avgprice;//院线价格
        public String avgpriceStr;//院线价格str
        public double avgprice_v2;
        public int thbuyflag;//是否可购买，1：可购买，0：否
    }
}
