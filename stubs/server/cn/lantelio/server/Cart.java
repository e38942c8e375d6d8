package cn.lantelio.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): the shopping cart. /shopping-cart/list (lines grouped by warehouse, with the
 * 换购 add-on offer), /shopping-cart/add (data JSON as the goods details send it), /shopping-cart/delete (data =
 * comma line ids), /shopping-cart/amount, /discount/addDiscountGoodsToShoppingcat (goodsIds) and
 * /getRecommendGoodsList (currentPage, st: goods not in the cart). A line names its SKU in goods_reserve_id, as
 * "buy now" does, so the order quote prices the same SKU.
 */
public final class Cart {
    static final int MAX_AMOUNT = 200;

    public static final class Line {
        public String id, user, goodsId, skuId, sendDate = "", userPrice = "", storeId = "", shopKeeper = "";
        public int amount, thNormalType;
        /** A 换购 line: bought at the offer's price. */
        public boolean discount;
    }

    /** A 换购 offer item: one goods at a reduced price while the cart holds other goods. */
    public static final class Offer {
        public String id, goodsId, skuId;
        public long price;
    }

    public final List<Line> lines = new ArrayList<>();
    public final List<Offer> offers = new ArrayList<>();
    public String offerName = "加价换购", offerStart = "2024-01-01", offerEnd = "2030-12-31";
    /** How many 换购 lines one cart may hold. */
    public int maxOffers = 1;
    private int seq;

    public Cart() {
        offers.add(offer("D1", "1002", "1002-1", 1990));
        offers.add(offer("D2", "3002", "3002-1", 2990));
    }

    private static Offer offer(String id, String goodsId, String skuId, long price) {
        Offer o = new Offer();
        o.id = id;
        o.goodsId = goodsId;
        o.skuId = skuId;
        o.price = price;
        return o;
    }

    static void routes(Router r) {
        r.post("/shopping-cart/list", Cart::list);
        r.post("/shopping-cart/add", Cart::add);
        r.post("/shopping-cart/delete", Cart::delete);
        r.post("/shopping-cart/edit", Cart::edit);
        r.post("/shopping-cart/amount", Cart::amount);
        r.post("/discount/addDiscountGoodsToShoppingcat", Cart::addOffer);
        r.post("/getRecommendGoodsList", Cart::recommend);
    }

