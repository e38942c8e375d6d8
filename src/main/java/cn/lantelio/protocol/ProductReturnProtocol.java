/*
 * Paged list of order details offered for return.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取退换货商品
 */
public class ProductReturnProtocol {
    /**
     * Gson's String adapter also accepts a JSON number here, while total must be numeric.
     */
    @Expose
    @SerializedName("pageno")
    public String pageno;
    @Expose
    @SerializedName("pagesize")
    public String pagesize;

    @Expose
    @SerializedName("total")
    public int total;

    @Expose
    @SerializedName("list")
    public List<OrderDetailProtocol> list = new ArrayList<OrderDetailProtocol>();

}
