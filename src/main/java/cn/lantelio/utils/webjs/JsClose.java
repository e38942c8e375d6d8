/*
 * Holds one public string field, refresh, with no behavior.
 */
package cn.lantelio.utils.webjs;

public class JsClose {

    //刷新
    public String refresh;
}
