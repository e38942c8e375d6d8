/*
 * Holds login response fields; only tgt carries Gson annotations, which map it to the JSON key tgt
 * and mark it exposed.
 */
package cn.lantelio.module.user.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResultProtocol {
    public String access_token;
    public String openid;
    @SerializedName("tgt")
    @Expose
    public String tgt;
}
