package cn.lantelio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): order quotes and orders. Goods are split into one order per warehouse
 * (inland / bonded for global goods); an order pays the express company's fee unless its goods reach FREE_SHIPPING,
 * global orders pay TAX_RATE of their goods as customs tax, and one coupon (Coupons) may reduce one order.
 * /order/pre-confirm and /order/confirm quote (no state change); /order/submit makes the orders (status 1, awaiting
 * payment within PAY_TIME), reserves the stock, takes the bought lines out of the cart. /order/total,
 * /order/canPayTimes, /order/detail/{no}; a paid order whose goods have partly arrived may be split:
 * /order/splitExpressAmount quotes the postage of the extra parcel, /order/payedDoSplit splits when it is free
 * (else the postage is paid with /pay/split-order-express, Pay). An order of points goods (integralGoodsId) prices
 * them as Points says and takes the points when it is made.
 */
public final class Orders {
    static final long FREE_SHIPPING = 19900;
    static final long PAY_TIME = 30L * 60 * 1000;
    static final double TAX_RATE = 0.091;
    static final String[] STATUS = {"", "待付款", "待发货", "待收货", "交易成功", "交易关闭"};

    public static final class Express {
        public final String id, name;
        public final long fee;

        Express(String id, String name, long fee) {
            this.id = id;
            this.name = name;
            this.fee = fee;
        }
    }

    static final List<Express> EXPRESS = Arrays.asList(new Express("YTO", "圆通速递", 800), new Express("SF", "顺丰速运", 1500));

    public static final class Item {
        public String itemId, goodsId, skuId, name, img, saleProperty;
        public long price;
        public int amount;
        /** In the warehouse (may ship at once); false while the goods are still on their way. */
        public boolean arrived;
    }

    public static final class Order {
        public String id, no, user, addressName, phone, address, expressId, expressName, coupon, parent;
        public int status;
        public boolean global;
        public long goods, express, tax, discount, created, deadline, paid;
        public List<Item> items = new ArrayList<>();

        public long total() {
            return goods + express + tax - discount;
        }
    }

    public final List<Order> orders = new ArrayList<>();
    /** Goods whose stock is still on its way to the warehouse: their order items have not arrived. */
    public final Set<String> inTransit = new HashSet<>(Arrays.asList("1004"));
    private int seq;

    static void routes(Router r) {
        r.post("/order/pre-confirm", Orders::preConfirm);
        r.post("/order/confirm", Orders::confirm);
        r.post("/order/submit", Orders::submit);
        r.post("/order/total", Orders::total);
        r.post("/order/canPayTimes", Orders::canPayTimes);
        r.post("/order/detail/([^/]+)", Orders::detail);
        r.post("/order/splitExpressAmount", Orders::splitExpressAmount);
        r.post("/order/payedDoSplit", Orders::payedDoSplit);
    }

    static String warehouse(boolean global) {
        return global ? "宁波保税仓" : "杭州仓";
    }

    /** The orders, after closing those whose time to pay has run out (their stock goes back). */
    static Orders of(State s) {
        Orders o = s.domain(Orders.class);
        for (Order x : o.orders) {
            if (x.status == 1 && x.deadline <= s.now()) {
                x.status = 5;
                for (Item i : x.items) Cart.sku(s.goods(i.goodsId), i.skuId).stock += i.amount;
            }
        }
        return o;
    }

    static boolean closed(State s, String no) {
        for (Order x : of(s).orders) if (x.no.equals(no)) return x.status == 5;
        return true;
    }

    public Order find(String user, String no) {
        for (Order x : orders) if (x.no.equals(no) && x.user.equals(user)) return x;
        return null;
    }

    /** The user's orders named in a comma list; halts with a failure when one is not the user's. */
    static List<Order> listed(Router.Req r, State.Account a, String nos) {
        List<Order> out = new ArrayList<>();
        for (String no : nos.split(",")) {
            Order x = of(r.s).find(a.id, no.trim());
            if (x == null) throw new Router.Halt(Envelope.fail("001", "订单不存在"));
            out.add(x);
        }
        return out;
    }

