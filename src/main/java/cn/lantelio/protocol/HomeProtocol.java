package cn.lantelio.protocol;

import java.io.Serializable;

/**
 * 首页列表
 * 
 */
public class HomeProtocol implements Serializable {
	/** 作为列表中的key值 */
	public String list_key;

	/** 图片广告的图片路径 */
	public String face_image;

	/** 文体广告的文字 */
	public String title;

	/** 商品编号 */
	public String goods_no;

	/** 文体广告的简介 */
	public String text_ad;

	/** 是否已预约 */
	public int status = -1;

}