    public List<Line> of(String user) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.user.equals(user)) out.add(l);
        return out;
    }

    /** Puts goods into the user's cart (merging with an equal line); null when done, else the reason. */
    public String put(State s, String user, String goodsId, String skuId, int amount, boolean discount) {
        State.Goods g = s.goods(goodsId);
        if (g == null) return "商品不存在";
        State.Sku sku = sku(g, skuId);
        if (sku == null) return "请选择商品规格";
        if (g.status != 1) return "该商品暂不能购买";
        if (amount < 1) return "选择的商品数量不能为0";
        Line same = null;
        for (Line l : of(user)) if (l.goodsId.equals(g.id) && l.skuId.equals(sku.id) && l.discount == discount) same = l;
        int total = amount + (same == null ? 0 : same.amount);
        String tooMany = tooMany(total, sku);
        if (tooMany != null) return tooMany;
        if (same == null) {
            same = new Line();
            same.id = String.valueOf(++seq);
            same.user = user;
            same.goodsId = g.id;
            same.skuId = sku.id;
            same.discount = discount;
            lines.add(same);
        }
        same.amount = total;
        return null;
    }

    /** Why a line can't hold total units of the SKU, or null. */
    static String tooMany(int total, State.Sku sku) {
        if (total > MAX_AMOUNT) return "单个商品最多购买" + MAX_AMOUNT + "件";
        return total > sku.stock ? "对不起！当前库存不足" : null;
    }

    /** A stockpile line's unit price: the bid for saleType 0, the sale day's price for saleType 3. */
    static long stockpilePrice(State.Goods g, String userPrice, Stockpile.Day day) {
        return g.saleType == 0 ? price(userPrice) : day.price;
    }

    /** The SKU named by id, or the goods' only SKU when none is named. */
    static State.Sku sku(State.Goods g, String skuId) {
        for (State.Sku k : g.skus) if (k.id.equals(skuId)) return k;
        return (skuId == null || skuId.isEmpty()) && g.skus.size() == 1 ? g.skus.get(0) : null;
    }

    /** The SKU whose property values are the ones chosen (goods_pro_rel1..5, by value), or the only SKU. */
    static State.Sku skuOf(State.Goods g, List<String> chosen) {
        if (chosen.isEmpty()) return sku(g, "");
        for (State.Sku k : g.skus) if (chosen.containsAll(k.props) && k.props.containsAll(chosen)) return k;
        State.Sku byValueIds = Goods.sku(g, chosen); // the property value ids the details screen sends
        if (byValueIds != null) return byValueIds;
        for (String c : chosen) for (State.Sku k : g.skus) if (k.id.equals(c)) return k;
        return null;
    }

    static String saleProperty(State.Goods g, State.Sku k) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.specs.size() && i < k.props.size(); i++) {
            b.append(b.length() == 0 ? "" : " ").append(g.specs.get(i).name).append(":").append(k.props.get(i));
        }
        return b.toString();
    }

    Offer offerFor(String goodsId) {
        for (Offer o : offers) if (o.goodsId.equals(goodsId)) return o;
        return null;
    }

    /** The price one unit of the line costs: the offer's price for a 换购 line, a stockpile line's bid (saleType 0) or
     * sale day's price (3), else the SKU's. */
    long price(State s, Line l) {
        if (l.discount) return offerFor(l.goodsId).price;
        State.Goods g = s.goods(l.goodsId);
        Stockpile.Day day = Stockpile.stockpile(g) ? Stockpile.day(s, sku(g, l.skuId), l.sendDate) : null;
        if (day != null) return stockpilePrice(g, l.userPrice, day);
        return sku(g, l.skuId).price;
    }

    private static Router.Reply list(Router.Req r) {
        State.Account a = Auth.user(r);
        Cart c = r.s.domain(Cart.class);
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        int offerLines = 0;
        for (Line l : c.of(a.id)) {
            State.Goods g = r.s.goods(l.goodsId);
            State.Sku k = sku(g, l.skuId);
            boolean global = g.channelType == 2;
            boolean available = g.status == 1 && k.stock >= l.amount;
            if (l.discount) offerLines++;
            long price = a.vip && !l.discount && !Stockpile.stockpile(g) ? Goods.vipPrice(c.price(r.s, l)) : c.price(r.s, l);
            groups.computeIfAbsent(global ? "2" : "1", x -> new ArrayList<>()).add(map(
                    "id", l.id, "goods_id", g.id, "goods_name", g.name, "goods_img", g.cover,
                    "goods_price", money(g.marketPrice), "member_price", money(price), "amount", String.valueOf(l.amount),
                    "total_amount", money(price * l.amount), "sale_property", l.discount ? "换购" : saleProperty(g, k),
                    "goods_reserve_id", k.id, "userPrice", l.discount ? money(price).toPlainString() : l.userPrice,
                    "sendDate", l.sendDate, "sendDate_param", l.sendDate, "sendDateStr", l.sendDate,
                    "storeId", l.storeId, "shopKeeper", l.shopKeeper, "thNormalType", l.thNormalType,
                    "global_status", global ? "1" : "0", "singleDeliver", "0", "shopcart_flag", String.valueOf(available)));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            boolean global = e.getKey().equals("2");
            list.add(map("deliverId", e.getKey(), "deliver", Orders.warehouse(global), "global_status", global ? "1" : "0",
                    "item_list", e.getValue()));
        }
        List<Object> offerGoods = new ArrayList<>();
        long least = Long.MAX_VALUE;
        for (Offer o : c.offers) {
            State.Goods g = r.s.goods(o.goodsId);
            least = Math.min(least, o.price);
            offerGoods.add(map("Id", o.id, "discountId", "DC1", "maxDiscountAmount", c.maxOffers, "goodsId", g.id,
                    "goodsName", g.name, "discountPrice", money(o.price).toPlainString(), "goodsNo", g.no));
        }
        boolean show = !groups.isEmpty() && !c.offers.isEmpty();
        return Envelope.ok(map("list", list, "showDiscount", show, "shopCatdiscountGoodsLen", offerLines,
                "discount", map("Id", "DC1", "discountName", c.offerName, "status", "1", "startTime", c.offerStart,
                        "endTime", c.offerEnd, "maxDiscountAmount", c.maxOffers,
                        "mixPrice", c.offers.isEmpty() ? "0" : money(least).toPlainString()),
                "discountGoods", offerGoods));
    }

    private static Router.Reply add(Router.Req r) {
        State.Account a = Auth.user(r);
        JsonObject d = new JsonParser().parse(r.need("data")).getAsJsonObject();
        State.Goods g = r.s.goods(str(d, "goods_id"));
        if (g == null) return Envelope.fail("001", "商品不存在");
        if (!Goods.mayBuy(a, g)) return Envelope.fail("003", "你当前会员等级不能购买此商品");
        List<String> chosen = new ArrayList<>();
        for (int i = 1; i <= 5; i++) if (!str(d, "goods_pro_rel" + i).isEmpty()) chosen.add(str(d, "goods_pro_rel" + i));
        State.Sku k = skuOf(g, chosen);
        String amount = str(d, "goods_amount").isEmpty() ? str(d, "amount") : str(d, "goods_amount");
        int n;
        try {
            n = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            return Envelope.fail("030", "参数错误 goods_amount");
        }
        if (k != null && Stockpile.stockpile(g)) {
            Stockpile.Day day = Stockpile.day(r.s, k, str(d, "sendDate"));
            if (day == null) return Envelope.fail("007", "请选择发货日期");
            if (g.saleType == 0 && price(str(d, "userPrice")) < day.price) return Envelope.fail("008", "出价低于当日价格，请重新出价");
        }
        Cart c = r.s.domain(Cart.class);
        String err = k == null ? "请选择商品规格" : c.put(r.s, a.id, g.id, k.id, n, false);
        if (err != null) return Envelope.fail("001", err);
        Line l = c.of(a.id).stream().filter(x -> x.goodsId.equals(g.id) && x.skuId.equals(k.id) && !x.discount).findFirst().get();
        l.sendDate = str(d, "sendDate");
        l.userPrice = str(d, "userPrice");
        l.storeId = str(d, "storeId");
        l.shopKeeper = str(d, "shopKeeper");
        l.thNormalType = "1".equals(str(d, "thnormaltype")) ? 1 : 0;
        return Envelope.ok(map("amount", c.of(a.id).size()), "加入购物车成功");
    }

    /** A price in yuan ("98.00") in cents; -1 when it is none. */
    static long price(String yuan) {
        try {
            return new java.math.BigDecimal(yuan).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Router.Reply delete(Router.Req r) {
        State.Account a = Auth.user(r);
        Cart c = r.s.domain(Cart.class);
        List<Line> gone = new ArrayList<>();
        for (String id : r.need("data").split(",")) {
            Line hit = null;
            for (Line l : c.of(a.id)) if (l.id.equals(id.trim())) hit = l;
            if (hit == null) return Envelope.fail("001", "购物车中没有该商品");
            gone.add(hit);
        }
        c.lines.removeAll(gone);
        return Envelope.ok("删除成功", "删除成功");
    }

    /** data = [{"id": line id, "amount": its new amount}]: each amount checked as an add checks it, then all set. */
    private static Router.Reply edit(Router.Req r) {
        State.Account a = Auth.user(r);
        Cart c = r.s.domain(Cart.class);
        Map<Line, Integer> amounts = new LinkedHashMap<>();
        for (com.google.gson.JsonElement e : new JsonParser().parse(r.need("data")).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            Line hit = null;
            for (Line l : c.of(a.id)) if (l.id.equals(str(d, "id"))) hit = l;
            if (hit == null) return Envelope.fail("001", "购物车中没有该商品");
            int n;
            try {
                n = Integer.parseInt(str(d, "amount"));
            } catch (NumberFormatException x) {
                return Envelope.fail("030", "参数错误 amount");
            }
            if (n < 1) return Envelope.fail("001", "选择的商品数量不能为0");
            String err = tooMany(n, sku(r.s.goods(hit.goodsId), hit.skuId));
            if (err != null) return Envelope.fail("001", err);
            amounts.put(hit, n);
        }
        amounts.forEach((l, n) -> l.amount = n);
        return Envelope.ok("修改成功", "修改成功");
    }

    /** The units in the caller's cart (the badge on the cart tab and on the details screens). */
    private static Router.Reply amount(Router.Req r) {
        State.Account a = Auth.user(r);
        return Envelope.ok(map("amount", r.s.domain(Cart.class).of(a.id).stream().mapToInt(l -> l.amount).sum()));
    }

    /** 换购: adds the offer goods at its price; only beside other goods, and at most maxOffers such lines. */
    private static Router.Reply addOffer(Router.Req r) {
        State.Account a = Auth.user(r);
        Cart c = r.s.domain(Cart.class);
        Offer o = c.offerFor(r.need("goodsIds"));
        if (o == null) return Envelope.fail("001", "换购商品不存在");
        int offerLines = 0, others = 0;
        for (Line l : c.of(a.id)) {
            if (l.discount) offerLines++;
            else others++;
        }
        if (others == 0) return Envelope.fail("001", "购物车中没有可参与换购的商品");
        if (offerLines >= c.maxOffers) return Envelope.fail("001", "换购商品大于" + c.maxOffers + "个");
        String err = c.put(r.s, a.id, o.goodsId, o.skuId, 1, true);
        return err == null ? Envelope.ok("添加成功", "添加成功") : Envelope.fail("001", err);
    }

    /** 猜你喜欢: goods on sale that are not in the cart of the ticket's user (all goods for a guest), by sales. */
    private static Router.Reply recommend(Router.Req r) {
        int page = r.intParam("currentPage", 1);
        State.Account a = r.s.userOfSt(r.param("st"));
        List<String> inCart = new ArrayList<>();
        if (a != null) for (Line l : r.s.domain(Cart.class).of(a.id)) inCart.add(l.goodsId);
        List<State.Goods> hits = new ArrayList<>();
        for (State.Goods g : r.s.goods) if (!inCart.contains(g.id)) hits.add(g);
        hits.sort(Home.BY_SALES);
        List<Object> list = new ArrayList<>();
        for (State.Goods g : Home.page(hits, page, Home.PAGE_SIZE)) {
            Map<String, Object> card = Home.card(g);
            card.put("isGlobal", g.channelType == 2);
            card.put("isJJSX", g.status == 4);
            list.add(card);
        }
        return Envelope.ok(map("currentPage", page, "totalPage", Home.pages(hits.size(), Home.PAGE_SIZE), "list", list));
    }
}
