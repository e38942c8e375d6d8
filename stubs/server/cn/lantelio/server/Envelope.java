package cn.lantelio.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Back-end replacement (stubs/server): the JSON envelope the client's BaseProtocol decodes,
 * {code, success, msg, data}. Business errors are HTTP 200 with success:false; the client reacts to
 * code "023"/"025" (ticket missing/expired: renew and retry) and "030" (request illegal).
 */
final class Envelope {
    static final Gson GSON = new Gson();

    static Router.Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    static Router.Reply ok(Object data, String msg) {
        return json(map("code", "000", "success", true, "msg", msg, "data", data));
    }

    static Router.Reply fail(String code, String msg) {
        return json(map("code", code, "success", false, "msg", msg));
    }

    static Router.Reply json(Object body) {
        return new Router.Reply(200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static Router.Reply text(int status, String body) {
        return new Router.Reply(status, "text/plain; charset=utf-8", body);
    }

    /** An ordered JSON object from key, value, key, value ... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Money is kept in cents and sent as a decimal number (99.00), which gson reads into String and double fields. */
    static BigDecimal money(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }

    private Envelope() { }
}
