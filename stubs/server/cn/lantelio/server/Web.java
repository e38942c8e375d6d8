package cn.lantelio.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Back-end replacement (stubs/server): the web pages the app opens in its WebViews, as plain small HTML on whatever
 * host alias they are asked for: the fixed pages (agreements, help and rules, questions, member pages) and the pages
 * the banners and the advert point to (titled with their names). Each page defines the OBJC.executeJs the app calls
 * after a load; a page talks to the app by loading http://objc/{rule as JSON}.
 */
final class Web {
    static final Map<String, String> PAGES = new LinkedHashMap<>();
    static {
        PAGES.put("/ui/mobile/html/martOrderList.html", "付款码使用须知");
        PAGES.put("/ui/mobile/html/phonePrepaidHelp.html", "充值帮助");
        PAGES.put("/ui/mobile/html/Integral.html", "积分规则");
        PAGES.put("/ui/mobile/app/tariff.html", "税费说明");
        PAGES.put("/ui/pc/agreement/shop-agreement.html", "用户服务协议");
        PAGES.put("/ui/pc/agreement/user-agreement.html", "用户协议");
        PAGES.put("/ui/pc/agreement/coupon-agreement.html", "优惠券使用说明");
        PAGES.put("/ui/pc/agreement/returngoods-agreement.html", "退换货政策");
        PAGES.put("/ui/pc/agreement/utpot-agreement.html", "糖罐使用协议");
        PAGES.put("/app/question/questionList.html", "常见问题");
        PAGES.put("/profile/vip", "我的会员");
        PAGES.put("/profile/open-vip", "成为VIP会员");
    }

    static void routes(Router r) {
        r.get("/ui/.+\\.html|/app/question/questionList\\.html|/profile/(vip|open-vip)|/(activity|advert)/[^/]+\\.html", Web::page);
    }

    private static Router.Reply page(Router.Req r) {
        String title = PAGES.get(r.path);
        for (State.Banner b : r.s.banners) if (title == null && r.path.equals(pathOf(b.code))) title = b.name;
        if (title == null && r.s.advert != null && r.path.equals(pathOf(r.s.advert.url))) title = r.s.advert.title;
        if (title == null) return Envelope.text(404, "not found");
        return new Router.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title><script>var OBJC = {executeJs: function (name, params) {}};</script></head><body><h1>" + title
                + "</h1></body></html>");
    }

    static String pathOf(String url) {
        try {
            return url == null ? null : new URI(url).getPath();
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }

    private Web() { }
}
