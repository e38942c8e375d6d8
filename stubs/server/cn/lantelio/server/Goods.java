package cn.lantelio.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): a goods and what hangs on it. /goods_v2/detail/{goodsId or no} (specs, SKUs,
 * prices for the caller's level, favourite flag, purchase limit), the evaluations (/goods-evaluation/evaluationInfo,
 * top, list; /evaluation/add-evaluation-help), /goods-arrival-notify/add, /member/level-v1, the favourites
 * (/collect/getStatus, add, delete, list). A spec value's id is goodsId-specIndex valueIndex ("1001-01"), the SKU's
 * skuProIds the ids of its values joined with ",".
 */
public final class Goods {
    static final String[] LEVELS = {"普通会员", "银卡会员", "金卡会员", "钻石会员"};
    /** VIP (member) price: 90% of the price. */
    static final int VIP_PERCENT = 90;

    /** Favourites and arrival notices per account id; favourites newest first. */
    public static final class GoodsState {
        public final Map<String, List<String>> favourites = new LinkedHashMap<>();
        public final Map<String, Set<String>> arrivalNotices = new LinkedHashMap<>();
    }

    static void routes(Router r) {
        r.post("/goods_v2/detail/([^/]+)", Goods::detail);
        r.post("/goods-evaluation/evaluationInfo", Goods::firstEvaluation);
        r.post("/goods-evaluation/top", Goods::evaluationShares);
        r.post("/goods-evaluation/list", Goods::evaluations);
        r.post("/evaluation/add-evaluation-help", Goods::helpful);
        r.post("/goods-arrival-notify/add", Goods::arrivalNotice);
        r.post("/member/level-v1", Goods::memberLevel);
        r.post("/collect/getStatus", Goods::purchaseStatus);
        r.post("/collect/add", Goods::addFavourite);
        r.post("/collect/delete", Goods::deleteFavourites);
        r.post("/collect/list", Goods::favourites);
    }

    /** The caller when the request carries a valid ticket (header cas-client-st or query st) or a QQ/WeChat login's identity, else null. */
    static State.Account caller(Router.Req r) {
        String st = r.header("cas-client-st");
        if (st == null || st.isEmpty()) st = r.param("st");
        State.Account a = st == null || st.isEmpty() ? null : r.s.userOfSt(st);
        return a != null ? a : Accounts.openUser(r);
    }

    static State.Goods goods(Router.Req r, String idOrNo) {
        State.Goods g = idOrNo == null ? null : r.s.goods(idOrNo);
        if (g == null) throw new Router.Halt(Envelope.fail("001", "商品不存在"));
        return g;
    }

    static String yuan(long cents) {
        return "￥" + money(cents).toPlainString();
    }

    static long vipPrice(long cents) {
        return cents * VIP_PERCENT / 100;
    }

    static String relId(State.Goods g, int spec, int value) {
        return g.id + "-" + spec + value;
    }

