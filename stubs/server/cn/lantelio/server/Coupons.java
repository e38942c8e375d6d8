package cn.lantelio.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Back-end replacement (stubs/server): the accounts' coupons (购物券), as the order quote applies them. Each account
 * starts with three, made the first time they are read. A coupon is usable on an order when it is not used by a live
 * order, not expired, the order's goods reach its threshold and its range (all / inland / global) fits.
 */
public final class Coupons {
    static final long DAY = 24L * 3600 * 1000;

    public static final class Coupon {
        public String id, title, range, rangeText;
        public long reduce, least, expires;
        /** The order that uses it, or null. */
        public String order;
    }

    private final Map<String, List<Coupon>> wallets = new LinkedHashMap<>();

    public List<Coupon> of(State s, State.Account a) {
        return wallets.computeIfAbsent(a.id, k -> {
            List<Coupon> w = new ArrayList<>();
            w.add(coupon("UC" + a.id + "1", "全场通用", "all", "全场商品可用", 1000, 0, s.now() + 30 * DAY));
            w.add(coupon("UC" + a.id + "2", "满199减30", "all", "全场商品满199元可用", 3000, 19900, s.now() + 30 * DAY));
            w.add(coupon("UC" + a.id + "3", "全球购专享", "global", "仅限全球购商品", 5000, 30000, s.now() + 2 * DAY + 3600_000));
            return w;
        });
    }

    static Coupon coupon(String id, String title, String range, String rangeText, long reduce, long least, long expires) {
        Coupon c = new Coupon();
        c.id = id;
        c.title = title;
        c.range = range;
        c.rangeText = rangeText;
        c.reduce = reduce;
        c.least = least;
        c.expires = expires;
        return c;
    }

    /** Not used by a live order and not expired. */
    static boolean free(State s, Coupon c) {
        return (c.order == null || Orders.closed(s, c.order)) && c.expires > s.now();
    }

    static boolean fits(Coupon c, boolean global, long goods) {
        return goods >= c.least && (c.range.equals("all") || c.range.equals(global ? "global" : "inland"));
    }

    /** The coupon as the quote lists it (ShoppingTicketListProtocl). */
    static Map<String, Object> ticket(State s, Coupon c, boolean usable, boolean selected) {
        long days = (c.expires - s.now() + DAY - 1) / DAY;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return Envelope.map("userCouponId", c.id, "reduceCost", Envelope.money(c.reduce).toPlainString(), "useTypeStr", c.title,
                "usedRangeStr", c.rangeText, "invalidTimeStr", "有效期至 " + f.format(new Date(c.expires)),
                "canUseFlag", usable ? "1" : "0", "selected", selected ? "1" : "0",
                "remainingWarning", days <= 3 ? "仅剩" + days + "天" : "");
    }
}
