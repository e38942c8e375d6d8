/*
 * Holds a shipment's tracking number, its carrier and its chronological tracking entries.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流
 *
 *
 */
public class LogisticsProtocol implements Serializable {
    @Expose
    @SerializedName("express_no")
    public String express_no;//快递单号

    @Expose
    @SerializedName("express_compnay")
    public String express_compnay;//物流公司

    /**
     * Starts as an empty list when the object is constructed. Its elements are Serializable, so
     * the object can be serialized as a whole.
     */
    @Expose
    @SerializedName("logistics_data")
    public ArrayList<LogisticsListProtocol> logisticsList=new ArrayList<>();


}
