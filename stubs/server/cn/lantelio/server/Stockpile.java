package cn.lantelio.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): stockpile goods (囤货, saleType 0 or 3), sold by delivery day. A reserve is a SKU
 * (reserveId = skuId); it is on sale for the next SALE_DAYS days, each day with the SKU's stock and a price that falls by
 * DAY_DISCOUNT a day. saleType 0 is bid for (thbuyflag 1: a bid at or above the day's price matches the day's stock, a
 * lower one nothing), saleType 3 sells at the day's price (thbuyflag 0). /thsalebetweenDays (first and last day),
 * /listCalendar (reserveId, month "yyyy-MM" or "" for the first sale month), /strongbid_v2 (the day's suggested bid),
 * /bid (reserveId, date, price: the quantity matched).
 */
public final class Stockpile {
    static final int SALE_DAYS = 7;
    static final long DAY_DISCOUNT = 100;

    static final class Day {
        String date;
        int amount;
        long price;
    }

    static void routes(Router r) {
        r.post("/thsalebetweenDays", Stockpile::saleSection);
        r.post("/listCalendar", Stockpile::calendar);
        r.post("/strongbid_v2", Stockpile::strongBid);
        r.post("/bid", Stockpile::bid);
    }

    static boolean stockpile(State.Goods g) {
        return g.saleType == 0 || g.saleType == 3;
    }

    /** The goods whose SKU is the reserve, or a Halt. */
    static State.Goods goodsOf(Router.Req r, String reserveId) {
        for (State.Goods g : r.s.goods) for (State.Sku k : g.skus) if (k.id.equals(reserveId) && stockpile(g)) return g;
        throw new Router.Halt(Envelope.fail("001", "专场不存在"));
    }

    static State.Sku sku(State.Goods g, String reserveId) {
        for (State.Sku k : g.skus) if (k.id.equals(reserveId)) return k;
        return null;
    }

    static List<Day> days(State s, State.Sku k) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        List<Day> out = new ArrayList<>();
        for (int i = 1; i <= SALE_DAYS; i++) {
            Day d = new Day();
            d.date = f.format(new Date(s.now() + i * 86_400_000L));
            d.amount = k.stock;
            d.price = k.price - DAY_DISCOUNT * i;
            out.add(d);
        }
        return out;
    }

    /** The sale day of the reserve on the given date, or null. */
    static Day day(State s, State.Sku k, String date) {
        for (Day d : days(s, k)) if (d.date.equals(date)) return d;
        return null;
    }

    private static Router.Reply saleSection(Router.Req r) {
        String reserveId = r.need("reserveId");
        List<Day> days = days(r.s, sku(goodsOf(r, reserveId), reserveId));
        return Envelope.ok(map("fristthDay", days.get(0).date, "lastthDay", days.get(days.size() - 1).date));
    }

    private static Router.Reply calendar(Router.Req r) {
        String reserveId = r.need("reserveId");
        State.Goods g = goodsOf(r, reserveId);
        List<Day> days = days(r.s, sku(g, reserveId));
        String month = r.param("month", days.get(0).date.substring(0, 7));
        List<Object> list = new ArrayList<>();
        for (Day d : days) {
            if (!d.date.startsWith(month)) continue;
            list.add(map("date", d.date, "amount", d.amount, "avgprice", money(d.price), "avgpriceStr", "￥" + money(d.price).toPlainString(),
                    "avgprice_v2", money(d.price), "thbuyflag", g.saleType == 0 ? 1 : 0));
        }
        return Envelope.ok(map("month", month, "list", list));
    }

    static Day saleDay(Router.Req r) {
        String reserveId = r.need("reserveId");
        Day d = day(r.s, sku(goodsOf(r, reserveId), reserveId), r.need("date"));
        if (d == null) throw new Router.Halt(Envelope.fail("002", "该日期不在销售期内"));
        return d;
    }

    private static Router.Reply strongBid(Router.Req r) {
        Day d = saleDay(r);
        return Envelope.ok(map("price", money(d.price), "price_v2", money(d.price), "count", d.amount));
    }

    private static Router.Reply bid(Router.Req r) {
        Day d = saleDay(r);
        long cents;
        try {
            cents = new BigDecimal(r.need("price")).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return Envelope.fail("030", "参数错误 price");
        }
        return Envelope.ok(map("price", money(d.price), "price_v2", money(d.price), "count", cents >= d.price ? d.amount : 0));
    }

    private Stockpile() { }
}
