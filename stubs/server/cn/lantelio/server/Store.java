package cn.lantelio.server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): the in-store pay code and the store (market) orders.
 * POST /getUserSecret -> the account's pay-code secret and the pay ways. The code the app shows is pay way (2 digits)
 * + a 6-digit TOTP (HMAC-SHA1 with the secret over the 60-s slot) + the account id (module.pay.algorithm
 * .ZalnolixPayCodeAlgorithm); a code is good in its own slot and the next one. A store's till records a payment with
 * charge() (the back office): balance (10) is settled at once, Alipay (20) / WeChat (30) get the pay info for the app.
 * POST /pay/getStorePayInfo (paymentCode, polled) reports each payment of the code's account once; /store/getOrder
 * (GET and POST, orderNo) and GET /store/orderListPage (pageSize, pageNo: the paid orders, newest first) show them.
 */
public final class Store {
    static final String[][] PAY_WAYS = {{"10", "账户余额"}, {"20", "支付宝"}, {"30", "微信"}};
    static final long SLOT = 60_000L;

    public static final class Order {
        public String orderNo, user, payWay, payStatus, payInfo = "", store;
        public long amount, discount, created;
        boolean reported;
    }

    /** Pay-code secret per account id. */
    public final Map<String, String> secrets = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();

    static void routes(Router r) {
        r.post("/getUserSecret", Store::secret);
        r.post("/pay/getStorePayInfo", Store::payInfo);
        r.post("/store/getOrder", Store::order);
        r.get("/store/getOrder", Store::order);
        r.get("/store/orderListPage", Store::list);
    }

    private static Router.Reply secret(Router.Req r) {
        State.Account a = Auth.user(r);
        Store st = r.s.domain(Store.class);
        String key = st.secrets.get(a.id);
        if (key == null) {
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            key = String.format("%032x", new java.math.BigInteger(1, b));
            st.secrets.put(a.id, key);
        }
        List<Map<String, Object>> ways = new ArrayList<>();
        for (String[] w : PAY_WAYS) ways.add(map("value", w[0], "name", w[1]));
        return Envelope.ok(map("secretKey", key, "validTime", SLOT / 1000, "payWays", ways));
    }

    /**
     * The till scans a pay code and charges amount - discount (cents) to it; throws IllegalArgumentException
     * when the code is not a valid current code.
     */
    public Order charge(State s, String paymentCode, long amount, long discount, String storeAddress) {
        synchronized (s) {
            String user = userOfCode(s, paymentCode);
            if (user == null) throw new IllegalArgumentException("付款码无效: " + paymentCode);
            Order o = new Order();
            o.orderNo = "S" + (s.now() / 1000) + (orders.size() + 1);
            o.user = user;
            o.payWay = paymentCode.substring(0, 2);
            o.amount = amount - discount;
            o.discount = discount;
            o.store = storeAddress;
            o.created = s.now();
            o.payStatus = "0";
            if (o.payWay.equals("10")) {
                Pay pay = s.domain(Pay.class);
                State.Account account = null;
                for (State.Account a : s.accounts) if (a.id.equals(user)) account = a;
                long balance = pay.balance(account);
                o.payStatus = balance >= o.amount ? "1" : "2";
                if (o.payStatus.equals("1")) pay.setBalance(account, balance - o.amount);
            } else if (o.payWay.equals("20")) {
                o.payInfo = "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + storeAddress + "\"&total_fee=\"" + money(o.amount) + "\"";
            } else {
                o.payInfo = Envelope.GSON.toJson(map("appid", "wx-store", "partnerid", "store", "prepayid", "wx" + o.orderNo,
                        "noncestr", Auth.md5(o.orderNo).substring(0, 16), "timestamp", String.valueOf(o.created / 1000),
                        "package", "Sign=WXPay", "sign", Auth.md5(o.orderNo + o.amount)));
            }
            orders.add(o);
            return o;
        }
    }

    /** The account id of a pay code that is valid now (its slot or the one before), or null. */
    String userOfCode(State s, String code) {
        if (code == null || !code.matches("\\d{9,}")) return null;
        boolean wayOk = false;
        for (String[] w : PAY_WAYS) wayOk |= w[0].equals(code.substring(0, 2));
        String user = code.substring(8), key = secrets.get(user);
        if (!wayOk || key == null) return null;
        long slot = s.now() / SLOT;
        String otp = code.substring(2, 8);
        return otp.equals(otp(key, slot)) || otp.equals(otp(key, slot - 1)) ? user : null;
    }

    static String otp(String key, long slot) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(slot).array());
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Router.Reply payInfo(Router.Req r) {
        State.Account a = Auth.user(r);
        Store st = r.s.domain(Store.class);
        if (!a.id.equals(st.userOfCode(r.s, r.need("paymentCode")))) return Envelope.fail("001", "付款码已失效");
        for (Order o : st.orders) {
            if (o.user.equals(a.id) && !o.reported) {
                o.reported = true;
                return Envelope.ok(detail(o));
            }
        }
        return Envelope.ok(map());
    }

    static Map<String, Object> detail(Order o) {
        return map("order_no", o.orderNo, "pay_way", o.payWay, "pay_info", o.payInfo, "pay_status", o.payStatus,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(o.created),
                "pay_amount", money(o.amount), "discount_amount", money(o.discount), "store_address", o.store);
    }

    private static Router.Reply order(Router.Req r) {
        State.Account a = Auth.user(r);
        String no = r.need("orderNo");
        for (Order o : r.s.domain(Store.class).orders) {
            if (o.orderNo.equals(no) && o.user.equals(a.id)) return Envelope.ok(detail(o));
        }
        return Envelope.fail("001", "订单不存在");
    }

    private static Router.Reply list(Router.Req r) {
        State.Account a = Auth.user(r);
        int size = r.intParam("pageSize", 20), page = r.intParam("pageNo", 1);
        if (size < 1) return Envelope.fail("030", "参数错误 pageSize");
        List<Order> paid = new ArrayList<>();
        for (Order o : r.s.domain(Store.class).orders) if (o.user.equals(a.id) && o.payStatus.equals("1")) paid.add(0, o);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Order o : Home.page(paid, page, size)) {
            items.add(map("order_no", o.orderNo, "store_address", o.store, "pay_amount", money(o.amount).toPlainString(),
                    "pay_way", o.payWay, "day_name", new SimpleDateFormat("yyyy-MM-dd").format(o.created),
                    "day_time", new SimpleDateFormat("HH:mm").format(o.created)));
        }
        return Envelope.ok(map("total", paid.size(), "items", items));
    }
}
