/*
 * One goods line in a return or exchange detail; each JSON key equals its field name, and every
 * value, count and status included, is read as a String.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRefundGoodScheduleDetailProtocol {

    @Expose
    @SerializedName("goodName")
    public String goodName;

    @Expose
    @SerializedName("goodImgUrl")
    public String goodImgUrl;

    @Expose
    @SerializedName("goodCount")
    public String goodCount;

    @Expose
    @SerializedName("goodPro")
    public String goodPro;

    @Expose
    @SerializedName("status")
    public String status;

}
