/*
 * Gson-mapped name/value label for an order amount line. index is an int ordering value and stays
 * 0 when the JSON omits it.
 */
package cn.lantelio.module.order.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderLables {
    @SerializedName("lableName")
    @Expose
    public String lableName;

    @SerializedName("lableVaule")
    @Expose
    public String lableVaule;

    @SerializedName("index")
    @Expose
    public int index;

}
