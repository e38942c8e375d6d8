package cn.lantelio.protocol;

/**
 * No annotations, so every field, isChildChoose included, binds by its exact name. Counts and
 * prices are strings and need parsing before arithmetic.
 */
public class ShopCarItemProtocol {

	/** child是否选中 */
	public boolean isChildChoose;

	public String id;
	/** 商品ID */
	public String goods_id;
	/** 商品图片 */
	public String goods_img;
	/** 商品名称 */
	public String goods_name;
	/** 拼接过的商品属性,由于以下做了接口分拣 所以不用 */
	public String sale_property;
	/** 商品规格属性1 颜色 */
	public String goods_pro_rel1;
	/** 商品规格属性2 尺码 */
	public String goods_pro_rel2;
	/** 商品规格属性3 品牌 */
	public String goods_pro_rel3;
	/** 商品规格属性4 分馆 */
	public String goods_pro_rel4;
	/** 商品规格属性5 产地 */
	public String goods_pro_rel5;
	/** 商品的个数 */
	public String amount;

	/** 商品价格 */
	public String member_price;

	/** 商品关税 */
	public String tax_amount;
}