    // ------------------------------------------------------------------ quotes

    /** One goods_info entry, checked against the catalogue and the cart. */
    static final class Entry {
        State.Goods g;
        State.Sku k;
        int amount;
        long price;
        boolean discount;
        String userPrice, sendDate, storeId, shopKeeper;
    }

    /** The price of one order. */
    static final class Quote {
        boolean global;
        List<Entry> entries = new ArrayList<>();
        Express express;
        long goods, fee, tax, discount;
        Coupons.Coupon coupon;

        long total() {
            return goods + fee + tax - discount;
        }
    }

    static String str(JsonObject o, String k) {
        return Cart.str(o, k);
    }

    private static Router.Halt fail(String msg) {
        return new Router.Halt(Envelope.fail("001", msg));
    }

    static JsonObject data(Router.Req r) {
        try {
            return new JsonParser().parse(r.need("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Router.Halt) throw e;
            throw new Router.Halt(Envelope.fail("030", "参数错误 data"));
        }
    }

    /** The goods_info entries; halts with the reason when goods cannot be bought as asked. */
    static List<Entry> entries(State s, State.Account a, JsonArray goodsInfo) {
        List<Entry> out = new ArrayList<>();
        Map<State.Sku, Integer> wanted = new LinkedHashMap<>();
        Cart cart = s.domain(Cart.class);
        for (JsonElement el : goodsInfo) {
            JsonObject o = el.getAsJsonObject();
            Entry e = new Entry();
            e.g = s.goods(str(o, "goods_id"));
            if (e.g == null) throw fail("商品不存在");
            e.k = str(o, "goods_reserve_id").isEmpty() ? Cart.skuOf(e.g, Goods.relIds(o)) : Cart.sku(e.g, str(o, "goods_reserve_id"));
            if (e.k == null) throw fail("请选择商品规格");
            if (e.g.status != 1) throw fail(e.g.name + " 暂不能购买");
            try {
                e.amount = Integer.parseInt(str(o, "amount"));
            } catch (NumberFormatException x) {
                throw new Router.Halt(Envelope.fail("030", "参数错误 amount"));
            }
            if (e.amount < 1) throw fail("选择的商品数量不能为0");
            e.userPrice = str(o, "userPrice");
            e.sendDate = str(o, "sendDate");
            e.storeId = str(o, "storeId");
            e.shopKeeper = str(o, "shopKeeper");
            e.price = a.vip ? Goods.vipPrice(e.k.price) : e.k.price;
            if (!e.userPrice.isEmpty() && Stockpile.stockpile(e.g)) {
                // a stockpile goods bought at once: a sale day and, when bid for, the day's price or above, as the cart takes it
                Stockpile.Day day = Stockpile.day(s, e.k, e.sendDate);
                if (day == null) throw fail("请选择发货日期");
                if (e.g.saleType == 0 && Cart.price(e.userPrice) < day.price) throw fail("出价低于当日价格，请重新出价");
                e.price = Cart.stockpilePrice(e.g, e.userPrice, day);
            } else if (!e.userPrice.isEmpty()) {
                Cart.Offer offer = cart.offerFor(e.g.id);
                boolean inCart = false;
                for (Cart.Line l : cart.of(a.id)) inCart |= l.discount && l.goodsId.equals(e.g.id);
                if (offer == null || !inCart || !money(offer.price).toPlainString().equals(e.userPrice)) throw fail("商品价格有误");
                e.price = offer.price;
                e.discount = true;
            }
            wanted.merge(e.k, e.amount, Integer::sum);
            out.add(e);
        }
        if (out.isEmpty()) throw fail("请选择商品");
        for (Map.Entry<State.Sku, Integer> w : wanted.entrySet()) {
            if (w.getValue() > w.getKey().stock) throw fail("对不起！当前库存不足");
        }
        return out;
    }

    /** The price of one order's entries (all from one warehouse) with the express company asked for. */
    static Quote price(boolean global, List<Entry> es, String expressId) {
        Quote q = new Quote();
        q.global = global;
        q.entries = es;
        for (Entry e : es) q.goods += e.price * e.amount;
        q.express = EXPRESS.get(0);
        for (Express x : EXPRESS) if (x.id.equals(expressId)) q.express = x;
        q.fee = q.goods >= FREE_SHIPPING ? 0 : q.express.fee;
        q.tax = global ? Math.round(q.goods * TAX_RATE) : 0;
        return q;
    }

    /** One order per warehouse, the bonded one first (the confirm screen shows the first order's ID form). */
    static List<Quote> split(List<Entry> es, String expressId) {
        List<Quote> out = new ArrayList<>();
        for (boolean global : new boolean[] {true, false}) {
            List<Entry> part = new ArrayList<>();
            for (Entry e : es) if ((e.g.channelType == 2) == global) part.add(e);
            if (!part.isEmpty()) out.add(price(global, part, expressId));
        }
        return out;
    }

    /**
     * Puts the coupon on the first order it fits: ticketId "-1" = none, "" = the best one that fits, else that one
     * (which must fit).
     */
    static void applyCoupon(State s, State.Account a, List<Quote> qs, String ticketId) {
        if (ticketId.equals("-1")) return;
        Coupons.Coupon chosen = null;
        for (Coupons.Coupon c : s.domain(Coupons.class).of(s, a)) {
            boolean fits = false;
            for (Quote q : qs) fits |= Coupons.fits(c, q.global, q.goods);
            if (!Coupons.free(s, c) || !fits) {
                if (c.id.equals(ticketId)) throw fail("该优惠券不可用");
                continue;
            }
            if (ticketId.isEmpty() ? chosen == null || c.reduce > chosen.reduce : c.id.equals(ticketId)) chosen = c;
        }
        if (chosen == null) {
            if (!ticketId.isEmpty()) throw fail("该优惠券不可用");
            return;
        }
        for (Quote q : qs) {
            if (Coupons.fits(chosen, q.global, q.goods)) {
                q.coupon = chosen;
                q.discount = Math.min(chosen.reduce, q.goods);
                return;
            }
        }
    }

    /** The coupon an order names (usedShoppingTicketId); a points exchange takes none ("-1"). */
    static String ticket(JsonObject info) {
        return str(info, "integralGoodsId").isEmpty() ? str(info, "usedShoppingTicketId") : "-1";
    }

    static Addresses.Address address(State s, State.Account a, String id) {
        Addresses.Address x = s.domain(Addresses.class).find(a, id);
        if (x == null) throw fail("请选择收货地址");
        return x;
    }

    private static Router.Reply preConfirm(Router.Req r) {
        State.Account a = Auth.user(r);
        entries(r.s, a, data(r).getAsJsonArray("goods_info"));
        return Envelope.ok(null, "可以结算");
    }

    private static Router.Reply confirm(Router.Req r) {
        State.Account a = Auth.user(r);
        JsonObject d = data(r);
        address(r.s, a, str(d, "deliver_id"));
        List<Quote> qs = split(Points.exchange(r.s, a, str(d, "integralGoodsId"), entries(r.s, a, d.getAsJsonArray("goods_info"))),
                str(d, "express_companyid"));
        applyCoupon(r.s, a, qs, ticket(d));
        List<Object> orders = new ArrayList<>();
        long all = 0, express = 0, discount = 0;
        int units = 0;
        for (Quote q : qs) {
            all += q.total();
            express += q.fee;
            discount += q.discount;
            List<Object> items = new ArrayList<>(), companies = new ArrayList<>(), tickets = new ArrayList<>();
            for (Entry e : q.entries) {
                units += e.amount;
                items.add(map("goods_reserve_id", e.k.id, "goods_id", e.g.id, "goods_img", e.g.cover, "goods_name", e.g.name,
                        "userPrice", e.userPrice, "member_price", money(e.price), "member_price_detail", new ArrayList<>(),
                        "goods_amount", e.amount, "goods_send_date", e.sendDate, "canReturnSaled", q.global ? "0" : "1",
                        "shopKeeper", e.shopKeeper, "storeId", e.storeId, "isChildshowPrice", false,
                        "sale_property", e.discount ? "换购" : Cart.saleProperty(e.g, e.k)));
            }
            for (Express x : EXPRESS) {
                companies.add(map("expressCompanyId", x.id, "expressCompanyName", x.name, "defaultSelected", x == q.express ? "1" : "0"));
            }
            for (Coupons.Coupon c : r.s.domain(Coupons.class).of(r.s, a)) {
                if (Coupons.free(r.s, c)) tickets.add(Coupons.ticket(r.s, c, Coupons.fits(c, q.global, q.goods), c == q.coupon));
            }
            orders.add(map("global_status", q.global ? "1" : "0", "deliver_code", q.global ? "2" : "1",
                    "order_deliver_address", warehouse(q.global), "express_companyid", q.express.id,
                    "expressCompanyInfo", companies, "shoppingTicketList", tickets, "order_items", items,
                    "order_amount_lable_list", labels(q.goods, q.fee, q.tax, q.discount),
                    "goods_total_amount", money(q.goods), "order_express_amount", money(q.fee).toPlainString(),
                    "customs_tax_amount", money(q.tax), "promotion_discount_amount", money(q.discount),
                    "order_total_amount", money(q.total()), "thNormalType", "0", "lastSendDateZh", ""));
        }
        return Envelope.ok(map("orders", orders, "orders_amount", money(all).toPlainString(),
                "orders_express_amount", money(express).toPlainString(), "orders_goods_amount", units,
                "orders_promotion_discount", money(discount).toPlainString()));
    }

    static List<Object> labels(long goods, long fee, long tax, long discount) {
        List<Object> out = new ArrayList<>();
        out.add(map("lableName", "商品金额", "lableVaule", "￥" + money(goods), "index", 0));
        out.add(map("lableName", "运费", "lableVaule", "￥" + money(fee), "index", 1));
        if (tax > 0) out.add(map("lableName", "税费", "lableVaule", "￥" + money(tax), "index", 2));
        if (discount > 0) out.add(map("lableName", "优惠", "lableVaule", "￥" + money(discount), "index", 3));
        return out;
    }

    private static Router.Reply submit(Router.Req r) {
        State.Account a = Auth.user(r);
        JsonObject d = data(r);
        Addresses.Address to = address(r.s, a, str(d, "deliver_id"));
        JsonArray infos = d.has("orders_info") ? d.getAsJsonArray("orders_info") : new JsonArray();
        if (infos.size() == 0) throw fail("请选择商品");
        JsonArray all = new JsonArray();
        for (JsonElement info : infos) all.addAll(info.getAsJsonObject().getAsJsonArray("goods_info"));
        entries(r.s, a, all);
        List<Quote> qs = new ArrayList<>();
        String ticket = "";
        for (JsonElement el : infos) {
            JsonObject info = el.getAsJsonObject();
            List<Quote> part = split(Points.exchange(r.s, a, str(info, "integralGoodsId"), entries(r.s, a, info.getAsJsonArray("goods_info"))),
                    str(info, "express_companyid"));
            if (part.size() != 1) throw fail("普通商品与全球购商品不能同时结算，请重新选择商品!");
            qs.add(part.get(0));
            ticket = ticket(info);
        }
        applyCoupon(r.s, a, qs, ticket);
        for (Quote q : qs) {
            if (q.global && !r.s.domain(RealName.class).certified(a)) throw fail("购买跨境商品请先完成实名认证");
        }
        Orders o = of(r.s);
        Cart cart = r.s.domain(Cart.class);
        List<String> nos = new ArrayList<>();
        boolean global = false;
        for (Quote q : qs) {
            Order x = new Order();
            o.seq++;
            x.id = String.valueOf(o.seq);
            x.no = "LT" + (20000000 + o.seq);
            x.user = a.id;
            x.status = 1;
            x.global = q.global;
            global |= q.global;
            x.addressName = to.name;
            x.phone = to.telephone;
            x.address = to.full();
            x.expressId = q.express.id;
            x.expressName = q.express.name;
            x.goods = q.goods;
            x.express = q.fee;
            x.tax = q.tax;
            x.discount = q.discount;
            x.created = r.s.now();
            x.deadline = x.created + PAY_TIME;
            if (q.coupon != null) {
                q.coupon.order = x.no;
                x.coupon = q.coupon.id;
            }
            int n = 0;
            for (Entry e : q.entries) {
                Item i = new Item();
                i.itemId = x.no + "-" + (++n);
                i.goodsId = e.g.id;
                i.skuId = e.k.id;
                i.name = e.g.name;
                i.img = e.g.cover;
                i.saleProperty = e.discount ? "换购" : Cart.saleProperty(e.g, e.k);
                i.price = e.price;
                i.amount = e.amount;
                i.arrived = !o.inTransit.contains(e.g.id);
                x.items.add(i);
                e.k.stock -= e.amount;
                cart.lines.removeIf(l -> l.user.equals(a.id) && l.goodsId.equals(e.g.id) && l.skuId.equals(e.k.id) && l.discount == e.discount);
            }
            o.orders.add(x);
            nos.add(x.no);
        }
        for (JsonElement info : infos) Points.exchanged(r.s, a, str(info.getAsJsonObject(), "integralGoodsId"));
        return Envelope.ok(map("global_status", global ? 1 : 0, "order_list", nos), "下单成功");
    }

    // ------------------------------------------------------------------ orders

    private static Router.Reply total(Router.Req r) {
        State.Account a = Auth.user(r);
        long total = 0, express = 0;
        for (Order x : listed(r, a, r.need("order_no"))) {
            total += x.total();
            express += x.express;
        }
        return Envelope.ok(map("total_amount", money(total), "express_total_amount", money(express)));
    }

    /** Seconds left to pay the listed orders (the soonest deadline); 0 when none awaits payment. */
    private static Router.Reply canPayTimes(Router.Req r) {
        State.Account a = Auth.user(r);
        long left = -1;
        for (Order x : listed(r, a, r.need("order_no"))) {
            if (x.status == 1) left = left < 0 ? x.deadline - r.s.now() : Math.min(left, x.deadline - r.s.now());
        }
        return Envelope.ok(map("canPayTimes", Math.max(0, left / 1000)));
    }

    static String time(long t) {
        if (t == 0) return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t));
    }

