package cn.lantelio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Collections;
import java.util.Map;

/**
 * Back-end replacement (stubs/server): the open platform's calls behind the SDK's public API (ZalnolixApi):
 * the mobile number format its login screen checks with (a file on the platform's CDN), user info and token refresh for an access token, the event reports, and the pay pages its web screens load
 * (charge, cash, prop / free payment, Alipay). A pay page shows what it was asked for and ends unpaid: it
 * navigates to data:{"success":false,...}, the result the SDK's screens hand to their listener. Not enveloped
 * (the SDK reads success / code / msg, or the whole object); a bad access token is HTTP 401 on the GET calls.
 * State: the access tokens of AccountState, the events in OpenState.
 */
final class OpenPlatform {
    /** The registered apps, as in Accounts: client_id -> client_secret (the manifest's ZALNOLIX_APPID/APPKEY). */
    private static final Map<String, String> CLIENTS = Collections.singletonMap("lantelio-android", "lantelio-android-key");
    private static final long TOKEN_LIFE = 2L * 3600 * 1000;

    static void routes(Router r) {
        r.get("/regexp/mobileFormat.json", q -> Envelope.json(Envelope.map("mobileFormat", "^1[3-9]\\d{9}$")));
        r.get("/user/get_user_info", OpenPlatform::userInfo);
        r.get("/oauth/token/refresh", OpenPlatform::refresh);
        r.post("/api/v1/event", q -> event(q, false));
        r.post("/api/v1/event/event-device", q -> event(q, true));
        r.get("/v1/pay/to-charge", q -> page(q, "充值", q.param("client_id", "")));
        r.get("/v1/pay/to-cash", q -> page(q, "提现", q.param("client_id", "")));
        r.get("/v1/pay/(order|un-item-order|ali-pay-order)", q -> page(q, "支付", q.param("oauth_consumer_key", "")));
        r.post("/v1/pay/ali-pay-order/sdk", OpenPlatform::aliPayInfo);
    }

    private static Router.Reply json(int status, boolean success, Object... kv) {
        Map<String, Object> m = Envelope.map(kv);
        m.put("success", success);
        return new Router.Reply(status, "application/json; charset=utf-8", Envelope.GSON.toJson(m));
    }

    /** The live access token of a registered app's user with that openid, or null. */
    private static AccountState.Token token(Router.Req r, String clientId, String accessToken, String openid) {
        AccountState.Token t = r.s.domain(AccountState.class).tokens.get(accessToken);
        boolean ok = CLIENTS.containsKey(clientId) && t != null && t.expires > r.s.now() && t.openid.equals(openid);
        return ok ? t : null;
    }

    private static Router.Reply userInfo(Router.Req r) {
        AccountState.Token t = token(r, r.param("oauth_consumer_key", ""), r.param("access_token", ""), r.param("openid", ""));
        if (t == null) return json(401, false, "code", 40006, "msg", "access_token 无效");
        State.Account a = r.s.account(t.username);
        return json(200, true, "openid", t.openid, "nickname", a.name, "photo", a.photo);
    }

