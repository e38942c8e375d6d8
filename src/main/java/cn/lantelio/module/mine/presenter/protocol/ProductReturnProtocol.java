/*
 * A page of order details for goods returns, read by Gson: paging numbers arrive as strings, the
 * total as an int, and each entry is an OrdersDetailProtocol.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商品退货协议类
 */
public class ProductReturnProtocol{

    @SerializedName("pageno")
    @Expose
    public String pageno;
    @SerializedName("pagesize")
    @Expose
    public String pagesize;
    @SerializedName("total")
    @Expose
    public int total;
    /**
     * Starts empty, so a response with no "list" key leaves an empty list instead of null.
     */
    @SerializedName("list")
    @Expose
    public List<OrdersDetailProtocol> list = new ArrayList<>();

}
