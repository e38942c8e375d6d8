package cn.lantelio.util.webjs;

import com.google.gson.annotations.Expose;

public class JsParams {
	@Expose
	public String id;
	@Expose
	public String title;
}
