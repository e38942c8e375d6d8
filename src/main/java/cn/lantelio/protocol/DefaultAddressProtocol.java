package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取默认地址协议
 * 
 * 
 */
public class DefaultAddressProtocol {

	/** 姓名 */
	@Expose
	@SerializedName("deliver_name")
	public String deliverName;

	/** 电话 */
	@Expose
	@SerializedName("deliver_mobile")
	public String deliverMobile;

	/** 地址 */
	@Expose
	@SerializedName("deliver_address")
	public String deliverAddress;

	/** id */
	@Expose
	@SerializedName("deliver_id")
	public String deliverId;
}
