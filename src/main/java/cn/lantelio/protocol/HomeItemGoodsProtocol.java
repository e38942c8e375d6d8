/*
 * One home-list product read by field name; amount and status are ints here, while
 * RecoverGoodsProtocol keeps the same names as Strings.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

/**
 * 首页商品列表
 *
 */

public class HomeItemGoodsProtocol implements Serializable{
	public String goodsNo;

	public String channelId;

	public String goodsId;

	public int amount;

	public String goodsName;

	public int status;

	public String iconImg;

	public double plantformPrice;

	public String goodsCoverImg;
	public String goodsPrice;
	public String goodsMarketPrice;
	public String goodsSpecialDescribe;
	/** 角标文字 */
	public String upText;
}