    /** Paid, not shipped, and holding goods that have arrived beside goods that have not. */
    static boolean splittable(Order x) {
        boolean arrived = false, waiting = false;
        for (Item i : x.items) {
            arrived |= i.arrived;
            waiting |= !i.arrived;
        }
        return x.status == 2 && arrived && waiting;
    }

    private static Router.Reply detail(Router.Req r) {
        State.Account a = Auth.user(r);
        Order x = of(r.s).find(a.id, r.path(1).split(",")[0]); // the pay screen of a split submission names all its orders: the first
        if (x == null) return Envelope.fail("001", "订单不存在");
        List<Object> items = new ArrayList<>(), paid = new ArrayList<>();
        int units = 0;
        for (Item i : x.items) {
            units += i.amount;
            items.add(map("itemId", i.itemId, "goods_id", i.goodsId, "goods_img", i.img, "goods_name", i.name,
                    "sale_property", i.saleProperty, "goods_price", money(i.price).toPlainString(), "goods_amount", String.valueOf(i.amount),
                    "evaluationFlag", 0, "availableDeliver", i.arrived ? 1 : 0, "returnFlag", r.s.domain(AfterSale.class).returned(i) ? 1 : 0, "plan_deliver_date", "",
                    "propList", new ArrayList<>()));
        }
        if (x.discount > 0) paid.add(map("itemName", "购物券", "itemAmout", money(x.discount)));
        long left = x.status == 1 ? Math.max(0, (x.deadline - r.s.now()) / 1000) : 0;
        return Envelope.ok(map("order_no", x.no, "order_id", x.id, "order_status", String.format("%02d", x.status),
                "order_status_name", STATUS[x.status], "own_cancel_flag", x.status == 2 ? 1 : 0,
                "canPayTimes", left, "lastPayTimes", left, "deliver_name", x.addressName, "phone", x.phone,
                "deliver_address", x.address, "ship_address", warehouse(x.global), "is_global", x.global ? "1" : "0",
                "express_amount", money(x.express).toPlainString(), "goods_total_amount", money(x.goods).toPlainString(),
                "order_total_amount", money(x.total()).toPlainString(), "actualPaymentAmount", money(x.total()).toPlainString(),
                "order_goods_count", String.valueOf(units), "order_create_time", time(x.created), "order_pay_time", time(x.paid),
                "order_amount_lable_list", labels(x.goods, x.express, x.tax, x.discount), "payAmountDetail", paid,
                "order_list", items, "promotion_discount_amount", money(x.discount), "customs_tax_amount", money(x.tax),
                "shoppingTicketAmount", money(x.discount).toPlainString(), "evaluationFlag", r.s.domain(AfterSale.class).toEvaluate(x) ? 0 : 2, "thNormalType", "0",
                "splitFlag", splittable(x) ? "1" : "0", "lastSendDateZh", ""));
    }

