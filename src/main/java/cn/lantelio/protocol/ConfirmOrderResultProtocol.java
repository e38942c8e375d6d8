/*
 * Order confirmation totals held as Strings, plus per-shipper groups under list; order_amount
 * fills orderAmountCost and express_amount fills orderExpressAmountCost.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfirmOrderResultProtocol {

	@Expose
	@SerializedName("order_amount")
	public String orderAmountCost;

	@Expose
	@SerializedName("goods_amount")
	public String goodsAmount;

	@Expose
	@SerializedName("express_amount")
	public String orderExpressAmountCost;

	@Expose
	@SerializedName("list")
	public ArrayList<ConfrimGoodsItemProtocol> list;

}
