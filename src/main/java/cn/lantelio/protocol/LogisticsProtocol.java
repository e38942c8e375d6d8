/*
 * One tracking step, a time string and a remark, listed by ScheduleLogisticsProtocol.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogisticsProtocol {

	@Expose
	@SerializedName("time")
	public String time;

	@Expose
	@SerializedName("remark")
	public String remark;

}
