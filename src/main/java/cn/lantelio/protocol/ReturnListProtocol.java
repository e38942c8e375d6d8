/*
 * Paged list of ReturnProtocol records; pageno and pagesize are Strings and total is an int.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReturnListProtocol {
    @Expose
    @SerializedName("pageno")
    public String pageno;
    @Expose
    @SerializedName("pagesize")
    public String pagesize;

    @Expose
    @SerializedName("total")
    public int total;

    /**
     * An absent list key leaves this empty list in place.
     */
    @Expose
    @SerializedName("list")
    public ArrayList<ReturnProtocol> list = new ArrayList<ReturnProtocol>();
}
