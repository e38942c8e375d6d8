/*
 * A single int amount; a missing key leaves 0.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;

public class ShopAmountResultProtocol {

	@Expose
	public int amount;

}
