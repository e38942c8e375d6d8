/*
 * One cart group per shipper, with its goods in item_list.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopItemProtocol {

    public boolean isParentChoose;

    public boolean isSingleEdit;

    @Expose
    @SerializedName("global_status")
    public String goodsStatus;

    @Expose
    @SerializedName("item_list")
    public ArrayList<WaresItemProtocol> itemProtocols;

    @Expose
    public String deliver;
}
