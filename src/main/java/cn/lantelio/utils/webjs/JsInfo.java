/*
 * Plain holder for a goods number, a title, and integer type and status.
 */
package cn.lantelio.utils.webjs;

public class JsInfo {
    public String goodsNo;
    public String title;
    public int type;
    public int status;
}
