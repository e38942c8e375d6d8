package cn.lantelio.util.webjs;

/**
 * shareWBContent is a separate text from shareContent and is set on its own.
 */
public class JsShare {
	public String shareTitle;
	public String shareContent;
	public String imageUrl;
	public String shareUrl;
	public String goodsNo;

	public String goodsId;
	public String goodsName;
	public String shareWBContent;
}