    /** The items of a split: ids of arrived items of a splittable order, not all of them; halts otherwise. */
    static List<Item> toSplit(Order x, String ids) {
        if (x == null) throw fail("订单不存在");
        if (!splittable(x)) throw fail("该订单不能拆单");
        List<Item> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            Item hit = null;
            for (Item i : x.items) if (i.itemId.equals(id.trim())) hit = i;
            if (hit == null) throw fail("请选择需要拆单的商品 !");
            if (!hit.arrived) throw fail(hit.name + " 尚未到货");
            if (!out.contains(hit)) out.add(hit);
        }
        if (out.size() == x.items.size()) throw fail("无需拆单");
        return out;
    }

    /** The postage of the extra parcel: the order's express fee, unless the parcel's goods reach FREE_SHIPPING. */
    static long postage(Order x, List<Item> items) {
        long goods = 0;
        for (Item i : items) goods += i.price * i.amount;
        if (goods >= FREE_SHIPPING) return 0;
        for (Express e : EXPRESS) if (e.id.equals(x.expressId)) return e.fee;
        return EXPRESS.get(0).fee;
    }

    /** Moves the items into a new paid order that ships now; it carries the postage paid for it. */
    Order split(State s, Order x, List<Item> items, long postage) {
        Order y = new Order();
        seq++;
        y.id = String.valueOf(seq);
        y.no = "LT" + (20000000 + seq);
        y.user = x.user;
        y.status = 2;
        y.global = x.global;
        y.parent = x.no;
        y.addressName = x.addressName;
        y.phone = x.phone;
        y.address = x.address;
        y.expressId = x.expressId;
        y.expressName = x.expressName;
        y.created = s.now();
        y.paid = s.now();
        y.express = postage;
        for (Item i : items) y.goods += i.price * i.amount;
        y.tax = x.goods == 0 ? 0 : Math.round((double) x.tax * y.goods / x.goods);
        x.items.removeAll(items);
        y.items.addAll(items);
        x.goods -= y.goods;
        x.tax -= y.tax;
        x.discount = Math.min(x.discount, x.goods);
        orders.add(y);
        return y;
    }

    private static Router.Reply splitExpressAmount(Router.Req r) {
        State.Account a = Auth.user(r);
        Order x = of(r.s).find(a.id, r.need("order_no"));
        return Envelope.ok(map("amount", money(postage(x, toSplit(x, r.need("itemIds"))))));
    }

    private static Router.Reply payedDoSplit(Router.Req r) {
        State.Account a = Auth.user(r);
        Orders o = of(r.s);
        Order x = o.find(a.id, r.need("order_no"));
        List<Item> items = toSplit(x, r.need("itemIds"));
        if (postage(x, items) > 0) return Envelope.fail("001", "请先支付拆单邮费");
        Order y = o.split(r.s, x, items, 0);
        return Envelope.ok("拆单成功，新订单号 " + y.no, "拆单成功");
    }
}
