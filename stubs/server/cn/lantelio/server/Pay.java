package cn.lantelio.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): the accounts' balance (account type "002", seeded with START_BALANCE) and
 * paying orders. /account/balance, /pay/limit-info (which orders Alipay may pay), /pay/order (from the balance:
 * orders awaiting payment go to awaiting shipment), /pay/inland-alipay-info, /pay/global-alipay-info and
 * /pay/wx-pay-info (the order strings the pay apps take; no gateway reports back here, so those orders stay unpaid),
 * /pay/split-order-express (the postage of a split, from the balance, then the split).
 */
public final class Pay {
    static final long START_BALANCE = 50000;
    static final String BALANCE = "002";

    private final Map<String, Long> balances = new LinkedHashMap<>();
    public boolean inlandAlipay = true, globalAlipay = true;
    private int seq;

    static void routes(Router r) {
        r.post("/account/balance", Pay::balance);
        r.post("/pay/limit-info", Pay::limitInfo);
        r.post("/pay/order", Pay::payOrders);
        r.post("/pay/inland-alipay-info", r1 -> alipayInfo(r1, false));
        r.post("/pay/global-alipay-info", r1 -> alipayInfo(r1, true));
        r.post("/pay/wx-pay-info", Pay::wxPayInfo);
        r.post("/pay/split-order-express", Pay::payPostage);
    }

    public long balance(State.Account a) {
        return balances.computeIfAbsent(a.id, k -> START_BALANCE);
    }

    public void setBalance(State.Account a, long cents) {
        balances.put(a.id, cents);
    }

    private static Router.Reply balance(Router.Req r) {
        State.Account a = Auth.user(r);
        List<Object> accounts = new ArrayList<>();
        accounts.add(map("account_type", BALANCE, "account_type_name", "现金账户", "account_balance", money(r.s.domain(Pay.class).balance(a))));
        return Envelope.ok(map("is_full_member", 0, "account", accounts));
    }

    private static Router.Reply limitInfo(Router.Req r) {
        Auth.user(r);
        Pay p = r.s.domain(Pay.class);
        return Envelope.ok(map("global_order_alipay", p.globalAlipay, "inland_order_alipay", p.inlandAlipay));
    }

    /** The listed orders when every one awaits payment; halts otherwise. */
    static List<Orders.Order> payable(Router.Req r, State.Account a) {
        List<Orders.Order> out = Orders.listed(r, a, r.need("order_no"));
        for (Orders.Order x : out) {
            if (x.status == 5) throw new Router.Halt(Envelope.fail("001", "订单已关闭"));
            if (x.status != 1) throw new Router.Halt(Envelope.fail("001", "订单已支付"));
        }
        return out;
    }

    static long sum(List<Orders.Order> orders) {
        long total = 0;
        for (Orders.Order x : orders) total += x.total();
        return total;
    }

    /** Takes the amount from the balance; halts when it is too small. */
    void debit(State.Account a, long cents) {
        if (balance(a) < cents) throw new Router.Halt(Envelope.fail("001", "账户余额不足，请充值"));
        balances.put(a.id, balance(a) - cents);
    }

    private static Router.Reply payOrders(Router.Req r) {
        State.Account a = Auth.user(r);
        List<Orders.Order> orders = payable(r, a);
        if (!BALANCE.equals(r.param("account_type"))) return Envelope.fail("001", "请选择支付方式");
        r.s.domain(Pay.class).debit(a, sum(orders));
        for (Orders.Order x : orders) {
            x.status = 2;
            x.paid = r.s.now();
        }
        return Envelope.ok("支付成功", "支付成功");
    }

    private static Router.Reply alipayInfo(Router.Req r, boolean global) {
        State.Account a = Auth.user(r);
        List<Orders.Order> orders = payable(r, a);
        Pay p = r.s.domain(Pay.class);
        // one submission of bonded and inland goods is paid at once the bonded orders' way (the pay screen offers only that)
        boolean bonded = false;
        for (Orders.Order x : orders) bonded |= x.global;
        if (bonded != global || !(global ? p.globalAlipay : p.inlandAlipay)) return Envelope.fail("001", "该订单不支持支付宝支付");
        String info = "partner=\"lantelio\"&out_trade_no=\"" + r.need("order_no") + "\"&subject=\"订单支付\"&total_fee=\""
                + money(sum(orders)) + "\"&trade_no=\"AP" + (++p.seq) + "\"";
        return Envelope.ok(map("pay_info", info));
    }

    private static Router.Reply wxPayInfo(Router.Req r) {
        State.Account a = Auth.user(r);
        List<Orders.Order> orders = payable(r, a);
        for (Orders.Order x : orders) if (x.global) return Envelope.fail("001", "全球购订单不支持微信支付");
        Pay p = r.s.domain(Pay.class);
        String prepay = "wx" + (++p.seq) + r.need("order_no").replace(",", "");
        String time = String.valueOf(r.s.now() / 1000);
        String info = Envelope.GSON.toJson(map("appid", "YOUR_WX_APP_ID", "partnerid", "lantelio", "prepayid", prepay,
                "noncestr", Auth.md5(prepay).substring(0, 16), "timestamp", time, "package", "Sign=WXPay",
                "sign", Auth.md5(prepay + time + money(sum(orders)))));
        return Envelope.ok(map("pay_info", info));
    }

    private static Router.Reply payPostage(Router.Req r) {
        State.Account a = Auth.user(r);
        Orders o = Orders.of(r.s);
        Orders.Order x = o.find(a.id, r.need("order_no"));
        List<Orders.Item> items = Orders.toSplit(x, r.need("order_item_ids"));
        if (!BALANCE.equals(r.param("account_type"))) return Envelope.fail("001", "请选择支付方式");
        long postage = Orders.postage(x, items);
        r.s.domain(Pay.class).debit(a, postage);
        o.split(r.s, x, items, postage);
        return Envelope.ok("邮费支付成功，商品将先行发货", "支付成功");
    }
}
