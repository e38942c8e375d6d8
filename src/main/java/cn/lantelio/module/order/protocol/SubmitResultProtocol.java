/*
 * Submission result parsed by Gson, with JSON key names that differ from the Java field names.
 */
package cn.lantelio.module.order.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitResultProtocol {

    /**
     * Read from the global_status key, which is an int here although Orders maps the same key to a
     * String.
     */
    @SerializedName("global_status")
    @Expose
    public int isGlobal;

    @SerializedName("order_list")
    @Expose
    public ArrayList<String> orderIdList ;

}
