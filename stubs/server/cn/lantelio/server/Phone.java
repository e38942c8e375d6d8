package cn.lantelio.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): phone bill / data recharge (/mbop/*).
 * The operator comes from the number's first three digits, the area from its 7-digit segment (a few are known);
 * each operator has its call-credit (chargeType 1) and data (2) shelf. submitOrder checks the number and that face
 * and price are on the number's shelf; the account's first order gets 1 yuan off. getOrderPayInfo gives the Alipay
 * and WeChat pay info (no gateway here: orders stay unpaid); getOrderList pages the records (10 a page) by month.
 */
final class Phone {
    static final int PAGE_SIZE = 10;
    static final long FIRST_OFF = 100;
    /** Operator 0 联通, 1 移动, 2 电信 (as the records show them), by the number's first three digits. */
    static final String[] PREFIXES = {
        "130 131 132 145 155 156 166 175 176 185 186",
        "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198",
        "133 149 153 173 177 180 181 189 199"};
    static final String[] ISP = {"中国联通", "中国移动", "中国电信"};
    /** Sale price per mille of the face value, per operator. */
    static final int[] RATE = {990, 995, 985};
    static final Map<String, String[]> SEGMENTS = new LinkedHashMap<>();
    static {
        SEGMENTS.put("1380000", new String[] {"11", "北京", "1101", "北京"});
        SEGMENTS.put("1391234", new String[] {"31", "上海", "3101", "上海"});
        SEGMENTS.put("1860571", new String[] {"33", "浙江", "3301", "杭州"});
        SEGMENTS.put("1890200", new String[] {"44", "广东", "4401", "广州"});
    }
    static final String[][] SHELF = {{"10元", "20元", "30元", "50元", "100元", "200元"}, {"100M", "500M", "1G", "2G"}};
    /** Face values in cents: the call credit in yuan, data at its list price. */
    static final long[][] FACE = {{1000, 2000, 3000, 5000, 10000, 20000}, {1000, 3000, 5000, 7000}};

    static final class Order {
        String orderNo, user, accountNo, face;
        int chargeType, operator, status;
        long orderAmount, payAmount, created;
    }

    /** Domain state: the recharge orders, oldest first. */
    public static final class Orders {
        final List<Order> list = new ArrayList<>();
    }

    static void routes(Router r) {
        r.post("/mbop/getBannerInfo", Phone::banners);
        r.post("/mbop/getMobileShelfInfos", req -> shelf(req, 0));
        r.post("/mbop/getTraficShelfInfos", req -> shelf(req, 1));
        r.post("/mbop/submitOrder", Phone::submit);
        r.post("/mbop/getOrderPayInfo", Phone::payInfo);
        r.post("/mbop/getOrderList", Phone::records);
    }

    static int operator(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return -1;
        for (int i = 0; i < PREFIXES.length; i++) if (PREFIXES[i].contains(phone.substring(0, 3))) return i;
        return -1;
    }

    static boolean firstOrder(State s, State.Account a) {
        for (Order o : s.domain(Orders.class).list) if (o.user.equals(a.id)) return false;
        return true;
    }

    static long salePrice(int operator, int type, int index) {
        return FACE[type][index] * RATE[operator] / 1000;
    }

    private static Router.Reply banners(Router.Req r) {
        State.Account a = Auth.user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Banner b : r.s.banners) {
            if (b.place.equals("phone")) list.add(map("img", b.img, "type", b.type, "code", b.code, "name", b.name));
        }
        return Envelope.ok(map("bindMobile", operator(a.username) < 0 ? "" : a.username, "bannerInfo", list));
    }

    private static Router.Reply shelf(Router.Req r, int type) {
        State.Account a = Auth.user(r);
        String phone = r.need("account_no");
        int op = operator(phone);
        if (op < 0) return Envelope.fail("001", "请输入正确的手机号码");
        String[] seg = SEGMENTS.getOrDefault(phone.substring(0, 7), new String[] {"", "", "", ""});
        boolean first = firstOrder(r.s, a);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < SHELF[type].length; i++) {
            items.add(map("facePrice", SHELF[type][i], "salePrice", money(salePrice(op, type, i)).toPlainString(),
                    "firstRechargePrivilegeFlag", first ? "1" : "0", "isEnabled", true));
        }
        return Envelope.ok(map("accountNo", phone, "ispId", op, "ispIdName", ISP[op], "provinceCode", seg[0],
                "provinceName", seg[1], "cityCode", seg[2], "cityName", seg[3], "shelfInfos", items));
    }

    private static Router.Reply submit(Router.Req r) {
        State.Account a = Auth.user(r);
        String phone = r.need("accountNo"), face = r.need("facePrice"), price = r.need("salePrice");
        int op = operator(phone), type = r.intParam("chargeType", 0) - 1;
        if (op < 0) return Envelope.fail("001", "请输入正确的手机号码");
        if (type != 0 && type != 1) return Envelope.fail("030", "参数错误 chargeType");
        int index = java.util.Arrays.asList(SHELF[type]).indexOf(face);
        if (index < 0) return Envelope.fail("002", "该面值暂不可充");
        long sale = salePrice(op, type, index);
        if (!money(sale).toPlainString().equals(price)) return Envelope.fail("003", "价格已变动, 请重新选择");
        Orders orders = r.s.domain(Orders.class);
        boolean first = firstOrder(r.s, a);
        Order o = new Order();
        o.orderNo = "M" + (r.s.now() / 1000) + (orders.list.size() + 1);
        o.user = a.id;
        o.accountNo = phone;
        o.face = face;
        o.chargeType = type + 1;
        o.operator = op;
        o.orderAmount = sale;
        o.payAmount = first ? Math.max(0, sale - FIRST_OFF) : sale;
        o.created = r.s.now();
        orders.list.add(o);
        return Envelope.ok(map("orderNo", o.orderNo), "下单成功");
    }

    static Order order(Router.Req r, String no) {
        State.Account a = Auth.user(r);
        for (Order o : r.s.domain(Orders.class).list) if (o.orderNo.equals(no) && o.user.equals(a.id)) return o;
        throw new Router.Halt(Envelope.fail("001", "订单不存在"));
    }

    static String name(Order o) {
        return (o.chargeType == 1 ? "话费充值" : "流量充值") + o.face;
    }

    private static Router.Reply payInfo(Router.Req r) {
        Order o = order(r, r.need("order_no"));
        if (o.status != 0) return Envelope.fail("002", "订单已支付");
        String pay = money(o.payAmount).toPlainString();
        String alipay = "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + name(o) + "\"&total_fee=\"" + pay + "\"";
        // The WeChat sign here is `Auth.md5` of the order number and pay amount only. WeChat Pay
        // instead signs all the sorted request parameters together with the merchant key. The
        // appid is also a fixed value, not a registered app's.
        String wx = Envelope.GSON.toJson(map("appid", "wx-mbop", "partnerid", "mbop", "prepayid", "wx" + o.orderNo,
                "noncestr", Auth.md5(o.orderNo).substring(0, 16), "timestamp", String.valueOf(o.created / 1000),
                "package", "Sign=WXPay", "sign", Auth.md5(o.orderNo + pay)));
        return Envelope.ok(map("order_info", name(o) + " " + o.accountNo,
                "privilege_info", o.payAmount < o.orderAmount ? "首充立减" + money(o.orderAmount - o.payAmount).toPlainString() + "元" : "",
                "pay_amount", pay, "integralAmount", String.valueOf(o.payAmount / 100), "order_amount", money(o.orderAmount).toPlainString(),
                "pay_way_infos", java.util.Arrays.asList(map("pay_way", "支付宝支付", "pay_info", alipay), map("pay_way", "微信支付", "pay_info", wx))));
    }

    private static Router.Reply records(Router.Req r) {
        State.Account a = Auth.user(r);
        int page = r.intParam("currentPage", 1);
        List<Order> mine = new ArrayList<>();
        for (Order o : r.s.domain(Orders.class).list) if (o.user.equals(a.id)) mine.add(0, o);
        Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
        for (Order o : Home.page(mine, page, PAGE_SIZE)) {
            String month = new SimpleDateFormat("yyyy年MM月").format(o.created);
            months.computeIfAbsent(month, k -> new ArrayList<>()).add(map("orderNo", o.orderNo, "orderMonth", month,
                    "orderName", name(o), "payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(o.created),
                    "rechargePhone", o.accountNo, "operator", o.operator, "payAmount", money(o.payAmount).toPlainString(),
                    "status", o.status, "statusStr", o.status == 0 ? "待支付" : "充值成功"));
        }
        List<Map<String, Object>> monthList = new ArrayList<>();
        months.forEach((m, list) -> monthList.add(map("month", m, "orderList", list)));
        return Envelope.ok(map("totalCount", mine.size(), "totalPage", Home.pages(mine.size(), PAGE_SIZE), "currentPage", page,
                "monthList", monthList));
    }

    private Phone() { }
}