    static String skuProIds(State.Goods g, State.Sku k) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < g.specs.size(); i++) ids.append(relId(g, i, g.specs.get(i).values.indexOf(k.props.get(i)))).append(',');
        return ids.toString();
    }

    /** The SKU whose values are exactly the given value ids, or null. */
    static State.Sku sku(State.Goods g, List<String> relIds) {
        for (State.Sku k : g.skus) {
            Set<String> mine = new LinkedHashSet<>(Arrays.asList(skuProIds(g, k).split(",")));
            if (mine.equals(new LinkedHashSet<>(relIds))) return k;
        }
        return null;
    }

    /** The goods_pro_relN values of a data JSON, in order. */
    static List<String> relIds(JsonObject data) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; data.has("goods_pro_rel" + i); i++) {
            String id = data.get("goods_pro_rel" + i).getAsString();
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    static JsonObject json(Router.Req r, String key) {
        try {
            return new JsonParser().parse(r.need(key)).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Router.Halt) throw e;
            throw new Router.Halt(Envelope.fail("030", "参数错误 " + key));
        }
    }

    static boolean mayBuy(State.Account a, State.Goods g) {
        return g.minLevel == 0 || a != null && a.levelNum >= g.minLevel;
    }

    /**
     * What limits the caller's purchase of the goods, as both the details and /collect/getStatus tell it: the member level
     * (memberlevelFlag "0" = the caller's level may buy, else the lowest level that may); no quotas (quotaFlag "0").
     */
    static Map<String, Object> purchase(State s, State.Account a, State.Goods g) {
        boolean levelOk = mayBuy(a, g);
        String levelMessage = levelOk ? "" : LEVELS[g.minLevel] + "及以上会员才能购买";
        List<Object> levels = new ArrayList<>();
        for (int i = g.minLevel; i < LEVELS.length && g.minLevel > 0; i++) {
            levels.add(map("level", LEVELS[i], "levelNum", i, "quotaMessage", "", "currentLevelFlag", a != null && a.levelNum == i ? 1 : 0));
        }
        List<String> favs = a == null ? null : s.domain(GoodsState.class).favourites.get(a.id);
        return map("flag", favs != null && favs.contains(g.id), "buyFlag", levelOk, "quotaFlag", "0", "quotaMessage", "",
                "levelMessage", levelMessage, "memberlevelFlag", levelOk ? "0" : String.valueOf(g.minLevel),
                "canBuyAmount", levelOk ? g.stock() : 0, "membershipPurchaseistV1", levels, "membershipPurchaseist", levels);
    }

    private static Router.Reply detail(Router.Req r) {
        State.Goods g = goods(r, r.path(1));
        State.Account a = caller(r);
        boolean vip = a != null && a.vip;
        int stock = g.stock();
        List<Object> props = new ArrayList<>();
        for (int i = 0; i < g.specs.size(); i++) {
            List<Object> values = new ArrayList<>();
            for (int j = 0; j < g.specs.get(i).values.size(); j++) {
                values.add(map("id", relId(g, i, j), "propertyValue", g.specs.get(i).values.get(j), "img", "", "available", true, "isBuy", true));
            }
            props.add(map("name", g.specs.get(i).name, "propertyRelList", values));
        }
        List<Object> skus = new ArrayList<>();
        for (State.Sku k : g.skus) {
            skus.add(map("skuId", k.id, "skuProIds", skuProIds(g, k), "stock", String.valueOf(k.stock), "isBuy", k.stock > 0 ? 1 : 2,
                    "btnText", k.stock > 0 ? "立即购买" : "到货通知", "saleType", g.saleType, "price1", yuan(vipPrice(k.price)),
                    "price2", yuan(k.price), "marketPriceStr", yuan(g.marketPrice), "platformPriceStr", yuan(k.price),
                    "shoppingGuidePriceStr", "", "taxAmountStr", "", "showvipxfs", "", "sendAddress", "", "fixednewlyday", "", "fixedbidprice", ""));
        }
        Map<String, Object> collect = purchase(r.s, a, g);
        return Envelope.ok(map("goodsId", g.id, "goodsName", g.name, "goodsFeatureDescribe", g.describe,
                "channelType", "0" + g.channelType, "saleType", g.saleType, "isBuy", stock > 0 ? 1 : 2, "btnText", stock > 0 ? "立即购买" : "到货通知",
                "stock", stock, "propNumber", g.specs.size(), "propertyListArray", props, "skuList", skus, "goodsImages", g.images,
                "price1", yuan(vipPrice(g.price)), "price2", yuan(g.price), "marketPriceStr", yuan(g.marketPrice), "platformPriceStr", yuan(g.price),
                "shoppingGuidePriceStr", "", "taxAmountStr", "", "goodsTaxText", "", "showvipxfs", "", "sendAddress", "", "sendDate", "",
                "activities", new ArrayList<>(), "promotions", new ArrayList<>(), "params", new ArrayList<>(),
                "goodscollect", collect, "zcInfo", map("zcProgress", String.valueOf(g.sales * 100 / Math.max(1, g.sales + stock)), "zcExplain", g.describe),
                "userLevel", map("loginFlag", a != null, "levelNum", a == null ? "" : String.valueOf(a.levelNum),
                        "level", a == null ? "" : LEVELS[a.levelNum], "vipFlag", vip ? "1" : "0", "userName", a == null ? "" : a.name),
                "goodsType", "0", "canReturnSaled", "1", "showThNormalbutton", false, "thnormalFlag", false,
                "shareRemark", g.describe, "goodsDetailedUrl", "https://m.shop.example/goods/detail/" + g.no + ".html"));
    }

    static List<State.Evaluation> evaluationsOf(State s, String goodsId) {
        List<State.Evaluation> out = new ArrayList<>();
        for (State.Evaluation e : s.evaluations) if (e.goodsId.equals(goodsId)) out.add(e);
        out.sort((x, y) -> y.date.compareTo(x.date));
        return out;
    }

    static double share(List<State.Evaluation> all, int lo, int hi) {
        if (all.isEmpty()) return 0;
        int n = 0;
        for (State.Evaluation e : all) if (e.stars >= lo && e.stars <= hi) n++;
        return Math.round(n * 1000.0 / all.size()) / 10.0;
    }

    static Map<String, Object> evaluation(State.Evaluation e, String userId) {
        List<Object> images = new ArrayList<>(), props = new ArrayList<>();
        for (String img : e.images) images.add(map("image", img));
        if (!e.props.isEmpty()) {
            String[] kv = e.props.split(":", 2);
            props.add(map("proName", kv[0], "proValue", kv.length > 1 ? kv[1] : ""));
        }
        return map("id", e.id, "goodsId", e.goodsId, "userName", e.userName, "userPhoto", e.userPhoto, "scoringGrades", e.stars,
                "experiences", e.text, "createdDateStr", e.date, "helpfulnessNum", String.valueOf(e.helpful.size()), "helplessNum", "0",
                "isVote", String.valueOf(userId != null && e.helpful.contains(userId)), "images", images, "propRelStrs", props);
    }

    private static Router.Reply firstEvaluation(Router.Req r) {
        State.Goods g = goods(r, r.need("goodsId"));
        List<State.Evaluation> all = evaluationsOf(r.s, g.id);
        if (all.isEmpty()) return Envelope.fail("001", "暂无评价");
        return Envelope.ok(map("total", all.size(), "haopingPct", share(all, 4, 5), "evaluation", evaluation(all.get(0), null)));
    }

    private static Router.Reply evaluationShares(Router.Req r) {
        List<State.Evaluation> all = evaluationsOf(r.s, goods(r, r.need("goodsId")).id);
        return Envelope.ok(map("haopingPct", share(all, 4, 5), "zhongpingPct", share(all, 3, 3), "chapingPct", share(all, 1, 2)));
    }

    private static Router.Reply evaluations(Router.Req r) {
        List<State.Evaluation> all = evaluationsOf(r.s, goods(r, r.need("goodsId")).id);
        int page = r.intParam("pageNo", 1), size = r.intParam("pageSize", 20);
        if (size < 1) return Envelope.fail("030", "参数错误 pageSize");
        String userId = r.param("userId", null);
        List<Object> list = new ArrayList<>();
        for (State.Evaluation e : Home.page(all, page, size)) list.add(evaluation(e, userId));
        return Envelope.ok(map("total", all.size(), "list", list));
    }

    private static Router.Reply helpful(Router.Req r) {
        State.Account a = Auth.user(r);
        String id = r.need("orderEvaluationId");
        for (State.Evaluation e : r.s.evaluations) {
            if (!e.id.equals(id)) continue;
            if (e.helpful.contains(a.id)) return Envelope.fail("002", "您已经点过赞了");
            e.helpful.add(a.id);
            return Envelope.ok(String.valueOf(e.helpful.size()), "点赞成功");
        }
        return Envelope.fail("001", "评价不存在");
    }

    private static Router.Reply arrivalNotice(Router.Req r) {
        State.Account a = Auth.user(r);
        JsonObject data = json(r, "data");
        State.Goods g = goods(r, data.has("goods_id") ? data.get("goods_id").getAsString() : null);
        State.Sku k = g.specs.isEmpty() && g.skus.size() == 1 ? g.skus.get(0) : sku(g, relIds(data));
        if (k == null) return Envelope.fail("002", "请选择商品规格");
        if (k.stock > 0) return Envelope.fail("003", "商品有货，可直接购买");
        if (!r.s.domain(GoodsState.class).arrivalNotices.computeIfAbsent(a.id, x -> new LinkedHashSet<>()).add(k.id)) {
            return Envelope.fail("004", "您已订阅过该商品的到货通知");
        }
        return Envelope.ok("", "订阅成功，到货后将通知您");
    }

    private static Router.Reply memberLevel(Router.Req r) {
        State.Account a = Auth.user(r);
        return Envelope.ok(map("level", LEVELS[a.levelNum], "levelNum", a.levelNum, "status", 1, "currentLevelFlag", 1,
                "vipFlag", a.vip ? "1" : "0", "realAuthStatus", r.s.domain(RealName.class).certified(a) ? "1" : "0", "quotaMessage", ""));
    }

    private static Router.Reply purchaseStatus(Router.Req r) {
        State.Account a = Auth.user(r);
        Map<String, Object> p = purchase(r.s, a, goods(r, r.need("goodsId")));
        p.put("flag", p.remove("buyFlag"));
        return Envelope.ok(p);
    }

    private static Router.Reply addFavourite(Router.Req r) {
        State.Account a = Auth.user(r);
        List<String> favs = r.s.domain(GoodsState.class).favourites.computeIfAbsent(a.id, x -> new ArrayList<>());
        for (String id : r.need("data").split(",")) {
            State.Goods g = goods(r, id.trim());
            if (!favs.contains(g.id)) favs.add(0, g.id);
        }
        return Envelope.ok("", "收藏成功");
    }

    /** data: goods ids (details) or collect ids (the favourites list). */
    private static Router.Reply deleteFavourites(Router.Req r) {
        State.Account a = Auth.user(r);
        List<String> favs = r.s.domain(GoodsState.class).favourites.computeIfAbsent(a.id, x -> new ArrayList<>());
        int removed = 0;
        for (String id : r.need("data").split(",")) {
            if (favs.remove(id.trim().replaceFirst("^F", ""))) removed++;
        }
        return removed == 0 ? Envelope.fail("002", "收藏不存在") : Envelope.ok("", "取消收藏成功");
    }

    private static Router.Reply favourites(Router.Req r) {
        State.Account a = Auth.user(r);
        List<String> favs = r.s.domain(GoodsState.class).favourites.getOrDefault(a.id, new ArrayList<>());
        int page = r.intParam("pageno", 1), size = r.intParam("pagesize", 20);
        if (size < 1) return Envelope.fail("030", "参数错误 pagesize");
        List<Object> list = new ArrayList<>();
        for (String id : Home.page(favs, page, size)) {
            State.Goods g = r.s.goods(id);
            list.add(map("collect_id", "F" + g.id, "goods_id", g.id, "goods_no", g.no, "goods_name", g.name, "channelId", g.channelId,
                    "goods_img_big", g.cover, "goods_img_small", g.icon, "goodsPrice", money(g.price), "market_price", money(g.marketPrice),
                    "member_price", money(a.vip ? vipPrice(g.price) : g.price), "status", g.status, "taxAmount", 0,
                    "goodsSpecialDescribe", g.describe, "uselessFlag", g.status == 1 || g.status == 4 ? "0" : "1"));
        }
        return Envelope.ok(map("total", favs.size(), "pageno", page, "list", list));
    }

    private Goods() { }
}
