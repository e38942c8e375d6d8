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
 * Back-end replacement (stubs/server): the member's own coupon pages. /shopping-tick/list_v3 (useType 0: coupons free
 * to use; 1: used by a live order (status 2) or expired (status 3); pagesize/pageno) and
 * /shopping-tick/userRedeemCodeExchange (code: a redeem code, good once, puts its coupon into the account's wallet;
 * data.couponList: the ids of the coupons it gave).
 */
public final class MyCoupons {

    /** Redeem codes not yet used: code → the coupon it gives (title, reduce, least, days valid). */
    public final Map<String, Object[]> codes = new LinkedHashMap<>();
    private int seq;

    public MyCoupons() {
        codes.put("LT2026", new Object[] {"兑换券满100减20", 2000L, 10000L, 15});
        codes.put("VIP888", new Object[] {"会员兑换券", 500L, 0L, 7});
    }

    static void routes(Router r) {
        r.post("/shopping-tick/list_v3", MyCoupons::list);
        r.post("/shopping-tick/userRedeemCodeExchange", MyCoupons::redeem);
    }

    private static Router.Reply list(Router.Req r) {
        State.Account a = Auth.user(r);
        boolean usable = "0".equals(r.param("useType", "0"));
        int size = r.intParam("pagesize", 20), page = r.intParam("pageno", 1);
        List<Coupons.Coupon> all = r.s.domain(Coupons.class).of(r.s, a), shown = new ArrayList<>();
        for (Coupons.Coupon c : all) if (Coupons.free(r.s, c) == usable) shown.add(c);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        List<Object> rows = new ArrayList<>();
        for (Coupons.Coupon c : shown.subList(Math.min(shown.size(), (page - 1) * size), Math.min(shown.size(), page * size))) {
            int status = usable ? 1 : c.expires <= r.s.now() ? 3 : 2;
            long days = (c.expires - r.s.now() + Coupons.DAY - 1) / Coupons.DAY;
            rows.add(map("couponTypeStr", c.title, "remainingWarning", usable && days <= 3 ? "仅剩" + days + "天" : "",
                    "reduceCost", Envelope.money(c.reduce).toPlainString(), "couponId", c.id, "status", status,
                    "statusStr", status == 1 ? "未使用" : status == 2 ? "已使用" : "已过期",
                    "invalidTimeStr", "有效期至 " + f.format(new Date(c.expires)), "sprticific", 0,
                    "goodsId", "", "goodsNo", "", "categoryId", "", "viewGoodsInfoStr", "", "viewCategoryInfoStr", c.rangeText));
        }
        return Envelope.ok(map("pageNO", String.valueOf(page), "pageSize", String.valueOf(size), "total", shown.size(),
                "useType", usable ? "0" : "1", "rows", rows));
    }

    private static Router.Reply redeem(Router.Req r) {
        State.Account a = Auth.user(r);
        MyCoupons me = r.s.domain(MyCoupons.class);
        Object[] spec = me.codes.remove(r.param("code", "").trim());
        if (spec == null) return Envelope.fail("001", "兑换码无效或已被使用");
        Coupons.Coupon c = Coupons.coupon("RC" + (++me.seq), (String) spec[0], "all", "全场商品可用", (Long) spec[1], (Long) spec[2],
                r.s.now() + (Integer) spec[3] * Coupons.DAY);
        r.s.domain(Coupons.class).of(r.s, a).add(c);
        return Envelope.ok(map("couponList", java.util.Collections.singletonList(c.id)), "兑换成功");
    }
}
