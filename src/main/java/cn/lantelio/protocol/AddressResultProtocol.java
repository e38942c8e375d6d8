/*
 * Wraps the address array found under the list key as AddressItemProtocol objects.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressResultProtocol {

	@Expose
	@SerializedName("list")
	public ArrayList<AddressItemProtocol> itemProtocols;

}
