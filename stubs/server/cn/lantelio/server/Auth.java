package cn.lantelio.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Back-end replacement (stubs/server): the passport (CAS-like tickets) and the request checks.
 * POST /m1/tickets (login -> TGT), POST /m1/tickets/{tgt} (service=URL -> raw-text ST, 404 when the TGT is
 * unknown or expired). STs are multi-use until they expire and are not bound to the URL requested.
 * Signatures follow cn.lantelio.util.GenerateSignDemo; a wrong one is answered with code "030".
 */
final class Auth {

    static void routes(Router r) {
        r.post("/m1/tickets", Auth::login);
        r.post("/m1/tickets/([^/]+)", Auth::serviceTicket);
    }

    private static Router.Reply login(Router.Req r) {
        if (r.param("sign") != null) checkBodySign(r, r.params);
        String username = r.param("username", "");
        String password = r.param("password", "");
        if (username.isEmpty() || password.isEmpty()) return Envelope.fail("001", "请输入用户名和密码");
        State.Account a = r.s.account(username);
        if (a == null || !a.password.equals(password)) return Envelope.fail("002", "用户名或密码错误");
        State.Tgt t = r.s.issueTgt(username);
        return Envelope.ok(Envelope.map("openid", a.id, "tgt", t.id), "登录成功");
    }

    private static Router.Reply serviceTicket(Router.Req r) {
        String service = r.param("service", "");
        if (service.isEmpty()) return Envelope.text(400, "service required");
        State.St st = r.s.issueSt(r.path(1), service);
        return st == null ? Envelope.text(404, "TGT unknown or expired") : Envelope.text(200, st.id);
    }

    /**
     * The signed-in account: the ST from header cas-client-st (or query st), or else a valid open-platform
     * access token with its openid (a QQ/WeChat login holds no TGT); otherwise answers "023"
     * (no ticket) or "025" (unknown/expired ticket), on which the client renews its ST and retries.
     */
    static State.Account user(Router.Req r) {
        String st = r.header("cas-client-st");
        if (st == null || st.isEmpty()) st = r.param("st");
        State.Account a = st == null || st.isEmpty() ? null : r.s.userOfSt(st);
        // otherwise the open-platform identity (headers cas-client-openId + cas-client-accessToken)
        if (a == null) a = Accounts.openUser(r);
        if (a == null) throw new Router.Halt(st == null || st.isEmpty() ? Envelope.fail("023", "请先登录") : Envelope.fail("025", "登录已失效"));
        return a;
    }

    /** Header-signed calls: cas-client-sign over all parameters with cas-client-time; unsigned calls pass. */
    static void checkHeaderSign(Router.Req r) {
        String sign = r.header("cas-client-sign");
        if (sign != null && !sign.isEmpty() && !signOk(r.header("cas-client-time"), r.params, sign)) {
            throw new Router.Halt(Envelope.fail("030", "请求非法"));
        }
    }

    /** Body-signed calls: form fields sign and time (epoch ms) over the given fields. */
    static void checkBodySign(Router.Req r, Map<String, String> signed) {
        if (!signOk(r.param("time"), signed, r.param("sign"))) throw new Router.Halt(Envelope.fail("030", "请求非法"));
    }

    static boolean signOk(String time, Map<String, String> params, String sign) {
        try {
            return String.valueOf(sign(Long.parseLong(time), params)).equals(sign);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** GenerateSignDemo.generateCommonSign: null where the client's own computation fails. */
    static String sign(long t, Map<String, String> params) {
        StringBuilder values = new StringBuilder();
        Map<String, String> sorted = new TreeMap<>(params);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String k = e.getKey();
            if (!k.isEmpty() && !k.equals("sign") && !k.equals("time")) values.append(e.getValue());
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(t);
        int dayOfWeek = new int[] {7, 1, 2, 3, 4, 5, 6}[c.get(Calendar.DAY_OF_WEEK) - 1];
        long idx = t % dayOfWeek;
        if (idx == 0) idx = 7;
        if (idx < 0) return null;
        int cut = (int) (32 - idx);
        String value = md5(values.toString() + t).substring(cut);
        String key = md5(Long.toString(t)).substring(cut);
        return md5(key + value);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Auth() { }
}
