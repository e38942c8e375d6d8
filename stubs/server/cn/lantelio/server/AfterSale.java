package cn.lantelio.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): what follows a sale (Orders). /order/listpage pages the user's orders by status
 * ("" all, 01/02/03 by status, 401 completed orders with goods still to evaluate); /order/cancelOrder closes an order
 * awaiting payment or shipment (stock back, a paid one refunded to the balance); /order/delOrder hides a completed or
 * closed order; /order/confirmOrder takes a shipped order to 交易成功. The back office ships a paid order (ship());
 * /order/logistics-v2 gives its parcel's traces. /returnGoods/uploadImg keeps a picture (Accounts' files);
 * /evaluation/evaluationGoodsList lists a completed order's goods not yet evaluated, /evaluation/addEvaluation evaluates
 * one (score 1~5, 10~500 characters, the user's own uploaded pictures) into the goods' evaluations.
 * Returns: /returnGoods/returnGoodsList pages the orders received or completed with goods not yet returned,
 * /returnGoods/savereturn applies for one item (退货 1 / 换货 2, a description, the user's pictures) at status 01 待审核,
 * the back office reviews it (review()), /returnGoods/returnlist and /returnGoods/returnStatus show the progress.
 */
public final class AfterSale {

    public static final class Shipment {
        public String expressNo, company;
        /** Traces, the newest first: {time, remark}. */
        public final List<String[]> traces = new ArrayList<>();
    }

    /** Orders the user deleted, by order no. */
    public final Set<String> deleted = new HashSet<>();
    /** Order items evaluated, by item id. */
    public final Set<String> evaluated = new HashSet<>();
    public final Map<String, Shipment> shipments = new LinkedHashMap<>();

    public static final class Evaluation {
        public String goodsId, orderItemId, user, text, date;
        public int score;
        public final List<String> images = new ArrayList<>();
    }

    public static final class Return {
        public String id, user, orderId, orderNo, status = "01";
        public Orders.Item item;
        public int type;
        public String reason;
        public long created, updated;
        public final List<String> images = new ArrayList<>();
    }

    public final List<Return> returns = new ArrayList<>();

    /** The goods' evaluations written after a sale, the newest last. */
    public final List<Evaluation> evaluations = new ArrayList<>();

    static void routes(Router r) {
        r.post("/order/listpage", AfterSale::listPage);
        r.post("/order/cancelOrder", AfterSale::cancel);
        r.post("/order/delOrder", AfterSale::delete);
        r.post("/order/confirmOrder", AfterSale::confirm);
        r.post("/order/logistics-v2", AfterSale::logistics);
        r.post("/returnGoods/uploadImg", AfterSale::upload);
        r.post("/evaluation/evaluationGoodsList", AfterSale::toEvaluateList);
        r.post("/evaluation/addEvaluation", AfterSale::evaluate);
        r.post("/returnGoods/returnGoodsList", AfterSale::returnable);
        r.post("/returnGoods/savereturn", AfterSale::saveReturn);
        r.post("/returnGoods/returnlist", AfterSale::returnList);
        r.post("/returnGoods/returnStatus", AfterSale::returnStatus);
    }

    /** Back office: ships a paid order with the express company's waybill number (status 2 → 3). */
    public static Shipment ship(State s, String orderNo, String expressNo) {
        for (Orders.Order x : Orders.of(s).orders) {
            if (!x.no.equals(orderNo) || x.status != 2) continue;
            x.status = 3;
            Shipment p = new Shipment();
            p.expressNo = expressNo;
            p.company = x.expressName == null ? Orders.EXPRESS.get(0).name : x.expressName;
            p.traces.add(new String[] {Orders.time(s.now()), "【" + Orders.warehouse(x.global) + "】已发货，" + p.company + " 已揽收"});
            s.domain(AfterSale.class).shipments.put(orderNo, p);
            return p;
        }
        throw new IllegalStateException("no paid order " + orderNo);
    }

    /** Back office: the express company reports where a shipped order's parcel is. */
    public static void trace(State s, String orderNo, String remark) {
        s.domain(AfterSale.class).shipments.get(orderNo).traces.add(0, new String[] {Orders.time(s.now()), remark});
    }

    boolean toEvaluate(Orders.Order x) {
        if (x.status != 4) return false;
        for (Orders.Item i : x.items) if (!evaluated.contains(i.itemId)) return true;
        return false;
    }

    /** The user's order with the given id (not deleted); halts when there is none. */
    static Orders.Order byId(Router.Req r, State.Account a, String key) {
        String id = r.need(key);
        for (Orders.Order x : Orders.of(r.s).orders) {
            if (x.id.equals(id) && x.user.equals(a.id) && !r.s.domain(AfterSale.class).deleted.contains(x.no)) return x;
        }
        throw new Router.Halt(Envelope.fail("001", "订单不存在"));
    }

    private static Router.Reply listPage(Router.Req r) {
        State.Account a = Auth.user(r);
        AfterSale as = r.s.domain(AfterSale.class);
        String status = r.param("status", "");
        int size = r.intParam("pagesize", 20), no = r.intParam("pageno", 1);
        List<Orders.Order> hits = new ArrayList<>();
        for (Orders.Order x : Orders.of(r.s).orders) {
            if (!x.user.equals(a.id) || as.deleted.contains(x.no)) continue;
            if (status.equals("401") ? as.toEvaluate(x) : status.isEmpty() || status.equals(String.format("%02d", x.status))) hits.add(0, x);
        }
        List<Object> rows = new ArrayList<>();
        for (int k = (no - 1) * size; k >= 0 && k < hits.size() && k < no * size; k++) {
            Orders.Order x = hits.get(k);
            List<Object> items = new ArrayList<>();
            int units = 0;
            for (Orders.Item i : x.items) {
                units += i.amount;
                items.add(map("id", i.itemId, "order_item_id", i.itemId, "goods_id", i.goodsId, "goods_name", i.name,
                        "goods_img", i.img, "sale_property", i.saleProperty, "member_price", money(i.price),
                        "goods_price", money(i.price), "amount", String.valueOf(i.amount), "returnFlag", as.returned(i) ? "1" : "0",
                        "plan_deliver_date", "", "thNormalType", 0));
            }
            rows.add(map("order_id", x.id, "order_no", x.no, "status", x.status, "status_name", Orders.STATUS[x.status],
                    "own_cancel_flag", x.status == 2 ? 1 : 0, "order_amount", money(x.total()).toPlainString(),
                    "express_amount", money(x.express).toPlainString(), "amount", String.valueOf(units),
                    "customs_tax_amount_total", money(x.tax).toPlainString(), "evaluation_flag", as.toEvaluate(x) ? "1" : "0",
                    "channel_type", x.global ? "02" : "01", "deliver", Orders.warehouse(x.global), "thNormalType", "0",
                    "item_list", items, "splitFlag", Orders.splittable(x) ? "1" : "0"));
        }
        return Envelope.ok(map("total", hits.size(), "pageno", no, "pagesize", size, "rows", rows));
    }

    private static Router.Reply cancel(Router.Req r) {
        State.Account a = Auth.user(r);
        Orders.Order x = byId(r, a, "id");
        if (x.status != 1 && x.status != 2) return Envelope.fail("001", "该订单不能取消");
        for (Orders.Item i : x.items) Cart.sku(r.s.goods(i.goodsId), i.skuId).stock += i.amount;
        if (x.status == 2) {
            Pay pay = r.s.domain(Pay.class);
            pay.setBalance(a, pay.balance(a) + x.total());
        }
        x.status = 5;
        return Envelope.ok("取消成功", "取消成功");
    }

    private static Router.Reply delete(Router.Req r) {
        State.Account a = Auth.user(r);
        Orders.Order x = byId(r, a, "id");
        if (x.status != 4 && x.status != 5) return Envelope.fail("001", "该订单不能删除");
        r.s.domain(AfterSale.class).deleted.add(x.no);
        return Envelope.ok("删除成功", "删除成功");
    }

    private static Router.Reply confirm(Router.Req r) {
        State.Account a = Auth.user(r);
        Orders.Order x = byId(r, a, "order_id");
        if (x.status != 3) return Envelope.fail("001", "该订单未发货");
        x.status = 4;
        Shipment p = r.s.domain(AfterSale.class).shipments.get(x.no);
        if (p != null) p.traces.add(0, new String[] {Orders.time(r.s.now()), "已签收，感谢使用" + p.company});
        return Envelope.ok("确认收货成功", "确认收货成功");
    }

    /** No ticket: the order no alone names the parcel (one per order). */
    private static Router.Reply logistics(Router.Req r) {
        Shipment p = r.s.domain(AfterSale.class).shipments.get(r.need("order_no"));
        if (p == null) return Envelope.fail("001", "暂无物流信息");
        List<Object> out = new ArrayList<>(), traces = new ArrayList<>();
        for (String[] t : p.traces) traces.add(map("time", t[0], "remark", t[1]));
        out.add(map("express_no", p.expressNo, "express_compnay", p.company, "logistics_data", traces));
        return Envelope.ok(out);
    }

    // ------------------------------------------------------------------ pictures, evaluations

    private static Router.Reply upload(Router.Req r) throws Exception {
        State.Account a = Auth.user(r);
        byte[] img = Accounts.part(r, "picture");
        if (img == null || img.length == 0) return Envelope.fail("013", "请选择图片");
        return Envelope.ok(map("url", Accounts.store(r, a.id, img)), "上传成功");
    }

    /** The user's uploaded pictures named in a list (sep between them); halts on one not uploaded by the user. */
    static List<String> pictures(Router.Req r, State.Account a, String list, String sep) {
        List<String> out = new ArrayList<>();
        for (String url : list.split(sep)) {
            if (url.trim().isEmpty()) continue;
            if (!url.startsWith(Accounts.FILES + "F" + a.id + "-") || !r.s.domain(AccountState.class).files.containsKey(url)) {
                throw new Router.Halt(Envelope.fail("015", "图片不存在"));
            }
            out.add(url);
        }
        return out;
    }

    private static Router.Reply toEvaluateList(Router.Req r) {
        State.Account a = Auth.user(r);
        AfterSale as = r.s.domain(AfterSale.class);
        Orders.Order x = byId(r, a, "orderId");
        List<Object> list = new ArrayList<>();
        for (Orders.Item i : x.items) {
            if (x.status != 4 || as.evaluated.contains(i.itemId)) continue;
            list.add(map("orderId", x.id, "goodsId", i.goodsId, "goodsName", i.name, "goodsImg", i.img, "orderItemId", i.itemId,
                    "goodsReserveId", i.skuId, "evaluationFlag", "0", "goodsPrRel", new ArrayList<>()));
        }
        return Envelope.ok(map("list", list, "total", list.size(), "pageno", r.intParam("pageNo", 1)));
    }

    private static Router.Reply evaluate(Router.Req r) {
        State.Account a = Auth.user(r);
        AfterSale as = r.s.domain(AfterSale.class);
        Orders.Order x = byId(r, a, "orderId");
        Orders.Item item = null;
        for (Orders.Item i : x.items) if (i.itemId.equals(r.need("orderItemId")) && i.goodsId.equals(r.need("goodsId"))) item = i;
        if (x.status != 4 || item == null) return Envelope.fail("001", "该商品不能评价");
        if (as.evaluated.contains(item.itemId)) return Envelope.fail("001", "该商品已评价");
        int score = r.intParam("scoringGrades", 0);
        if (score < 1 || score > 5) return Envelope.fail("001", "请选择评分");
        String text = r.param("experiences", "").trim();
        if (text.length() < 10 || text.length() > 500) return Envelope.fail("001", "请输入10~500字");
        Evaluation e = new Evaluation();
        e.images.addAll(pictures(r, a, r.param("images", ""), ";"));
        e.goodsId = item.goodsId;
        e.orderItemId = item.itemId;
        e.user = a.id;
        e.text = text;
        e.score = score;
        e.date = Orders.time(r.s.now());
        as.evaluations.add(e);
        as.evaluated.add(item.itemId);
        // shown with the goods' other evaluations (Goods)
        State.Evaluation shown = new State.Evaluation();
        shown.id = r.s.newId("EV");
        shown.goodsId = e.goodsId;
        shown.userName = a.name;
        shown.text = e.text;
        shown.date = e.date;
        shown.stars = e.score;
        shown.images.addAll(e.images);
        r.s.evaluations.add(shown);
        return Envelope.ok(null, "评价成功");
    }

    // ------------------------------------------------------------------ returns

    static final String[] RETURN_TYPES = {"", "退货", "换货"};

    boolean returned(Orders.Item i) {
        for (Return x : returns) if (x.item == i) return true;
        return false;
    }

    /** Back office: moves a return on (02 官方审核通过 … 08 已完成; 03/05/07 refused). */
    public static void review(State s, String returnId, String status) {
        for (Return x : s.domain(AfterSale.class).returns) {
            if (x.id.equals(returnId)) {
                x.status = status;
                x.updated = s.now();
            }
        }
    }

    private static Router.Reply returnable(Router.Req r) {
        State.Account a = Auth.user(r);
        AfterSale as = r.s.domain(AfterSale.class);
        int size = r.intParam("pagesize", 20), no = r.intParam("pageno", 1);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Orders.Order x : Orders.of(r.s).orders) {
            if (!x.user.equals(a.id) || as.deleted.contains(x.no) || (x.status != 3 && x.status != 4)) continue;
            List<Object> items = new ArrayList<>();
            for (Orders.Item i : x.items) {
                if (as.returned(i)) continue;
                items.add(map("itemId", i.itemId, "goods_id", i.goodsId, "goods_img", i.img, "goods_name", i.name,
                        "sale_property", i.saleProperty, "goods_price", money(i.price).toPlainString(),
                        "goods_amount", String.valueOf(i.amount), "evaluationFlag", 0, "availableDeliver", 1, "returnFlag", 0,
                        "plan_deliver_date", "", "propList", new ArrayList<>()));
            }
            if (items.isEmpty()) continue;
            all.add(0, map("order_no", x.no, "order_id", x.id, "order_status", String.format("%02d", x.status),
                    "order_status_name", Orders.STATUS[x.status], "order_create_time", Orders.time(x.created),
                    "ship_address", Orders.warehouse(x.global), "order_list", items, "order_amount_lable_list", new ArrayList<>(),
                    "payAmountDetail", new ArrayList<>(), "thNormalType", "0"));
        }
        return Envelope.ok(map("pageno", String.valueOf(no), "pagesize", String.valueOf(size), "total", all.size(),
                "list", all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))));
    }

    private static Router.Reply saveReturn(Router.Req r) {
        State.Account a = Auth.user(r);
        AfterSale as = r.s.domain(AfterSale.class);
        String itemId = r.need("orderItemId");
        for (Orders.Order x : Orders.of(r.s).orders) {
            for (Orders.Item i : x.items) {
                if (!i.itemId.equals(itemId) || !x.user.equals(a.id)) continue;
                if (x.status != 3 && x.status != 4) return Envelope.fail("001", "该商品不能退换货");
                if (as.returned(i)) return Envelope.fail("001", "该商品已申请退换货");
                String reason = r.param("returnreason", "").trim();
                if (reason.isEmpty()) return Envelope.fail("001", "请输入问题描述");
                int type = r.intParam("returntype", 0);
                if (type != 1 && type != 2) return Envelope.fail("030", "参数错误 returntype");
                Return ret = new Return();
                ret.images.addAll(pictures(r, a, r.param("images", ""), ";"));
                ret.id = r.s.newId("R");
                ret.user = a.id;
                ret.orderId = x.id;
                ret.orderNo = x.no;
                ret.item = i;
                ret.type = type;
                ret.reason = reason;
                ret.created = ret.updated = r.s.now();
                as.returns.add(ret);
                return Envelope.ok(null, "提交成功");
            }
        }
        return Envelope.fail("001", "订单不存在");
    }

    private static Router.Reply returnList(Router.Req r) {
        State.Account a = Auth.user(r);
        int size = r.intParam("pagesize", 20), no = r.intParam("pageno", 1);
        List<Object> all = new ArrayList<>();
        for (Return x : r.s.domain(AfterSale.class).returns) {
            if (!x.user.equals(a.id)) continue;
            all.add(0, map("id", x.id, "orderId", x.orderId, "orderNo", x.orderNo, "orderItemId", x.item.itemId,
                    "goodsName", x.item.name, "itemGoodsImg", x.item.img, "goodsAmount", String.valueOf(x.item.amount),
                    "createdDate", x.created, "createdDateStr", Orders.time(x.created), "updatedDate", x.updated,
                    "updatedDateStr", Orders.time(x.updated), "reason", x.reason, "status", x.status,
                    "type", String.valueOf(x.type), "typeStr", RETURN_TYPES[x.type], "userId", x.user,
                    "goodsImgSplit", x.images, "returnExpress", false, "isReturnExpressStr", ""));
        }
        return Envelope.ok(map("pageno", String.valueOf(no), "pagesize", String.valueOf(size), "total", all.size(),
                "list", all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))));
    }

    private static Router.Reply returnStatus(Router.Req r) {
        State.Account a = Auth.user(r);
        for (Return x : r.s.domain(AfterSale.class).returns) {
            if (x.id.equals(r.need("returnId")) && x.user.equals(a.id)) return Envelope.ok(map("status", x.status, "reason", x.reason));
        }
        return Envelope.fail("001", "退换货记录不存在");
    }
}
