/*
 * Turns a JSON message into a call on IBaseAction: resultData parses it with Gson into a JsRule,
 * branches on action, then level, then target, and passes the callback the parameters serialized
 * back to JSON text. Malformed JSON, a null callback, or any combination not listed is dropped
 * silently. For example
 * {"action":"message","level":"api","target":"collect/add","randomKey":"k1","parameters":{"goodsId":"5"}}
 * becomes collectionAdd("k1", "{\"goodsId\":\"5\"}").
 */
package cn.lantelio.utils.webjs;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class JsInterface {

    private Activity activityContext;
    /**
     * Receives every routed call; when null, resultData returns before routing.
     */
    private IBaseAction baseAction;

    public JsInterface(Activity activity, IBaseAction baseAction) {
        this.activityContext = activity;
        this.baseAction = baseAction;
    }

    public void resultData(String data) {
        JsRule jsRule = null;
        try {
            // A JsonSyntaxException leaves jsRule null, so bad input ends at the check below
            // instead of throwing.
            jsRule = new Gson().fromJson(data, JsRule.class);
        } catch (JsonSyntaxException e) {

        }
        if (jsRule == null || baseAction == null) return;
        //链接地址 或者 标题
        String target = jsRule.target;
        //动作 打开 关闭 消息
        String action = jsRule.action == null ? "" : jsRule.action;
        //请求级别 API
        String level = jsRule.level == null ? "" : jsRule.level;
        //参数
        JsonElement parame = jsRule.parameters != null ? jsRule.parameters : JsonNull.INSTANCE;
        //标记
        String tag = jsRule.randomKey;
        //widget
        ArrayList<String> widget = jsRule.widget;
        // action and level were defaulted to "" above because a switch on a null String throws
        // NullPointerException; target is not defaulted, so payloads reaching a switch on target
        // must carry one.
        switch (action) {

            case "open":
                switch (level) {

                    case "view":
                        switch (target) {
                            case "buy":

                                // parame.toString() is the parameters' JSON text, or "null" when
                                // the payload had none, since JsonNull serializes that way.
                                baseAction.confimOrders(parame.toString());
                                break;
                            case "info":
                                baseAction.openGoodsInfo(parame.toString());
                                break;
                            case "recharge":
                                baseAction.torecharge(parame.toString());
                                break;
                        }
                        break;
                    case "web":
                        // Here target is the page address rather than a branch key, and needLogin
                        // counts as true only when exactly 1; an absent field stays 0, meaning
                        // false.
                        baseAction.startWebActivity(target, parame.toString(), widget, jsRule.needLogin == 1);
                        break;
                    case "widget":
                        switch (target) {
                            case "share":
                                baseAction.openShare(parame.toString());
                                break;
                            case "pagechat":
                                baseAction.openChat(parame.toString());
                                break;
                        }
                        break;
                }
                break;
            case "close":
                switch (target) {
                    case "self":
                        baseAction.closeWebActivity(parame.toString());
                        break;
                    case "user-info":
                        baseAction.closeActivity(parame.toString());
                        break;
                }
                break;
            case "message":
                switch (level) {
                    case "api":
                        switch (target) {
                            //购物车添加
                            case "shopping-cart/add":
                                // randomKey is passed as the key so the handler can tag its reply
                                // to this request.
                                baseAction.shopCarAdd(tag, parame.toString());
                                break;
                            //收藏夹添加
                            case "collect/add":
                                baseAction.collectionAdd(tag, parame.toString());
                                break;
                            case "collect/delete":
                                baseAction.collectionDelete(tag, parame.toString());
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
