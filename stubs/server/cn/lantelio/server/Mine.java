package cn.lantelio.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): what the Mine tab shows of an account. /order/status-amount counts the
 * account's orders by status (Orders), /member/level-v1 gives its member level (levelNum 0 is an ordinary member,
 * higher levels are VIP) with its real-name status (RealName), /msg/getUnreadMsgCount counts its unread messages.
 */
public final class Mine {

    static final String[] LEVELS = {"普通会员", "VIP会员"};

    /** Member level per account id (0 when not set). */
    public final Map<String, Integer> levels = new LinkedHashMap<>();

    public static final class Message {
        public String id, user, title, content;
        public boolean read;
        /** msgType (1/4 an order, 2 goods, 3 coupons), the order / goods it names, the order's status, when sent. */
        public int type;
        public String relatedId = "", relatedStatus = "";
        public long sent;
    }

    public final List<Message> messages = new ArrayList<>();

    static void routes(Router r) {
        r.post("/order/status-amount", Mine::statusAmount);
        r.post("/member/level-v1", Mine::memberLevel);
        r.post("/msg/getUnreadMsgCount", Mine::unreadCount);
    }

    public int level(State.Account a) {
        return levels.getOrDefault(a.id, 0);
    }

    private static Router.Reply statusAmount(Router.Req r) {
        State.Account a = Auth.user(r);
        int[] count = new int[6];
        for (Orders.Order o : r.s.domain(Orders.class).orders) {
            if (o.user.equals(a.id)) count[o.status]++;
        }
        return Envelope.ok(map("wait_pay", count[1], "paid", count[2], "wait_receive", count[3], "wait_evaluation_order", count[4]));
    }

    private static Router.Reply memberLevel(Router.Req r) {
        State.Account a = Auth.user(r);
        int level = r.s.domain(Mine.class).level(a);
        return Envelope.ok(map("level", LEVELS[Math.min(level, LEVELS.length - 1)], "levelNum", level, "status", 1,
                "currentLevelFlag", 0, "vipFlag", level > 0 ? "1" : "0", "holdUserName", a.name,
                "realAuthStatus", r.s.domain(RealName.class).certified(a) ? "1" : "0", "quotaMessage", ""));
    }

    private static Router.Reply unreadCount(Router.Req r) {
        State.Account a = Auth.user(r);
        long unread = 0;
        for (Message m : r.s.domain(Mine.class).messages) {
            if (m.user.equals(a.id) && !m.read) unread++;
        }
        return Envelope.ok(map("unreadCount", unread));
    }
}
