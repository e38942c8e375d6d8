package cn.lantelio.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Back-end replacement (stubs/server): favourite goods, as far as the cart's "移入收藏" needs them: /collect/add
 * (data = comma goods ids; adding one already kept changes nothing).
 */
public final class Favourites {
    public final Map<String, List<String>> byUser = new LinkedHashMap<>();

    static void routes(Router r) {
        r.post("/collect/add", Favourites::add);
    }

    private static Router.Reply add(Router.Req r) {
        State.Account a = Auth.user(r);
        List<String> ids = new ArrayList<>();
        for (String id : r.need("data").split(",")) {
            if (r.s.goods(id.trim()) == null) return Envelope.fail("001", "商品不存在");
            ids.add(r.s.goods(id.trim()).id);
        }
        List<String> kept = r.s.domain(Favourites.class).byUser.computeIfAbsent(a.id, k -> new ArrayList<>());
        for (String id : ids) if (!kept.contains(id)) kept.add(id);
        return Envelope.ok("收藏成功", "收藏成功");
    }
}
