/*
 * A page of return requests read by Gson. It holds string paging fields, an int total and
 * ReturnProtocol entries.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description：退货列表协议类
 */
public class ReturnListProtocol{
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
     * Starts empty, so a response without "list" still gives callers a list to iterate.
     */
    @SerializedName("list")
    @Expose
    public ArrayList<ReturnProtocol> list = new ArrayList<>();
}
