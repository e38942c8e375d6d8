package cn.lantelio.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): adding to the cart and its count. /shopping-cart/add (data JSON as the goods
 * details send it: goods_id, goods_amount or amount, goods_pro_relN, sendDate, userPrice, storeId, shopKeeper,
 * thnormaltype; the same SKU, day and shop merge into one line, within the SKU's stock; a stockpile goods needs one of
 * its sale days, and a bid for one at least that day's price) and /shopping-cart/amount
 * (units in the caller's cart). The lines are kept in CartState.
 */
public final class Cart {

    public static final class Line {
        public String id, user, goodsId, skuId, sendDate = "", userPrice = "", storeId = "", shopKeeper = "";
        public int amount, thNormalType;
    }

    public static final class CartState {
        public final List<Line> lines = new ArrayList<>();
    }

    static void routes(Router r) {
        r.post("/shopping-cart/add", Cart::add);
        r.post("/shopping-cart/amount", Cart::amount);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Router.Reply add(Router.Req r) {
        State.Account a = Auth.user(r);
        JsonObject data = Goods.json(r, "data");
        State.Goods g = Goods.goods(r, text(data, "goods_id"));
        if (g.status != 1) return Envelope.fail("002", "商品暂不可购买");
        if (!Goods.mayBuy(a, g)) return Envelope.fail("003", "你当前会员等级不能购买此商品");
        State.Sku k = g.specs.isEmpty() && g.skus.size() == 1 ? g.skus.get(0) : Goods.sku(g, Goods.relIds(data));
        if (k == null) return Envelope.fail("004", "请选择商品规格");
        int amount;
        try {
            amount = Integer.parseInt(text(data, data.has("goods_amount") ? "goods_amount" : "amount"));
        } catch (NumberFormatException e) {
            return Envelope.fail("030", "参数错误 goods_amount");
        }
        if (amount < 1) return Envelope.fail("005", "选择的商品数量不能为0");
        String sendDate = text(data, "sendDate"), storeId = text(data, "storeId");
        List<Line> lines = r.s.domain(CartState.class).lines;
        Line same = null;
        for (Line l : lines) {
            if (l.user.equals(a.id) && l.skuId.equals(k.id) && l.sendDate.equals(sendDate) && l.storeId.equals(storeId)) same = l;
        }
        int had = same == null ? 0 : same.amount;
        if (had + amount > k.stock) return Envelope.fail("006", "对不起！当前库存不足");
        if (Stockpile.stockpile(g)) {
            Stockpile.Day day = Stockpile.day(r.s, k, sendDate);
            if (day == null) return Envelope.fail("007", "请选择发货日期");
            if (g.saleType == 0 && price(text(data, "userPrice")) < day.price) return Envelope.fail("008", "出价低于当日价格，请重新出价");
        }
        if (same == null) {
            same = new Line();
            same.id = r.s.newId("CL");
            same.user = a.id;
            same.goodsId = g.id;
            same.skuId = k.id;
            same.sendDate = sendDate;
            same.storeId = storeId;
            same.shopKeeper = text(data, "shopKeeper");
            same.userPrice = text(data, "userPrice");
            same.thNormalType = "1".equals(text(data, "thnormaltype")) ? 1 : 0;
            lines.add(same);
        }
        same.amount = had + amount;
        return Envelope.ok("", "添加购物车成功");
    }

    /** A price in yuan ("98.00") in cents; -1 when it is none. */
    static long price(String yuan) {
        try {
            return new java.math.BigDecimal(yuan).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Router.Reply amount(Router.Req r) {
        State.Account a = Auth.user(r);
        int units = 0;
        for (Line l : r.s.domain(CartState.class).lines) if (l.user.equals(a.id)) units += l.amount;
        return Envelope.ok(map("amount", units));
    }

    private Cart() { }
}
