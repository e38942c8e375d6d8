package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 退换货列表协议
 */
public class ChangeRefundGoodScheduleProtocol {

	@Expose
	@SerializedName("")
	public String id;

	@Expose
	@SerializedName("")
	public String statusFlag;

	@Expose
	@SerializedName("")
	public String updatedDateStr;

	@Expose
	@SerializedName("")
	public String statusStr;

	@Expose
	@SerializedName("")
	public String userId;

	@Expose
	@SerializedName("")
	public String updatedDate;

	@Expose
	@SerializedName("")
	public String isReturnExpressStr;

	@Expose
	@SerializedName("")
	public String reason;

	@Expose
	@SerializedName("")
	public String type;

	/**
	 * Boxed Boolean that stays null when not sent. Unboxing it into a boolean then throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("")
	public Boolean returnExpress;

	/**
	 * These amounts are double here, while ReturnProtocol keeps the same figures as int, so
	 * copying across needs a narrowing cast.
	 */
	@Expose
	@SerializedName("")
	public double tradeAmount;

	@Expose
	@SerializedName("")
	public String goodsSnapId;

	@Expose
	@SerializedName("")
	public double refundAmount;

	@Expose
	@SerializedName("")
	public String orderId;

	@Expose
	@SerializedName("")
	public String status;

	@Expose
	@SerializedName("")
	public String orderStatus;

	@Expose
	@SerializedName("")
	public String orderStatusStr;

	@Expose
	@SerializedName("")
	public String orderNo;

	@Expose
	@SerializedName("")
	public String goodName;

	@Expose
	@SerializedName("")
	public String orderItemId;

	@Expose
	@SerializedName("")
	public String typeStr;

}
