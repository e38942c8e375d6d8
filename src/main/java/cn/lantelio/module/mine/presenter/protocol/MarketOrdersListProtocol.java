/*
 * Holds a page of in-store order records. The total is an int, and the items sit under the key
 * "items".
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户门店订单记录
 */

public class MarketOrdersListProtocol {

    //总条数
    @Expose
    public int total;

    @Expose
    @SerializedName("items")
    public ArrayList<MarketOrderItemProtocol> marketOrderItemProtocol;

}
