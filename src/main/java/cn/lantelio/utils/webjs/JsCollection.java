/*
 * Plain public holder for a goods number and goods id.
 */
package cn.lantelio.utils.webjs;

public class JsCollection {
    public String goodsNo;
    public String goodsId;
}
