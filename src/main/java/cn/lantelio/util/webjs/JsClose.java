/*
 * Data holder with a single public refresh string.
 */
package cn.lantelio.util.webjs;

public class JsClose {
	public String refresh;
}
