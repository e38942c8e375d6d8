/*
 * Drives the shop back end through plain HTTP form posts, the same calls the app makes, and checks
 * both the replies and the shared State behind them. Each test starts from BackEnd.reset() and
 * signs in the account 13800000000 by issuing it a ticket. Calls go through call() or reply(),
 * which leave the last parsed JSON in the reply field for follow-up checks. quote() and submit()
 * wrap the order endpoints around the account's first address and a goods_info array built by
 * goods(). Tests also change State directly (stock, order status, balance, clock) to reach cases
 * the calls alone cannot.
 */
package cn.lantelio.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.server.Addresses;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Orders;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;

/** The back end's rules behind the cart, the order quote, submit, pay and split, as the app's calls meet them. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * Back-end state for the current test; it is fetched again after every reset, so it is never
     * carried over between tests.
     */
    private State s;
    private State.Account me;
    /**
     * Service ticket id for me, sent with every call made as that account.
     */
    private String st;

    @BeforeClass
    public static void backEnd() throws Exception {
        // Starts the back end once for the class; reset() clears it before each test.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // The reset must come before state() so that s, me and st belong to the fresh state and no
        // order, cart line or ticket leaks between tests.
        BackEnd.reset();
        s = BackEnd.state();
        me = s.account("13800000000");
        st = ticket(me.username);
    }

    private String ticket(String username) {
        // Issues a ticket-granting ticket for the user, then a service ticket from it for the shop
        // API root; only the service ticket id is sent with calls.
        return s.issueSt(s.issueTgt(username).id, "https://api.shop.example/").id;
    }

    /** A form POST to the shop API with the ticket; the reply's msg, or "ok" on success. */
    private String call(String ticket, String path, String... kv) throws IOException {
        // reply(...) runs first and stores its object in the reply field, so the failure branch
        // reads the same reply; a reply without success or msg throws here.
        return reply(ticket, path, kv).get("success").getAsBoolean() ? "ok" : reply.get("msg").getAsString();
    }

    /**
     * Last parsed reply, overwritten by every call; tests read data from it right after the call
     * that produced it.
     */
    private JsonObject reply;

    private JsonObject reply(String ticket, String path, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        // kv holds key, value pairs, so its length must be even or kv[i + 1] throws; keys go in as
        // they are and only values are URL-encoded.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The service ticket travels in this header, not in the form; the back end tells accounts
        // apart by it, as the second account's refused calls show.
        c.setRequestProperty("cas-client-st", ticket);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException from getInputStream on an error status, so only
        // replies with a success status are parsed.
        reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return reply;
    }

    /** {"goods_id":..,"amount":..,"goods_reserve_id":..,"userPrice":..} entries from goods, sku, amount, userPrice quads. */
    private static String goods(String... q) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < q.length; i += 4) {
            // An empty userPrice is sent as ""; a given one is checked against the back end's
            // price, so 19.90 for 1002 is refused.
            b.append(i == 0 ? "" : ",").append(String.format("{\"goods_id\":\"%s\",\"goods_reserve_id\":\"%s\",\"amount\":\"%s\",\"userPrice\":\"%s\"}",
                    q[i], q[i + 1], q[i + 2], q[i + 3]));
        }
        return b.append("]").toString();
    }

    private String quote(String ticketId, String goods) throws IOException {
        // Uses the account's first address, so the reset state must give it at least one;
        // express_companyid stays empty for a quote.
        return call(st, "/order/confirm", "data", "{\"usedShoppingTicketId\":\"" + ticketId + "\",\"express_companyid\":\"\",\"deliver_id\":\""
                + s.domain(Addresses.class).of(me).get(0).id + "\",\"goods_info\":" + goods + "}");
    }

    private String submit(String goods) throws IOException {
        // Submits one order group with express YTO and no coupon id; the back end may still attach
        // a coupon, as UC100011 in the payment test.
        return call(st, "/order/submit", "data", "{\"source_code\":2,\"deliver_id\":\"" + s.domain(Addresses.class).of(me).get(0).id
                + "\",\"orders_info\":[{\"express_companyid\":\"YTO\",\"usedShoppingTicketId\":\"\",\"goods_info\":" + goods + "}]}");
    }

    @Test
    public void theCartKeepsToStockLimitsAndItsOwnLines() throws IOException {
        // The same add of 3 of spec 1000g succeeds once and then fails on stock, so the line holds
        // 3, as checked below.
        assertEquals("ok", call(st, "/shopping-cart/add", "data", "{\"goods_id\":\"1001\",\"goods_amount\":\"3\",\"goods_pro_rel1\":\"1000g\"}"));
        assertEquals("对不起！当前库存不足", call(st, "/shopping-cart/add", "data", "{\"goods_id\":\"1001\",\"goods_amount\":\"3\",\"goods_pro_rel1\":\"1000g\"}"));
        // 201 is over the per-item limit of 200, even though this request names the field amount,
        // not goods_amount.
        assertEquals("单个商品最多购买200件", call(st, "/shopping-cart/add", "data", "{\"goods_id\":\"2002\",\"amount\":\"201\"}"));
        assertEquals("该商品暂不能购买", call(st, "/shopping-cart/add", "data", "{\"goods_id\":\"1003\",\"goods_amount\":\"1\"}"));
        // Goods 1001 needs a spec; without goods_pro_rel1 the add is refused.
        assertEquals("请选择商品规格", call(st, "/shopping-cart/add", "data", "{\"goods_id\":\"1001\",\"goods_amount\":\"1\"}"));
        assertEquals(3, s.domain(Cart.class).of(me.id).get(0).amount);

        // A second account with an empty cart can neither add trade-up goods nor delete a line
        // that belongs to me.
        String other = ticket(s.addAccount("13900000001", "123456", "另一位").username);
        assertEquals("购物车中没有可参与换购的商品", call(other, "/discount/addDiscountGoodsToShoppingcat", "goodsIds", "1002"));
        assertEquals("购物车中没有该商品", call(other, "/shopping-cart/delete", "data", s.domain(Cart.class).of(me.id).get(0).id));
        assertEquals("ok", call(st, "/discount/addDiscountGoodsToShoppingcat", "goodsIds", "1002"));
        // Only one trade-up item is allowed per cart, so a second one after 1002 is refused.
        assertEquals("换购商品大于1个", call(st, "/discount/addDiscountGoodsToShoppingcat", "goodsIds", "3002"));

        // Dropping the second SKU's stock to 2, below the line's 3, must turn the line's
        // shopcart_flag false; the 1 counts the single trade-up item.
        s.goods("1001").skus.get(1).stock = 2;
        JsonObject lines = reply(st, "/shopping-cart/list").getAsJsonObject("data");
        assertEquals("false 1", lines.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("item_list").get(0).getAsJsonObject()
                .get("shopcart_flag").getAsString() + " " + lines.get("shopCatdiscountGoodsLen"));
    }

    @Test
    public void quotesChargeExpressTaxAndTheFittingCoupon() throws IOException {
        // Two of 1001-1 quote 204.00 with ticket id -1; the submitted order for the same goods
        // carries UC100011 and is paid 194.00 (50000 - 30600 cents) in the payment test.
        assertEquals("ok", quote("-1", goods("1001", "1001-1", "2", "")));
        assertEquals("204.00", reply.getAsJsonObject("data").get("orders_amount").getAsString());
        assertEquals("ok", quote("", goods("1001", "1001-1", "3", "")));
        assertEquals("264.00", reply.getAsJsonObject("data").get("orders_amount").getAsString());
        assertEquals("ok", quote("", goods("2001", "2001-2", "1", "")));
        // Goods 2001 is cross-border, as the real-name check below shows; its quote is 460.59.
        assertEquals("460.59", reply.getAsJsonObject("data").get("orders_amount").getAsString());
        // A coupon that does not fit the order is refused by name rather than skipped.
        assertEquals("该优惠券不可用", quote("UC100013", goods("1001", "1001-1", "3", "")));
        assertEquals("商品价格有误", quote("", goods("1002", "1002-1", "1", "19.90")));
        // Six units are more than SKU 1001-2 holds.
        assertEquals("对不起！当前库存不足", quote("", goods("1001", "1001-2", "6", "")));
        // A deliver_id that is not one of the account's addresses is refused with the address
        // prompt.
        assertEquals("请选择收货地址", call(st, "/order/confirm", "data", "{\"deliver_id\":\"A999\",\"goods_info\":" + goods("1001", "1001-1", "1", "") + "}"));

        // Cross-border goods need real-name certification at submit; the quote above did not ask
        // for it.
        assertEquals("购买跨境商品请先完成实名认证", submit(goods("2001", "2001-1", "1", "")));
        // The two ID numbers differ only in the last character, the check digit of an 18-digit
        // resident ID: 0 fails the check and X passes.
        assertEquals("身份证号码校验不符", call(st, "/commitCertifyLocal", "source", "2", "realName", "张三", "certypeNumber", "330106199001011230"));
        assertEquals("ok", call(st, "/commitCertifyLocal", "source", "2", "realName", "张三", "certypeNumber", "33010619900101123X"));
        assertEquals("ok", submit(goods("2001", "2001-1", "1", "")));
        // Submit takes stock off at once, before any payment.
        assertEquals(7, s.goods("2001").skus.get(0).stock);
    }

    @Test
    public void ordersArePaidOnceFromEnoughBalanceBeforeTheyClose() throws IOException {
        // Submitting two of 1001-1 lowers that SKU's stock to 18 and attaches coupon UC100011.
        assertEquals("ok", submit(goods("1001", "1001-1", "2", "")));
        Orders.Order late = s.domain(Orders.class).orders.get(0);
        assertEquals("UC100011 18", late.coupon + " " + s.goods("1001").skus.get(0).stock);
        // 31 minutes is past the order's time to pay, so canPayTimes is 0 and paying answers that
        // the order is closed.
        s.advanceClock(31 * 60 * 1000);
        assertEquals("ok", call(st, "/order/canPayTimes", "order_no", late.no));
        assertEquals(0, reply.getAsJsonObject("data").get("canPayTimes").getAsInt());
        assertEquals("订单已关闭", call(st, "/pay/order", "order_no", late.no, "account_type", "002"));
        // Closing sets status 5 and puts the two units back, raising the stock to 20.
        assertEquals("5 20", late.status + " " + s.goods("1001").skus.get(0).stock);

        // Puts two of 1001-1 in the cart so the check below shows that submitting removes the
        // ordered line.
        s.domain(Cart.class).put(s, me.id, "1001", "1001-1", 2, false);
        assertEquals("ok", submit(goods("1001", "1001-1", "2", "")));
        Orders.Order x = s.domain(Orders.class).orders.get(1);
        assertTrue(s.domain(Cart.class).of(me.id).isEmpty());
        assertEquals("UC100011", x.coupon);
        // Balances are in cents: 10000 is 100.00, short of the 194.00 due.
        s.domain(Pay.class).setBalance(me, 10000);
        assertEquals("账户余额不足，请充值", call(st, "/pay/order", "order_no", x.no, "account_type", "002"));
        // Another account is told the order does not exist, so orders are looked up per account.
        assertEquals("订单不存在", call(ticket(s.addAccount("13900000001", "123456", "另一位").username), "/pay/order", "order_no", x.no, "account_type", "002"));
        // WeChat pay info only prepares a payment; the order stays unpaid and is paid from the
        // balance below.
        assertEquals("ok", call(st, "/pay/wx-pay-info", "order_no", x.no, "user_ip", ""));
        assertTrue(reply.getAsJsonObject("data").get("pay_info").getAsString().contains("\"prepayid\""));
        s.domain(Pay.class).setBalance(me, 50000);
        assertEquals("ok", call(st, "/pay/order", "order_no", x.no, "account_type", "002"));
        // A second payment of the same order is refused, so the balance is charged only once.
        assertEquals("订单已支付", call(st, "/pay/order", "order_no", x.no, "account_type", "002"));
        // Status 2 is paid, and 50000 - 19400 = 30600 cents are left.
        assertEquals("2 30600", x.status + " " + s.domain(Pay.class).balance(me));
    }

    @Test
    public void onlyArrivedGoodsOfAPaidOrderSplitOffAndFreePostageSplitsAtOnce() throws IOException {
        // Two lines: 1001 x3 is item 0 and has arrived; 1004 x1 is item 1 and has not.
        assertEquals("ok", submit(goods("1001", "1001-1", "3", "", "1004", "1004-1", "1", "")));
        Orders.Order x = s.domain(Orders.class).orders.get(0);
        String arrived = x.items.get(0).itemId, waiting = x.items.get(1).itemId;
        // An unpaid order cannot be split; setting status 2 directly makes it paid without a
        // payment call.
        assertEquals("该订单不能拆单", call(st, "/order/splitExpressAmount", "order_no", x.no, "itemIds", arrived));
        x.status = 2;
        // The refusal names the goods that are still waiting.
        assertEquals("有机绿茶 尚未到货", call(st, "/order/splitExpressAmount", "order_no", x.no, "itemIds", waiting));
        // An item id that is not in the order counts as no selection at all.
        assertEquals("请选择需要拆单的商品 !", call(st, "/order/payedDoSplit", "order_no", x.no, "itemIds", "nothing"));
        assertEquals("ok", call(st, "/order/splitExpressAmount", "order_no", x.no, "itemIds", arrived));
        // The split's postage for the arrived item is 0, so it splits off at once with nothing to
        // pay.
        assertEquals(0, reply.getAsJsonObject("data").get("amount").getAsInt());
        assertEquals("ok", call(st, "/order/payedDoSplit", "order_no", x.no, "itemIds", arrived));
        assertEquals("ok", call(st, "/order/detail/" + x.no));
        // After the split the detail reports splitFlag 0, and the original order keeps one item.
        assertEquals("0 1", reply.getAsJsonObject("data").get("splitFlag").getAsString() + " " + x.items.size());
    }
}
