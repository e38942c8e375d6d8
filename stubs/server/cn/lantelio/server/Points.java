package cn.lantelio.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): daily check-in and the points ledger. /UserCheckIn/checkIn (device_udid) once a
 * calendar day (GMT+8): the streak grows when yesterday was checked, else starts again at 1, and day n of a streak
 * earns 5 × min(n, 7) points. /UserCheckIn/checkInfo gives the state with the week around today (two days before, five
 * from today); /userIntegralRecord/list (pagesize, pageno) the ledger, newest first.
 */
public final class Points {

    public static final class Record {
        public String id, title;
        public int amount;
        public long at;
    }

    public static final class Member {
        public int points, streak;
        public final Map<Long, Integer> checked = new LinkedHashMap<>();
        public final List<Record> ledger = new ArrayList<>();
    }

    public final Map<String, Member> members = new LinkedHashMap<>();

    static void routes(Router r) {
        r.post("/UserCheckIn/checkInfo", Points::info);
        r.post("/UserCheckIn/checkIn", Points::checkIn);
        r.post("/userIntegralRecord/list", Points::ledger);
    }

    public Member of(State.Account a) {
        return members.computeIfAbsent(a.id, k -> new Member());
    }

    static long day(long millis) {
        return (millis + 8 * 3600_000L) / Coupons.DAY;
    }

    static int earns(int streakDay) {
        return 5 * Math.min(streakDay, 7);
    }

    private static int streak(Member m, long today) {
        return m.checked.containsKey(today) || m.checked.containsKey(today - 1) ? m.streak : 0;
    }

    private static String date(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    private static Router.Reply info(Router.Req r) {
        Member m = r.s.domain(Points.class).of(Auth.user(r));
        long today = day(r.s.now());
        boolean done = m.checked.containsKey(today);
        int streak = streak(m, today);
        List<Object> week = new ArrayList<>();
        for (long d = today - 2; d <= today + 4; d++) {
            week.add(map("day", date(d * Coupons.DAY, "MM.dd"), "is_checked", m.checked.containsKey(d) ? 1 : 0,
                    "checkintegral", m.checked.getOrDefault(d, 0)));
        }
        return Envelope.ok(map("integralGoodsList", new ArrayList<>(), "todaycheckIntegral", String.valueOf(earns(streak + 1)),
                "continuous_checkin_days", String.valueOf(streak), "sevenDaysCheckInfo", week, "couponList", new ArrayList<>(),
                "integralAmount", String.valueOf(m.points), "endDate", "", "is_checked", done ? 1 : 0, "is_remind", 0));
    }

    private static Router.Reply checkIn(Router.Req r) {
        Member m = r.s.domain(Points.class).of(Auth.user(r));
        r.need("device_udid");
        long today = day(r.s.now());
        if (m.checked.containsKey(today)) return Envelope.fail("001", "今天已经签到过了");
        m.streak = streak(m, today) + 1;
        int earned = earns(m.streak);
        m.checked.put(today, earned);
        m.points += earned;
        Record x = new Record();
        x.id = "P" + (m.ledger.size() + 1);
        x.title = "签到奖励";
        x.amount = earned;
        x.at = r.s.now();
        m.ledger.add(0, x);
        return Envelope.ok(map("continuous_checkin_days", String.valueOf(m.streak), "tomorrowcheckIntegral",
                String.valueOf(earns(m.streak + 1)), "integralAmount", m.points));
    }

    private static Router.Reply ledger(Router.Req r) {
        State.Account a = Auth.user(r);
        Member m = r.s.domain(Points.class).of(a);
        int size = r.intParam("pagesize", 20), page = r.intParam("pageno", 1);
        List<Object> list = new ArrayList<>();
        for (Record x : m.ledger.subList(Math.min(m.ledger.size(), (page - 1) * size), Math.min(m.ledger.size(), page * size))) {
            String at = date(x.at, "yyyy-MM-dd HH:mm");
            list.add(map("type", x.amount >= 0 ? 1 : 2, "changeType", 1, "integralAmount", x.amount, "id", x.id, "userId", a.id,
                    "updatedDate", String.valueOf(x.at), "updatedDateStr", at, "createdDate", String.valueOf(x.at),
                    "createdDateStr", at, "title", x.title));
        }
        return Envelope.ok(map("total", m.ledger.size(), "integralAmount", m.points, "list", list));
    }
}
