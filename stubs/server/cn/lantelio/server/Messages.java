package cn.lantelio.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): the account's system messages, kept by {@link Mine}. /msg/getUserSysMsg
 * (pageSize, pageNo) lists them newest first, and listing marks them read.
 */
public final class Messages {

    static void routes(Router r) {
        r.post("/msg/getUserSysMsg", Messages::list);
    }

    /** Sends the account a message (type 1/4 an order, 2 goods, 3 coupons). */
    public static Mine.Message send(State s, State.Account a, int type, String title, String content, String relatedId, String relatedStatus) {
        Mine mine = s.domain(Mine.class);
        Mine.Message m = new Mine.Message();
        m.id = "M" + (mine.messages.size() + 1);
        m.user = a.id;
        m.type = type;
        m.title = title;
        m.content = content;
        m.relatedId = relatedId;
        m.relatedStatus = relatedStatus;
        m.sent = s.now();
        mine.messages.add(m);
        return m;
    }

    private static Router.Reply list(Router.Req r) {
        State.Account a = Auth.user(r);
        int size = r.intParam("pageSize", 20), page = r.intParam("pageNo", 1);
        List<Mine.Message> mine = new ArrayList<>();
        for (Mine.Message m : r.s.domain(Mine.class).messages) if (m.user.equals(a.id)) mine.add(0, m);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        List<Object> rows = new ArrayList<>();
        for (Mine.Message m : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            rows.add(map("id", m.id, "msgTitle", m.title, "msgContent", m.content, "relatedId", m.relatedId,
                    "relatedStatus", m.relatedStatus, "sendDate", String.valueOf(m.sent), "sendDateStr", f.format(new Date(m.sent)),
                    "msgType", m.type));
        }
        for (Mine.Message m : mine) m.read = true;
        return Envelope.ok(map("pageNO", String.valueOf(page), "pageSize", String.valueOf(size), "total", mine.size(), "rows", rows));
    }
}
