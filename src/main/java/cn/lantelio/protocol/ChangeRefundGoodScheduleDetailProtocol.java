package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRefundGoodScheduleDetailProtocol {

    @Expose
    @SerializedName("")
    public String goodName;

    @Expose
    @SerializedName("")
    public String goodImgUrl;

    /**
     * The count arrives as a string and needs parsing before any arithmetic.
     */
    @Expose
    @SerializedName("")
    public String goodCount;

    @Expose
    @SerializedName("")
    public String goodPro;

    @Expose
    @SerializedName("")
    public String status;

}
