/*
 * Plain holder for share text, link, image address and the related goods id, number and name.
 */
package cn.lantelio.utils.webjs;

public class JsShare {

    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareWBContent;
    public String imageUrl;
    public String goodsId;
    public String goodsNo;
    public String goodsName;
}
