package cn.lantelio.server;

import java.util.ArrayList;
import java.util.List;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): what the Mine tab shows of an account. /order/status-amount counts the
 * account's orders by status (Orders), /msg/getUnreadMsgCount counts its unread messages (the member level is Goods').
 */
public final class Mine {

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
        r.post("/msg/getUnreadMsgCount", Mine::unreadCount);
    }

    private static Router.Reply statusAmount(Router.Req r) {
        State.Account a = Auth.user(r);
        int[] count = new int[6];
        AfterSale as = r.s.domain(AfterSale.class);
        for (Orders.Order o : r.s.domain(Orders.class).orders) {
            if (o.user.equals(a.id) && !as.deleted.contains(o.no)) count[o.status == 4 && !as.toEvaluate(o) ? 0 : o.status]++;
        }
        return Envelope.ok(map("wait_pay", count[1], "paid", count[2], "wait_receive", count[3], "wait_evaluation_order", count[4]));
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
