package cn.lantelio.protocol;

/**
 * status starts at -1, so an absent key stays distinguishable from a sent 0.
 */
public class GoodsListsProtocol {

	/** 是否已预约 */
	public int status = -1;

	
	/** 商品名称*/
	public String goods_name;
	
	/** 商品图片*/
	public String goods_image;
	
	/** 商品编号*/
	public String goods_no;
	
	/** 所属馆*/
	public String group;
	
	/** 市场价*/
	public String market_price;
	
	/** 会员价*/
	public String member_price;
	
	/** 税率*/
	public float tax;
}
