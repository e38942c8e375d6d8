package cn.lantelio.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): real-name certification as the cross-border order form uses it.
 * /commitCertifyLocal (realName, certypeNumber: a Chinese name and a resident ID number whose check digit fits) and
 * /getCertifyDetailLocal (the account's certification, data null when there is none).
 */
public final class RealName {

    public static final class Certificate {
        public String name, number;
    }

    public final Map<String, Certificate> byUser = new LinkedHashMap<>();

    static void routes(Router r) {
        r.post("/commitCertifyLocal", RealName::commit);
        r.post("/getCertifyDetailLocal", RealName::detail);
    }

    public boolean certified(State.Account a) {
        return byUser.containsKey(a.id);
    }

    /** 18 characters, the last one the ISO 7064 check character of the 17 digits before it. */
    static boolean idNumberOk(String n) {
        if (!n.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
    }

    private static Router.Reply commit(Router.Req r) {
        State.Account a = Auth.user(r);
        String name = r.param("realName", ""), number = r.param("certypeNumber", "");
        if (!name.matches("[\\u4e00-\\u9fa5]{2,}")) return Envelope.fail("001", "请填写真实姓名");
        if (!idNumberOk(number)) return Envelope.fail("001", "身份证号码校验不符");
        Certificate c = new Certificate();
        c.name = name;
        c.number = number.toUpperCase();
        r.s.domain(RealName.class).byUser.put(a.id, c);
        return Envelope.ok("认证成功", "认证成功");
    }

    private static Router.Reply detail(Router.Req r) {
        State.Account a = Auth.user(r);
        Certificate c = r.s.domain(RealName.class).byUser.get(a.id);
        if (c == null) return Envelope.ok(null);
        String masked = c.number.substring(0, 4) + "**********" + c.number.substring(14);
        return Envelope.ok(map("realName", c.name, "userName", c.name, "fullRealName", c.name, "certypeName", "身份证",
                "certypeNumber", masked, "userCertifyNumber", c.number, "fullCertypeNumber", c.number,
                "realAuthStatus", "1", "realAuthStatusStr", "已认证"));
    }
}
