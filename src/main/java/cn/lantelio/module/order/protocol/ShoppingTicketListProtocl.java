/*
 * Gson-mapped shopping coupon entry, Serializable so it can be passed between components. Every
 * field is a String, including the selected and canUseFlag flags and the reduceCost amount, so
 * comparisons and arithmetic need conversion first.
 */
package cn.lantelio.module.order.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingTicketListProtocl implements Serializable{
    @SerializedName("usedRangeStr")
    @Expose
    public String usedRangeStr;

    /**
     * Flag kept as text, so callers compare the string instead of testing a boolean.
     */
    @Expose
    @SerializedName("selected")
    public String selected;

    @SerializedName("reduceCost")
    @Expose
    public String reduceCost;

    @SerializedName("invalidTimeStr")
    @Expose
    public String invalidTimeStr;

    @SerializedName("useTypeStr")
    @Expose
    public String useTypeStr;

    @SerializedName("userCouponId")
    @Expose
    public String userCouponId;

    @SerializedName("canUseFlag")
    @Expose
    public String canUseFlag;

    @SerializedName("remainingWarning")
    @Expose
    public String remainingWarning;

}
