/*
 * Data holder pairing a goods id with a goods number.
 */
package cn.lantelio.util.webjs;

public class JsCollection {
	public String goodsId;
	public String goodsNo;
}
