/*
 * Shipment tracking: the courier name comes from express_compnay as spelled, along with the
 * tracking number and the LogisticsProtocol steps under logistics_data.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleLogisticsProtocol {

	@Expose
	@SerializedName("logistics_data")
	public ArrayList<LogisticsProtocol> logisticsData;

	@Expose
	@SerializedName("express_compnay")
	public String expressCompnay;

	@Expose
	@SerializedName("express_no")
	public String expressNo;
}
