package cn.lantelio.util.webjs;

public class JsWares {
	public String goods_id;// 商品编号
	public String goods_pro_rel1;// 商品规格ID
	/**
	 * rel1 to rel5 hold up to five specification IDs. amount is a string, not a number.
	 */
	public String goods_pro_rel2;
	public String goods_pro_rel3;
	public String goods_pro_rel4;
	public String goods_pro_rel5;
	public String amount;// 购买数量
	public String goods_amount;
}
