/*
 * One label and value pair for an order's amount breakdown; the wire keys are used as spelled.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailAmountProtocol implements Serializable {
    @Expose
    @SerializedName("lableVaule")
    public String lableVaule;

    @Expose
    @SerializedName("lableName")
    public String lableName;

}
