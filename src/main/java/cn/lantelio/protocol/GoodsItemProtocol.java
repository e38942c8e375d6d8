/*
 * Uses @Expose without @SerializedName, so each JSON key equals its field name.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;

public class GoodsItemProtocol {
	@Expose
	public String money;

	@Expose
	public String title;

	@Expose
	public String handleTime;
	
	/** 状态 */
	@Expose
	public int state;

}
