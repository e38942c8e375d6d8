/*
 * Holds only the string read from the tgt key.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResultProtocol {

	@Expose
	@SerializedName("tgt")
	public String tgt;

}
