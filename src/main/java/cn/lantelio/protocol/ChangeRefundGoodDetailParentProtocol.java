/*
 * Groups return detail rows under goodslist together with the deliver string.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeRefundGoodDetailParentProtocol {

    public List<ChangeRefundGoodScheduleDetailProtocol> goodslist;

    @Expose
    @SerializedName("deliver")
    public String deliver;

}
