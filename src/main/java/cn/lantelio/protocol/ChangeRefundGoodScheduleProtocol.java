/*
 * Maps one return or exchange record whose JSON keys match the field names one to one. Several
 * values come as raw and display pairs: statusFlag, status and statusStr; type and typeStr;
 * orderStatus and orderStatusStr; updatedDate and updatedDateStr.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 退换货列表协议
 */
public class ChangeRefundGoodScheduleProtocol {

	@Expose
	@SerializedName("id")
	public String id;

	@Expose
	@SerializedName("statusFlag")
	public String statusFlag;

	@Expose
	@SerializedName("updatedDateStr")
	public String updatedDateStr;

	@Expose
	@SerializedName("statusStr")
	public String statusStr;

	@Expose
	@SerializedName("userId")
	public String userId;

	@Expose
	@SerializedName("updatedDate")
	public String updatedDate;

	@Expose
	@SerializedName("isReturnExpressStr")
	public String isReturnExpressStr;

	@Expose
	@SerializedName("reason")
	public String reason;

	@Expose
	@SerializedName("type")
	public String type;

	/**
	 * Boxed Boolean, so it stays null when the key is missing, where a primitive would read as
	 * false.
	 */
	@Expose
	@SerializedName("returnExpress")
	public Boolean returnExpress;

	/**
	 * Primitive double: an absent key leaves 0.0, and refundAmount behaves the same way.
	 */
	@Expose
	@SerializedName("tradeAmount")
	public double tradeAmount;

	@Expose
	@SerializedName("goodsSnapId")
	public String goodsSnapId;

	@Expose
	@SerializedName("refundAmount")
	public double refundAmount;

	@Expose
	@SerializedName("orderId")
	public String orderId;

	@Expose
	@SerializedName("status")
	public String status;

	@Expose
	@SerializedName("orderStatus")
	public String orderStatus;

	@Expose
	@SerializedName("orderStatusStr")
	public String orderStatusStr;

	@Expose
	@SerializedName("orderNo")
	public String orderNo;

	@Expose
	@SerializedName("goodName")
	public String goodName;

	@Expose
	@SerializedName("orderItemId")
	public String orderItemId;

	@Expose
	@SerializedName("typeStr")
	public String typeStr;

}
