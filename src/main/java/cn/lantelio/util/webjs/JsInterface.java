/*
 * Turns a JSON rule string from a web page into a JsRule and hands it to one IBaseAction method.
 * The method is chosen by the rule's action, then level, then target fields. If the JSON cannot be
 * parsed, or there is no action handler, nothing happens. Any combination that the nested switches
 * do not match also does nothing.
 */
package cn.lantelio.util.webjs;

import android.app.Activity;

import cn.lantelio.util.GsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * WEB接口规则解析
 */
public class JsInterface {

	private IBaseAction baseAction;
	private Activity activityContext;

	public JsInterface(Activity context, IBaseAction myBaseAction) {
		this.activityContext = context;
		this.baseAction = myBaseAction;
	}

	public void resultData(String data) {
		JsRule rule = null;
		try {
			// Malformed JSON is swallowed here and leaves rule null, so the method returns just
			// below.
			rule = GsonUtils.GSON.fromJson(data, JsRule.class);
		} catch (JsonSyntaxException e) {
		}
		if (rule == null || baseAction == null)
			return;
		// Null action and level become empty strings because switching on a null String throws
		// NullPointerException.
		final String action = rule.action == null ? "" : rule.action;
		final String target = rule.target;
		final String level = rule.level == null ? "" : rule.level;
		// Missing parameters become JsonNull, whose toString gives "null", so handlers get a
		// non-null string.
		final JsonElement parameters = rule.parameters == null ? JsonNull.INSTANCE : rule.parameters;
		ArrayList<String> widget = rule.widget;
		// Example: {"action":"open","level":"view","target":"buy","parameters":{}} reaches
		// confimOrders with the text "{}".
		switch (action) {
			case "open":
				switch (level) {
					case "web":
						// Only needLogin equal to 1 passes true. An absent field stays at the int
						// default 0 and passes false.
						baseAction.startWebActivity(target, parameters.toString(), widget, rule.needLogin == 1);
						break;
					case "view": {
						switch (target) {
							case "info":
								baseAction.openGoodsInfo(parameters.toString());
								break;
							case "buy":
								baseAction.confimOrders(parameters.toString()); // 结算的时候
								break;
						}
					}
					break;

					case "widget":
						switch (target) {
							case "share":
								baseAction.openShare(parameters.toString());
								break;
						}
						break;
				}
				break;
			case "close":
				switch (target) {
					case "self":
						baseAction.closeWebActivity(parameters.toString());
						break;
				}
				break;
			// Only the api level is handled here. randomKey is passed on as parsed and is null
			// when the JSON lacks it.
			case "message": {
				switch (level) {
					case "api":
						switch (target) {
							case "collect/add":
								baseAction.collectionAdd(rule.randomKey, parameters.toString());
								break;
							case "collect/delete":
								baseAction.collectionDelete(rule.randomKey, parameters.toString());
								break;
							case "shopping-cart/add":
								baseAction.shopCarAdd(rule.randomKey, parameters.toString());
								break;
						}
						break;
				}
			}
		}
	}

}
