/*
 * One tracking entry: a timestamp string and a remark, bound to the keys "time" and "remark".
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogisticsListProtocol implements Serializable {

    @Expose
    @SerializedName("time")
    public String time;//时间

    @Expose
    @SerializedName("remark")
    public String remark;//内容

}
