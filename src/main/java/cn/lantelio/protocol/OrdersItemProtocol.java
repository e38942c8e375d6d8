/*
 * One order in the order list; deliver fills suppliers, channel_type fills ordersType, and
 * item_list carries its wares.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrdersItemProtocol {

	@Expose
	@SerializedName("deliver")
	public String suppliers;

	@Expose
	@SerializedName("order_amount")
	public String orderAmount;

	@Expose
	@SerializedName("express_amount")
	public String expressAmount;

	/**
	 * Exposed under its own field name and read as an int.
	 */
	@Expose
	public int status;

	@Expose
	@SerializedName("channel_type")
	public String ordersType;

	@Expose
	@SerializedName("splitFlag")
	public String splitFlag;

	public String order_no;

	public String order_id;

	@Expose
	@SerializedName("item_list")
	public ArrayList<WaresItemProtocol> itemProtocols;

	@Expose
	@SerializedName("status_name")
	public String statusName;

	/** 关税 */
	@Expose
	@SerializedName("customs_tax_amount_total")
	public String customsTaxAmount;

	@Expose
	public String amount;
}
