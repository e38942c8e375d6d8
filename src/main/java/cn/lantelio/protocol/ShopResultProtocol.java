/*
 * Cart response whose list key holds ShopItemProtocol groups.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopResultProtocol {

    @Expose
    @SerializedName("list")
    public ArrayList<ShopItemProtocol> itemProtocols;

}
