/*
 * Data holder for a goods number and title, plus integer status and type.
 */
package cn.lantelio.util.webjs;

public class JsInfo {
	public String goodsNo;
	public int status;
	public String title;
	public int type;
}
