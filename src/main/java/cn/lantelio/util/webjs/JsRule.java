package cn.lantelio.util.webjs;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * parameters stays a raw JsonElement so that each handler receives its own JSON via toString.
 */
public class JsRule {
	@Expose
	public String action;
	@Expose
	public String target;
	@Expose
	public String level;
	@Expose
	public JsonElement parameters;
	@Expose
	public ArrayList<String> widget;
	@Expose
	public String randomKey;

	@Expose
	public int needLogin;

	@Expose
	public String source;

}
