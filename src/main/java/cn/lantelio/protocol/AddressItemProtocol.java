/*
 * Maps one delivery address from JSON through Gson, and several keys differ from the Java names:
 * telephone fills userMobile, fixed_telephone fills userPhone and deliver_name fills userName.
 * Province, city and county each come as a name field plus a code field.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressItemProtocol implements Serializable {

	@Expose
	@SerializedName("telephone")
	public String userMobile;

	@Expose
	@SerializedName("fixed_telephone")
	public String userPhone;

	@Expose
	@SerializedName("province_name")
	public String provinceName;

	@Expose
	@SerializedName("deliver_name")
	public String userName;

	@Expose
	@SerializedName("post_code")
	public String postCode;

	@Expose
	@SerializedName("city_name")
	public String cityName;

	@Expose
	@SerializedName("id")
	public String id;

	/**
	 * Kept as a String, so callers compare the text the server sends, not a boolean.
	 */
	@Expose
	@SerializedName("is_default")
	public String isDefault;

	@Expose
	@SerializedName("address")
	public String address;

	@Expose
	@SerializedName("county_name")
	public String countyName;

	@Expose
	@SerializedName("province_code")
	public String provinceCode;

	@Expose
	@SerializedName("city_code")
	public String cityCode;

	@Expose
	@SerializedName("county_code")
	public String countyCode;
}
