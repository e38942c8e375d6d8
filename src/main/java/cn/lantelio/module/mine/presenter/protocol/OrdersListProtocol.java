/*
 * Holds one page of order summaries. The total, page number and page size are ints, read from the
 * lowercase keys "pageno" and "pagesize".
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单协议类
 *
 */
public class OrdersListProtocol {
    //总数
    @Expose
    public int total;

    @Expose
    @SerializedName("pageno")
    public int pageNo;

    @Expose
    @SerializedName("pagesize")
    public int pageSize;


    @Expose
    @SerializedName("rows")
    public ArrayList<OrdersItemProtocol> itemProtocols;
}
