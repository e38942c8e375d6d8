package cn.lantelio.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): the home page, projections of the catalogue.
 * /indexTopCategory (tabs), /index_v300 (type, id: banners and curated lists of one tab; the union of the keys
 * of HomeGoodsListProtocol and HomeGoodsChannleProtocol), /recommend (pageNo, goods_type), /bkjxPageList
 * (page, size), /searchGoodsList (the category tabs: filter, sort, page) and /shopping-tick/shareBannerPromotion (a
 * banner page shared: its coupon, once per account).
 */
public final class Home {
    static final int PAGE_SIZE = 6;

    static void routes(Router r) {
        r.post("/indexTopCategory", Home::topCategory);
        r.post("/index_v300", Home::index);
        r.post("/recommend", Home::recommend);
        r.post("/bkjxPageList", Home::picks);
        r.post("/searchGoodsList", Home::search);
        r.post("/shopping-tick/shareBannerPromotion", Home::shareReward);
    }

    /** The share codes each account has been rewarded for (one coupon per code and account). */
    public static final class ShareState {
        public final Map<String, Set<String>> rewarded = new LinkedHashMap<>();
    }

    private static Router.Reply shareReward(Router.Req r) {
        State.Account a = Auth.user(r);
        String code = r.need("code");
        State.Banner banner = null;
        for (State.Banner b : r.s.banners) if (b.shareFlag == 1 && b.shareCode.equals(code)) banner = b;
        if (banner == null) return Envelope.fail("001", "活动不存在");
        if (!r.s.domain(ShareState.class).rewarded.computeIfAbsent(a.id, k -> new LinkedHashSet<>()).add(code)) {
            return Envelope.fail("002", "您已领取过该活动的奖励");
        }
        r.s.domain(Coupons.class).of(r.s, a).add(Coupons.coupon("SC" + a.id + code, banner.shareTitle + "分享券", "all", "全场商品可用",
                500, 0, r.s.now() + 7 * Coupons.DAY));
        return Envelope.ok("", "分享成功，优惠券已放入您的账户");
    }

    /** A goods tile: the union of the keys the home, recommend, 精选 and search lists decode. */
    static Map<String, Object> card(State.Goods g) {
        return map("goodsId", g.id, "goodsNo", g.no, "goodsName", g.name, "goodsCoverImg", g.cover, "iconImg", g.icon,
                "goodsPrice", money(g.price), "plantformPrice", money(g.price), "goodsMarketPrice", money(g.marketPrice),
                "goodsSpecialDescribe", g.describe, "upText", g.upText, "status", g.status,
                "channelType", g.channelType, "channelId", g.channelId, "amount", g.stock());
    }

