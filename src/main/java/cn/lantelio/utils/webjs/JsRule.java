/*
 * Holds the fields of one script message as public fields marked @Expose, so a Gson instance built
 * to serialize only exposed fields reads and writes all of them.
 */
package cn.lantelio.utils.webjs;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The parameters field stays a raw JsonElement, so any JSON shape is accepted here. needLogin is
 * an int rather than a boolean.
 */
public class JsRule {
    /*
     * action:消息
     */
    @Expose
    public String action;
    /*
     * Target:某个连接
     */
    @Expose
    public String target;
    /*
     * 参数
     */
    @Expose
    public JsonElement parameters;
    /*
     * 等级
     */
    @Expose
    public String level;
    /*
     * 来源
     */
    @Expose
    public String source;
    /*
     * 标记
     */
    @Expose
    public String randomKey;

    /*
    * 是否需要登录
    * */
    @Expose
    public int needLogin;

    /*
    * widget
    */
    @Expose
    public ArrayList<String> widget;
}
