/*
 * Banner or ad entry read by field name, with no annotations. Status arrives three ways, as
 * status, statusStr and statusInt. Images and links also come in parallel forms, such as
 * bannerImg, mobileBannerImg and img.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

public class HomeBannerProtocol implements Serializable{
	
	public String id;

	public String name;

	public String status;


	public String statusStr;

	public String type;
	public String bannerImg;
	/** 商品状态 */
	public int goodsStatus;
	/**
	 * 跳转到我的预约页面，易科包，预约会员，是否已经预约，0未预约，1已预约
	 */
	public int reserverStatus;
	/**
	 * 状态int值
	 */
	public int statusInt;

	/**
	 * 图片地址
	 */
	public String mobileBannerImg;

	/**
	 * 跳转的url
	 */
	public String bannerUrl;

	public String updatedDateStr;

	public String updatedDate;

	public String mobileBannerUrl;
	public String code;

	public String sequenceNo;

	public String createdDate;

	public String createdDateStr;
	/** 首页 banner / 广告图 */
	public String img;
	/** 分享: 是否可分享, 分享码, 内容, 图片, 标题 */
	public int shareFlag;
	/**
	 * These share strings go with the int shareFlag above.
	 */
	public String shareCode;
	public String shareContent;
	public String shareImg;
	public String shareTitle;
}
