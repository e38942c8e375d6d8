/*
 * A name and value pair, used as one entry of OrderDetailItemProtocol.propList.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropProtocol implements Serializable {

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("value")
	public String value;

}