    static List<Map<String, Object>> cards(List<State.Goods> goods) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Goods g : goods) out.add(card(g));
        return out;
    }

    private static Router.Reply topCategory(Router.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Tab t : r.s.tabs) list.add(map("id", t.id, "name", t.name, "type", t.type, "icon1", t.icon1, "icon2", t.icon2));
        return Envelope.ok(map("list", list));
    }

    private static Router.Reply index(Router.Req r) {
        int type = r.intParam("type", 0);
        String id = r.param("id", "0");
        State.Tab tab = null;
        for (State.Tab t : r.s.tabs) if (t.id.equals(id) && t.type == type) tab = t;
        if (tab == null || type > 2) return Envelope.fail("001", "栏目不存在");
        List<State.Goods> scope = new ArrayList<>(), hot = new ArrayList<>(), picks = new ArrayList<>();
        for (State.Goods g : r.s.goods) {
            if (type != 0 && g.channelType != type) continue;
            scope.add(g);
            if (g.hot) hot.add(g);
            if (g.pick) picks.add(g);
        }
        hot.sort(BY_SALES);
        List<State.Goods> newest = new ArrayList<>(scope);
        newest.sort(NEWEST);
        newest = newest.subList(0, Math.min(PAGE_SIZE, newest.size()));
        List<Map<String, Object>> categoryIcons = new ArrayList<>(), hotSale = new ArrayList<>();
        for (State.Category c : r.s.categories) {
            if (!c.parentId.isEmpty()) continue;
            List<State.Goods> in = new ArrayList<>();
            for (State.Goods g : scope) if (r.s.inCategory(g.categoryId, c.id)) in.add(g);
            if (in.isEmpty()) continue;
            in.sort(BY_SALES);
            categoryIcons.add(map("name", c.name, "iconImg", c.icon, "code", c.id, "type", "1", "goodsList", cards(in)));
            hotSale.add(map("goodsCategory", map("categoryName", c.name, "smallIconImg", c.icon), "goodsData", cards(in)));
        }
        List<Object> bkjx = new ArrayList<>();
        bkjx.add(map("goodsList", cards(picks)));
        return Envelope.ok(map("bannerList", banners(r.s, "top", type), "middleBannerList", banners(r.s, "middle", type),
                "startList", cards(hot), "newList", cards(newest), "bkjxList", bkjx, "categoryIconList", categoryIcons,
                "newSalesGoods", cards(newest), "hotSaleGoods", hotSale, "topIconList", type == 0 ? r.s.topIcons : new ArrayList<>()));
    }

    private static List<Map<String, Object>> banners(State s, String place, int channel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Banner b : s.banners) {
            if (b.place.equals(place) && b.channel == channel) {
                out.add(map("type", b.type, "code", b.code, "name", b.name, "img", b.img, "shareFlag", b.shareFlag, "shareCode", b.shareCode,
                        "shareTitle", b.shareTitle, "shareContent", b.shareContent, "shareImg", b.shareImg));
            }
        }
        return out;
    }

    private static Router.Reply recommend(Router.Req r) {
        int page = r.intParam("pageNo", 1);
        String goodsType = r.param("goods_type", "");
        int channel = goodsType.equals("inland") ? 1 : goodsType.equals("global") ? 2 : 0;
        if (channel == 0) return Envelope.fail("001", "商品类型错误");
        List<State.Goods> hits = new ArrayList<>();
        for (State.Goods g : r.s.goods) if (g.channelType == channel) hits.add(g);
        hits.sort(BY_SALES);
        return Envelope.ok(map("currentPage", page, "totalPage", pages(hits.size(), PAGE_SIZE), "list", cards(page(hits, page, PAGE_SIZE))));
    }

    /** 精选: "page" in the reply is the number of pages (the client stops when it has asked for that page). */
    private static Router.Reply picks(Router.Req r) {
        int page = r.intParam("page", 1), size = r.intParam("size", 20);
        if (size < 1) return Envelope.fail("030", "参数错误 size");
        List<State.Goods> hits = new ArrayList<>();
        for (State.Goods g : r.s.goods) if (g.pick) hits.add(g);
        return Envelope.ok(map("page", pages(hits.size(), size), "list", cards(page(hits, page, size))));
    }

    private static Router.Reply search(Router.Req r) {
        int page = r.intParam("currentPage", 1);
        String channel = r.param("channelType", ""), category = r.param("categoryId", ""), keyWord = r.param("keyWord", "");
        String orderKey = r.param("order_key", ""), sortName = r.param("sort_name", "");
        List<State.Goods> hits = new ArrayList<>();
        for (State.Goods g : r.s.goods) {
            if (!channel.isEmpty() && !channel.equals(String.valueOf(g.channelType))) continue;
            if (!category.isEmpty() && !r.s.inCategory(g.categoryId, category)) continue;
            if (!keyWord.isEmpty() && !g.name.contains(keyWord) && !g.describe.contains(keyWord)) continue;
            hits.add(g);
        }
        Comparator<State.Goods> order;
        switch (orderKey) {
            case "": order = null; break;
            case "saledCount": order = sortName.equals("asc") ? BY_SALES.reversed() : BY_SALES; break;
            case "newGoods": order = NEWEST; break;
            case "price": order = sortName.equals("desc") ? BY_PRICE.reversed() : BY_PRICE; break;
            default: return Envelope.fail("030", "参数错误 order_key");
        }
        if (order != null) hits.sort(order);
        return Envelope.ok(map("currentPage", page, "totalPage", pages(hits.size(), PAGE_SIZE), "list", cards(page(hits, page, PAGE_SIZE))));
    }

    static final Comparator<State.Goods> BY_SALES = (a, b) -> Integer.compare(b.sales, a.sales);
    static final Comparator<State.Goods> NEWEST = (a, b) -> b.onShelf.compareTo(a.onShelf);
    static final Comparator<State.Goods> BY_PRICE = (a, b) -> Long.compare(a.price, b.price);

    /** Pages of a list (at least 1, so an empty result is also the last page). */
    static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || page < 1 ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Home() { }
}
