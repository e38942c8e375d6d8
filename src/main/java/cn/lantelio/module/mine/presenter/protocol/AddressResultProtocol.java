/*
 * Wraps a JSON array of addresses stored under the key "list"; the field stays null when that key
 * is absent.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressResultProtocol {
    @Expose
    @SerializedName("list")
    public ArrayList<AddressItemProtocol> itemProtocols;
}
