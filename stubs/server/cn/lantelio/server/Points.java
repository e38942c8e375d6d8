/*
 * Keeps every account's points in memory, keyed by account id, on day numbers counted in GMT+8.
 * The streak carries on only while today or yesterday is in the checked map; otherwise the next
 * check-in starts again at 1. Ledger ids come from the ledger's size, and new entries go to the
 * front. Every deduction goes through spend, which halts when the member has too few points. A
 * goods exchange takes two calls: exchange checks that the order is the offer's single SKU with an
 * amount of 1 and sets its price to the offer's money, and exchanged later takes the points and
 * one unit of stock and marks today as used.
 */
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
 * from today) and the coupons and goods the points buy; /userIntegralRecord/list (pagesize, pageno) the ledger, newest
 * first. Exchange: /integralCoupon/info and /exchangeCoupon (couponId) take the coupon's points and put the coupon into
 * the member's wallet (Coupons); /integralGoods/info and /exchangeConfirm (exchangeId) quote the goods, one item, at
 * the offer's money; the order is then quoted and made with integralGoodsId (Orders), which takes the points and one
 * of the offer's stock. Goods: one a day per member. Too few points: 积分不足.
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
        /** Goods offer → the day it was last exchanged. */
        public final Map<String, Long> exchanged = new LinkedHashMap<>();
    }

    /** A coupon the points buy: reduce and least (threshold) in cents, valid days after the exchange. */
    public static final class CouponOffer {
        public String id, text;
        public int cost, days;
        public long reduce, least;
    }

    /** Goods (one SKU) the points buy, with money on top (cents, may be 0), while stock lasts. */
    public static final class GoodsOffer {
        public String id, goodsId, skuId;
        public int cost, stock;
        public long money;
    }

    public final Map<String, Member> members = new LinkedHashMap<>();
    public final List<CouponOffer> coupons = new ArrayList<>();
    public final List<GoodsOffer> goods = new ArrayList<>();
    private int seq;

    public Points() {
        coupon("IC1", "无门槛", 500, 0, 50, 7);
        coupon("IC2", "满99减10", 1000, 9900, 80, 15);
        coupon("IC3", "满199减30", 3000, 19900, 200, 15);
        coupon("IC4", "满299减50", 5000, 29900, 300, 30);
        coupon("IC5", "满499减100", 10000, 49900, 500, 30);
        offer("IG1", "1002", "1002-1", 100, 990, 10);
        offer("IG2", "3002", "3002-1", 600, 0, 5);
    }

    private void coupon(String id, String text, long reduce, long least, int cost, int days) {
        CouponOffer c = new CouponOffer();
        c.id = id;
        c.text = text;
        c.reduce = reduce;
        c.least = least;
        c.cost = cost;
        c.days = days;
        coupons.add(c);
    }

    private void offer(String id, String goodsId, String skuId, int cost, long money, int stock) {
        GoodsOffer g = new GoodsOffer();
        g.id = id;
        g.goodsId = goodsId;
        g.skuId = skuId;
        g.cost = cost;
        g.money = money;
        g.stock = stock;
        goods.add(g);
    }

    static void routes(Router r) {
        r.post("/UserCheckIn/checkInfo", Points::info);
        r.post("/UserCheckIn/checkIn", Points::checkIn);
        r.post("/userIntegralRecord/list", Points::ledger);
        r.post("/integralCoupon/info", Points::couponInfo);
        r.post("/integralCoupon/exchangeCoupon", Points::exchangeCoupon);
        r.post("/integralGoods/info", Points::goodsInfo);
        r.post("/integralGoods/exchangeConfirm", Points::exchangeConfirm);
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
        List<Object> week = new ArrayList<>(), coupons = new ArrayList<>(), goods = new ArrayList<>();
        Points p = r.s.domain(Points.class);
        for (CouponOffer c : p.coupons) {
            coupons.add(map("couponId", c.id, "exchange_integral", String.valueOf(c.cost), "coupon_amount", Envelope.money(c.reduce).toPlainString(),
                    "coupon_amount_text", c.text, "userRange", "全场通用", "effective_days", String.valueOf(c.days)));
        }
        for (GoodsOffer o : p.goods) {
            State.Goods g = r.s.goods(o.goodsId);
            goods.add(map("exchangeId", o.id, "exchangeFlag", o.stock <= 0 ? 0 : m.exchanged.getOrDefault(o.id, -1L) == today ? 2 : 1,
                    "goodsImg", g.cover, "goodsName", g.name, "goodsPrice", "￥" + Envelope.money(Cart.sku(g, o.skuId).price),
                    "needIntegral", String.valueOf(o.cost), "needMoney", o.money == 0 ? "" : Envelope.money(o.money) + "元"));
        }
        for (long d = today - 2; d <= today + 4; d++) {
            week.add(map("day", date(d * Coupons.DAY, "MM.dd"), "is_checked", m.checked.containsKey(d) ? 1 : 0,
                    "checkintegral", m.checked.getOrDefault(d, 0)));
        }
        return Envelope.ok(map("integralGoodsList", goods, "todaycheckIntegral", String.valueOf(earns(streak + 1)),
                "continuous_checkin_days", String.valueOf(streak), "sevenDaysCheckInfo", week, "couponList", coupons,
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

    // ------------------------------------------------------------------ exchange

    private static CouponOffer couponOffer(Router.Req r) {
        String id = r.need("couponId");
        for (CouponOffer c : r.s.domain(Points.class).coupons) if (c.id.equals(id)) return c;
        throw new Router.Halt(Envelope.fail("001", "优惠券不存在"));
    }

    static GoodsOffer goodsOffer(State s, String id) {
        for (GoodsOffer o : s.domain(Points.class).goods) if (o.id.equals(id)) return o;
        throw new Router.Halt(Envelope.fail("001", "兑换商品不存在"));
    }

    /** Takes the points (halts with 积分不足 when there are too few) and records them. */
    private static void spend(State s, Member m, int cost, String title) {
        if (m.points < cost) throw new Router.Halt(Envelope.fail("001", "积分不足"));
        m.points -= cost;
        Record x = new Record();
        x.id = "P" + (m.ledger.size() + 1);
        x.title = title;
        x.amount = -cost;
        x.at = s.now();
        m.ledger.add(0, x);
    }

    private static Router.Reply couponInfo(Router.Req r) {
        Member m = r.s.domain(Points.class).of(Auth.user(r));
        CouponOffer c = couponOffer(r);
        boolean enough = m.points >= c.cost;
        String amount = Envelope.money(c.reduce).toPlainString();
        return Envelope.ok(map("exchangeErrorType", enough ? "0" : "3", "couponId", c.id, "coupon_amount", amount,
                "coupon_amount_text", c.text, "exchange_integral", String.valueOf(c.cost), "userRange", "全场通用",
                "rangeandaomunt", c.least == 0 ? "全场商品可用" : "全场商品满" + Envelope.money(c.least) + "元可用",
                "effective_days", String.valueOf(c.days), "explain", "兑换后" + c.days + "天内有效",
                "message", enough ? "立即兑换" : "积分不足"));
    }

    private static Router.Reply exchangeCoupon(Router.Req r) {
        State.Account a = Auth.user(r);
        Points p = r.s.domain(Points.class);
        CouponOffer c = couponOffer(r);
        spend(r.s, p.of(a), c.cost, "兑换优惠券 " + c.text);
        Coupons.Coupon got = Coupons.coupon("IC" + (++p.seq), c.text, "all", c.least == 0 ? "全场商品可用" : "全场商品满" + Envelope.money(c.least) + "元可用",
                c.reduce, c.least, r.s.now() + c.days * Coupons.DAY);
        r.s.domain(Coupons.class).of(r.s, a).add(got);
        return Envelope.ok(got.id, "兑换成功");
    }

    /** Why the member may not have the goods now, or null. */
    private static String refusal(State s, Member m, GoodsOffer o) {
        if (o.stock <= 0) return "已抢完";
        if (m.exchanged.getOrDefault(o.id, -1L) == day(s.now())) return "今日已兑换";
        return m.points < o.cost ? "积分不足" : null;
    }

    private static Router.Reply goodsInfo(Router.Req r) {
        Member m = r.s.domain(Points.class).of(Auth.user(r));
        GoodsOffer o = goodsOffer(r.s, r.need("exchangeId"));
        State.Goods g = r.s.goods(o.goodsId);
        String no = refusal(r.s, m, o);
        List<Object> imgs = new ArrayList<>();
        imgs.add(map("goodsimg", g.cover));
        return Envelope.ok(map("exchangeId", o.id, "goodsId", g.id, "goodsName", g.name, "goodsImgs", imgs,
                "needIntegral", String.valueOf(o.cost), "needMoney", Envelope.money(o.money) + "元",
                "goodsPrice", "￥" + Envelope.money(Cart.sku(g, o.skuId).price), "exchangeNumber", String.valueOf(o.stock),
                "exchangeFlag", no == null ? "1" : no.equals("积分不足") ? "0" : "2", "exchangeBtnText", no == null ? "立即兑换" : no,
                "explain", "每人每天限兑换1件"));
    }

    private static Router.Reply exchangeConfirm(Router.Req r) {
        Member m = r.s.domain(Points.class).of(Auth.user(r));
        GoodsOffer o = goodsOffer(r.s, r.need("exchangeId"));
        String no = refusal(r.s, m, o);
        if (no != null) return Envelope.fail("001", no);
        State.Goods g = r.s.goods(o.goodsId);
        List<Object> items = new ArrayList<>(), orders = new ArrayList<>();
        items.add(map("goods_reserve_id", o.skuId, "goods_id", g.id, "goods_img", g.cover, "goods_name", g.name, "userPrice", "",
                "member_price", Envelope.money(o.money), "member_price_detail", new ArrayList<>(), "goods_amount", 1, "goods_send_date", "",
                "canReturnSaled", "0", "shopKeeper", "", "storeId", "", "isChildshowPrice", false, "sale_property", "积分兑换"));
        orders.add(map("order_items", items, "expressCompanyInfo", new ArrayList<>(), "shoppingTicketList", new ArrayList<>(),
                "order_amount_lable_list", new ArrayList<>()));
        String money = Envelope.money(o.money).toPlainString();
        return Envelope.ok(map("orders", orders, "orders_amount", money, "orders_goods_amount", "1", "orders_express_amount", "0.00",
                "orders_promotion_discount", "0.00"));
    }

    /** An order of exchange goods (integralGoodsId, else the entries as they are): its one item at the offer's money. */
    static List<Orders.Entry> exchange(State s, State.Account a, String id, List<Orders.Entry> es) {
        if (id.isEmpty()) return es;
        GoodsOffer o = goodsOffer(s, id);
        String no = refusal(s, s.domain(Points.class).of(a), o);
        if (no != null) throw new Router.Halt(Envelope.fail("001", no));
        Orders.Entry e = es.get(0);
        if (es.size() != 1 || !e.g.id.equals(o.goodsId) || !e.k.id.equals(o.skuId) || e.amount != 1) {
            throw new Router.Halt(Envelope.fail("001", "兑换商品有误"));
        }
        e.price = o.money;
        return es;
    }

    /** The order of exchange goods is made: the points and one of the offer's stock go. */
    static void exchanged(State s, State.Account a, String id) {
        if (id.isEmpty()) return;
        GoodsOffer o = goodsOffer(s, id);
        Member m = s.domain(Points.class).of(a);
        spend(s, m, o.cost, "兑换商品 " + s.goods(o.goodsId).name);
        o.stock--;
        m.exchanged.put(o.id, day(s.now()));
    }
}
