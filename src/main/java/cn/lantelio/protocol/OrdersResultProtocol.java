/*
 * One page of orders: pagesize and pageno map to camelCase fields, rows maps to itemProtocols, and
 * total keeps its own name.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrdersResultProtocol {

	@Expose
	@SerializedName("pagesize")
	public int pageSize;

	@Expose
	public int total;

	@Expose
	@SerializedName("pageno")
	public int pageNo;

	@Expose
	@SerializedName("rows")
	public ArrayList<OrdersItemProtocol> itemProtocols;

}
