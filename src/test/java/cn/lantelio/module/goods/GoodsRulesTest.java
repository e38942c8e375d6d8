/*
 * Calls the back end's HTTP endpoints directly, with no screens, to pin down the answers the
 * browsing tests rely on. Before each test the state is reset and a fresh service ticket is issued
 * for the test account. A helper POSTs a path with URL-encoded query parameters and the ticket in
 * a header, then turns the JSON reply into "ok" or its msg. Another helper builds the JSON order
 * line that the cart and notice calls send.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;

/** The back end's rules the browsing jobs rest on: cart adds, favourites, helpful marks, rewards, notices, bids. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {
    /**
     * The service ticket sent as cas-client-st; setting it to null makes later calls go out signed
     * out.
     */
    private String st;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        // A ticket-granting ticket is issued for the account first, then a service ticket from it,
        // and only the service ticket's id is kept.
        st = BackEnd.state().issueSt(BackEnd.state().issueTgt("13800000000").id, "https://api.shop.example/").id;
    }

    /** POSTs the path with the query (key, value, ...) as the signed-in user; the reply's msg, or "ok" on success. */
    private String call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // kv holds key, value pairs: ("a", "1", "b", "x y") gives ?a=1&b=x+y. Values are
        // URL-encoded as UTF-8, keys are not, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path + q).openConnection();
        c.setRequestMethod("POST");
        if (st != null) c.setRequestProperty("cas-client-st", st);
        // The \A delimiter makes next() return the whole body; an HTTP error status makes
        // getInputStream throw IOException before any JSON is read.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JsonObject reply = new JsonParser().parse(s.next()).getAsJsonObject();
            return reply.get("success").getAsBoolean() ? "ok" : reply.get("msg").getAsString();
        }
    }

    private static String line(String goodsId, int amount, String... rels) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", goodsId);
        // goods_amount is sent as a string, and rels become goods_pro_rel1, goods_pro_rel2 and so
        // on, in order.
        o.addProperty("goods_amount", String.valueOf(amount));
        for (int i = 0; i < rels.length; i++) o.addProperty("goods_pro_rel" + (i + 1), rels[i]);
        return o.toString();
    }

    @Test
    public void cartAddKeepsToStockSpecsAndLevel() throws Exception {
        // An add without any spec is refused before stock is looked at.
        assertEquals("请选择商品规格", call("/shopping-cart/add", "data", line("1001", 1)));
        assertEquals("ok", call("/shopping-cart/add", "data", line("1001", 3, "1001-01")));
        // A second add of the same SKU merges into the existing line: 3 + 2 gives one line of 5.
        assertEquals("ok", call("/shopping-cart/add", "data", line("1001", 2, "1001-01")));
        assertEquals(1, BackEnd.state().domain(Cart.class).lines.size());
        assertEquals(5, BackEnd.state().domain(Cart.class).lines.get(0).amount);
        // A sixth unit is refused, so the stock of 1001-01 covers five units but not six.
        assertEquals("对不起！当前库存不足", call("/shopping-cart/add", "data", line("1001", 1, "1001-01")));
        assertEquals("选择的商品数量不能为0", call("/shopping-cart/add", "data", line("1004", 0, "1004-00")));
        BackEnd.state().goods("1004").minLevel = 2;
        assertEquals("你当前会员等级不能购买此商品", call("/shopping-cart/add", "data", line("1004", 1, "1004-00")));
        // Without the ticket header the add is refused with 请先登录.
        st = null;
        assertEquals("请先登录", call("/shopping-cart/add", "data", line("1002", 1)));
    }

    @Test
    public void favouritesHelpfulRewardsNoticesAndBids() throws Exception {
        assertEquals("ok", call("/collect/add", "data", "1001,2002"));
        // Adding an id that is already a favourite still succeeds.
        assertEquals("ok", call("/collect/add", "data", "1001"));
        // Delete succeeds with F2002, and after that a delete with the bare goods id 2002 finds
        // nothing.
        assertEquals("ok", call("/collect/delete", "data", "F2002"));
        assertEquals("收藏不存在", call("/collect/delete", "data", "2002"));
        assertEquals("商品不存在", call("/collect/add", "data", "9999"));

        assertEquals("ok", call("/evaluation/add-evaluation-help", "helpFlag", "1", "orderEvaluationId", "E1"));
        assertEquals("您已经点过赞了", call("/evaluation/add-evaluation-help", "helpFlag", "1", "orderEvaluationId", "E1"));
        assertEquals("活动不存在", call("/shopping-tick/shareBannerPromotion", "code", "NOPE"));
        // 1002-00 is in stock, so no notice is taken for it; 1002-01 is subscribed once and a
        // second request is refused.
        assertEquals("商品有货，可直接购买", call("/goods-arrival-notify/add", "data", line("1002", 1, "1002-00")));
        assertEquals("ok", call("/goods-arrival-notify/add", "data", line("1002", 1, "1002-01")));
        assertEquals("您已订阅过该商品的到货通知", call("/goods-arrival-notify/add", "data", line("1002", 1, "1002-01")));

        // With saleType set to 0, the bid on 1004 gets the sale-period answer, while a bid on 1001
        // is answered 专场不存在.
        BackEnd.state().goods("1004").saleType = 0;
        assertEquals("该日期不在销售期内", call("/bid", "reserveId", "1004-1", "date", "2000-01-01", "price", "200"));
        assertEquals("专场不存在", call("/bid", "reserveId", "1001-1", "date", "2000-01-01", "price", "200"));
    }
}
