package cn.lantelio.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): the category pages, projections of the catalogue.
 * /getCategoryTreeList_v2 (the three-level tree of the categories tab), /topOneCategoryListForApp (code: the tabs of a
 * goods list opened on a category or a channel) and /getHotSearchCagegory (the categories whose goods sell most).
 */
final class Classify {
    static final int HOT_WORDS = 6;

    static void routes(Router r) {
        r.post("/getCategoryTreeList_v2", Classify::tree);
        r.post("/topOneCategoryListForApp", Classify::tabs);
        r.post("/getHotSearchCagegory", Classify::hot);
    }

    private static List<State.Category> children(State s, String parentId) {
        List<State.Category> out = new ArrayList<>();
        for (State.Category c : s.categories) if (c.parentId.equals(parentId)) out.add(c);
        return out;
    }

    private static boolean hasGoods(State s, String categoryId) {
        for (State.Goods g : s.goods) if (s.inCategory(g.categoryId, categoryId)) return true;
        return false;
    }

    private static Map<String, Object> node(State s, State.Category c, int level, Object children) {
        Map<String, Object> m = map("id", c.id, "name", c.name, "level", String.valueOf(level), "parentId", c.parentId,
                "iconUrl", c.icon, "hasGoodsflag", hasGoods(s, c.id) ? 1 : 0);
        if (children != null) m.put("childrenList", children);
        return m;
    }

    private static Router.Reply tree(Router.Req r) {
        List<Object> list = new ArrayList<>();
        for (State.Category one : children(r.s, "")) {
            List<Object> twos = new ArrayList<>();
            for (State.Category two : children(r.s, one.id)) {
                List<Object> threes = new ArrayList<>();
                for (State.Category three : children(r.s, two.id)) threes.add(node(r.s, three, 3, null));
                twos.add(node(r.s, two, 2, threes));
            }
            Map<String, Object> m = node(r.s, one, 1, twos);
            m.put("bannerList", new ArrayList<>());
            list.add(m);
        }
        return Envelope.ok(map("list", list));
    }

    /** A category's tabs are its parent's children (its own when it is a top category); without one (a channel page), the top categories that hold goods. */
    private static Router.Reply tabs(Router.Req r) {
        String code = r.param("code", "");
        List<State.Category> tabs = new ArrayList<>();
        if (!code.isEmpty()) {
            State.Category c = r.s.category(code);
            if (c == null) return Envelope.fail("001", "分类不存在");
            tabs = children(r.s, c.parentId.isEmpty() ? c.id : c.parentId);
        } else {
            for (State.Category c : children(r.s, "")) if (hasGoods(r.s, c.id)) tabs.add(c);
        }
        List<Object> list = new ArrayList<>();
        for (State.Category c : tabs) list.add(map("categoryId", c.id, "name", c.name, "iconUrl", c.icon));
        return Envelope.ok(map("list", list));
    }

    private static Router.Reply hot(Router.Req r) {
        Map<State.Category, Integer> sales = new LinkedHashMap<>();
        for (State.Category c : r.s.categories) {
            if (!children(r.s, c.id).isEmpty()) continue;
            int n = 0;
            for (State.Goods g : r.s.goods) if (r.s.inCategory(g.categoryId, c.id)) n += g.sales;
            if (n > 0) sales.put(c, n);
        }
        List<Map.Entry<State.Category, Integer>> ranked = new ArrayList<>(sales.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<State.Category, Integer> e : ranked.subList(0, Math.min(HOT_WORDS, ranked.size()))) {
            list.add(map("categoryId", e.getKey().id, "categoryName", e.getKey().name));
        }
        return Envelope.ok(map("list", list));
    }

    private Classify() { }
}
