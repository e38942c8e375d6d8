/*
 * Gson-mapped express company option. It is Serializable so it can be put into intents or bundles,
 * and every field carries @Expose for Gson instances that filter on exposure.
 */
package cn.lantelio.module.order.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressCompanProtocl implements Serializable{
    @Expose
    @SerializedName("expressCompanyId")
    public String expressCompanyId;

    @SerializedName("expressCompanyName")
    @Expose
    public String expressCompanyName;


    /**
     * Kept as a String rather than a boolean, so callers compare it as text.
     */
    @SerializedName("defaultSelected")
    @Expose
    public String defaultSelected;
}
