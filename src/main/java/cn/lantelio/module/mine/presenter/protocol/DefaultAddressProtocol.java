/*
 * Holds the user's default delivery address. The Java field names drop the underscores of their
 * deliver_* wire keys, so each key is fixed by its @SerializedName.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultAddressProtocol {

    @Expose
    @SerializedName("deliver_id")
    public String deliverId;
    @Expose
    @SerializedName("deliver_name")
    public String deliverName;

    @Expose
    @SerializedName("deliver_mobile")
    public String deliverMobile;
    @Expose
    @SerializedName("deliver_address")
    public String deliverAddress;


}