    /** The access token is its own refresh token: a known one (even expired, up to a TGT's life) is replaced by a new one. */
    private static Router.Reply refresh(Router.Req r) {
        if (!"refresh_token".equals(r.param("grant_type")) || !r.param("client_secret", "").equals(CLIENTS.get(r.param("client_id", "")))) {
            return json(401, false, "code", 40004, "msg", "应用认证失败");
        }
        Map<String, AccountState.Token> tokens = r.s.domain(AccountState.class).tokens;
        AccountState.Token old = tokens.get(r.param("refresh_token", ""));
        if (old == null || old.expires + State.TGT_LIFE <= r.s.now()) return json(401, false, "code", 40006, "msg", "refresh_token 无效");
        tokens.remove(old.id);
        AccountState.Token t = new AccountState.Token();
        t.id = r.s.newId("AT");
        t.username = old.username;
        t.openid = old.openid;
        t.withTgt = old.withTgt;
        t.expires = r.s.now() + TOKEN_LIFE;
        tokens.put(t.id, t);
        return json(200, true, "access_token", t.id, "expires_in", TOKEN_LIFE / 1000, "openid", t.openid);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The event JSON in form field utouusdk: a user's (open_id + access_token) or, on event-device, a device's (device_code). */
    private static Router.Reply event(Router.Req r, boolean device) {
        OpenState d = r.s.domain(OpenState.class);
        JsonObject e;
        try {
            e = Envelope.GSON.fromJson(r.param("utouusdk", ""), JsonObject.class);
        } catch (JsonParseException | IllegalStateException x) {
            e = null;
        }
        if (e == null) return json(200, false, "code", 40010, "msg", "数据格式错误");
        if (!CLIENTS.containsKey(str(e, "client_id"))) return json(200, false, "code", 40001, "msg", "应用未注册");
        if (!d.eventCodes.contains(str(e, "event_code"))) return json(200, false, "code", 40008, "msg", "事件未注册");
        if (device ? str(e, "device_code").isEmpty() : token(r, str(e, "client_id"), str(e, "access_token"), str(e, "open_id")) == null) {
            return json(200, false, "code", device ? 40009 : 40006, "msg", device ? "缺少设备码" : "access_token 无效");
        }
        d.events.add(e.toString());
        return json(200, true, "code", 0, "msg", "");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The link a page ends with: data: and the result JSON in ASCII (a WebView would percent-encode other characters). */
    private static String result(String msg) {
        StringBuilder s = new StringBuilder();
        for (char c : Envelope.GSON.toJson(Envelope.map("success", false, "msg", msg)).toCharArray()) {
            s.append(c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "data:" + s;
    }

    private static Router.Reply html(String title, String lines, String link, String msg) {
        return new Router.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + lines + "<p><a href='" + result(msg) + "'>" + link + "</a></p></body></html>");
    }

    /** A pay page: the user's order as asked for, or what is wrong with the request; either way it ends unpaid. */
    private static Router.Reply page(Router.Req r, String title, String clientId) {
        AccountState.Token t = token(r, clientId, r.param("access_token", ""), r.param("openid", ""));
        if (t == null) return html(title, "<p>登录已失效，请重新登录</p>", "返回", "登录已失效，请重新登录");
        State.Account a = r.s.account(t.username);
        StringBuilder p = new StringBuilder("<p>账号：" + esc(a.name.isEmpty() ? a.username : a.name) + "</p>");
        if (r.path.matches(".*/(ali-pay-order|order)")) {
            String amount = r.param("amount", "");
            if (r.param("pay_item_code", "").isEmpty() || !amount.matches("\\d{1,6}")) return html(title, "<p>付款项不正确</p>", "返回", "付款项不正确");
            p.append("<p>付款项：").append(esc(r.param("pay_item_code"))).append(Integer.parseInt(amount) > 0 ? " × " + amount : "").append("</p>");
        } else if (r.path.endsWith("/un-item-order")) {
            double amount;
            try {
                amount = Double.parseDouble(r.param("order_amount", ""));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (r.param("pay_name", "").isEmpty() || !(amount > 0)) return html(title, "<p>付款项或金额不正确</p>", "返回", "付款项或金额不正确");
            p.append("<p>付款项：").append(esc(r.param("pay_name"))).append("</p><p>金额：¥").append(String.format("%.2f", amount)).append("</p>");
        }
        if (!r.param("code", "").isEmpty()) p.append("<p>订单：").append(esc(r.param("code"))).append("</p>");
        return html(title, p.toString(), "确认" + title, title + "未完成");
    }

    /** The order information the Alipay SDK is handed (ZalnolixUtil.payInfoAli); the pay stand-in answers it unpaid. */
    private static Router.Reply aliPayInfo(Router.Req r) {
        if (token(r, r.param("oauth_consumer_key", ""), r.param("access_token", ""), r.param("openid", "")) == null) {
            return json(200, false, "code", "40006", "msg", "access_token 无效");
        }
        String amount = r.param("amount", "");
        if (r.param("pay_item_code", "").isEmpty() || !amount.matches("\\d{1,6}")) return json(200, false, "code", "40011", "msg", "付款项不正确");
        return json(200, true, "msg", "out_trade_no=" + r.s.newId("PAY") + "&pay_item_code=" + r.param("pay_item_code")
                + "&amount=" + amount + "&code=" + r.param("code", ""));
    }

    private OpenPlatform() { }
}
