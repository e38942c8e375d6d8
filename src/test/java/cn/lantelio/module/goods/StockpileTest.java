/*
 * Drives the stockpile (bidding) purchase end to end under Robolectric, against an in-process
 * BackEnd whose state each test edits before it opens any screen. stockpileScreen signs in, points
 * the first home banner at goods G1004, picks its 250g spec and returns the stockpile activity.
 * The tests then enter bids and check the toasts, the match count, the cart line the back end
 * stores, the confirm order's intent data and the placed order's price. BackEnd starts once per
 * class and is reset before each test, so edits such as saleType or vip last for one test only.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Orders;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.Buying;

/** A stockpile goods bid for by delivery day — calendar, suggested bid, bids, quantity → cart or confirm order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StockpileTest {

    /**
     * Starts the back end once for the whole class; reset() at the next hook restores its state
     * before each test.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** 有机绿茶 (250g, 12 in stock, ￥128) sold by bidding, on the home page's first banner: its stockpile screen. */
    private static Activity stockpileScreen() {
        // Both edits are made before any screen is opened, so every screen built afterwards reads
        // the changed goods and banner.
        BackEnd.state().goods("G1004").saleType = 0;
        BackEnd.state().banners.get(0).code = "G1004";
        App.signIn("13800000000");
        MainActivity main = Browse.main();
        // Waiting for a known goods name makes sure the home data has arrived before the banner is
        // tapped.
        Browse.waitText(main, "坚果礼盒");
        Browse.tapFirstBanner(main);
        Activity details = App.awaitNext("the goods details");
        Browse.waitText(details, "明前绿茶");
        // Buy-now opens the spec popup; choosing 250g and confirming leads to the stockpile
        // screen, as the instanceof check below confirms.
        details.findViewById(R.id.btComParABuyNow).performClick();
        android.view.View pop = GoodsDetailsTest.popup();
        GoodsDetailsTest.choose(pop, "250g");
        GoodsDetailsTest.confirm(pop);
        Activity stockpile = App.awaitNext("the stockpile screen");
        assertTrue(stockpile instanceof StockpileGoodsActivity);
        return stockpile;
    }

    /** The details hand a VIP on as a VIP: the bid settles at the member's price, without the guide's share. */
    @Test
    public void aVipsBidSettlesAtTheMembersPrice() {
        // The VIP flag is set before stockpileScreen, so the screens it opens see a VIP account.
        BackEnd.state().account("13800000000").vip = true;
        Activity stockpile = stockpileScreen();
        EditText bid = stockpile.findViewById(R.id.etStockpileGoodsPrice);
        // Waits for the suggested bid first, so the setText below replaces it rather than being
        // overwritten when the suggestion arrives later.
        App.waitUntil("the suggested bid", () -> "127.00".contentEquals(bid.getText()), stockpile);
        bid.setText("130");
        assertEquals("结算价：￥130.00（免税）",
                ((android.widget.TextView) stockpile.findViewById(R.id.tvStockpileGoodsAccountPrice)).getText().toString());
    }

    @Test
    public void calendarBidsToCartAndConfirmOrder() {
        Activity stockpile = stockpileScreen();

        // the first sale day's suggested bid: ￥127 (the price less ￥1 a day)
        EditText bid = stockpile.findViewById(R.id.etStockpileGoodsPrice);
        App.waitUntil("the suggested bid", () -> "127.00".contentEquals(bid.getText()), stockpile);
        // An empty bid is rejected with a toast as soon as the text changes, with no wait.
        bid.setText("");
        assertEquals("出价不能为空", ShadowToast.getTextOfLatestToast());
        bid.setText("100");
        // A bid of ￥100 matches no goods, so the add-to-cart tap below is refused with a toast
        // instead of creating a line.
        App.waitUntil("no goods matched", () -> "0".contentEquals(((android.widget.TextView) stockpile.findViewById(R.id.tvStockpileGoodsBidMatchNum)).getText()), stockpile);
        stockpile.findViewById(R.id.llStockpileGoodsAddCart).performClick();
        assertEquals("当前出价商品匹配数为0，请重新出价", ShadowToast.getTextOfLatestToast());
        bid.setText("130");
        // At ￥130 all 12 units in stock match.
        App.waitUntil("12 matched", () -> "12".contentEquals(((android.widget.TextView) stockpile.findViewById(R.id.tvStockpileGoodsBidMatchNum)).getText()), stockpile);
        stockpile.findViewById(R.id.llStockpileGoodsAddCart).performClick();
        // The add reaches the back end asynchronously, so the cart's state is polled rather than
        // checked at once.
        App.waitUntil("the cart line", () -> BackEnd.state().domain(Cart.class).lines.size() == 1, stockpile);
        Cart.Line line = BackEnd.state().domain(Cart.class).lines.get(0);
        assertEquals("1004-1", line.skuId);
        assertEquals("130.00", line.userPrice);
        assertEquals(1, line.amount);

        // the cart prices the line at the bid (the SKU's price is ￥128) and settles it at the bid
        stockpile.findViewById(R.id.rlStockpileShopCart).performClick();
        // The shop-cart button on the stockpile screen opens the cart, which shows the line at the
        // bid.
        Activity cart = App.awaitNext("the cart");
        App.waitUntil("the cart's line", () -> App.visibleText(cart).contains("有机绿茶"), cart);
        assertTrue(App.visibleText(cart), App.visibleText(cart).contains("￥130.00"));
        Buying.tap(cart.findViewById(R.id.rBtnSelectAll));
        Buying.tap(cart.findViewById(R.id.btnGoPayment));
        Activity settled = App.awaitNext("the confirm order screen");
        App.waitUntil("the quote at the bid", () -> App.visibleText(settled).contains("商品金额\n￥130.00"), settled);
        // The cart and settlement screens are closed, so the next steps act on the stockpile
        // screen again.
        settled.finish();
        cart.finish();

        // Its share popup, through the umeng stand-in
        ShareTest.installWeChat();
        // The share path is prepared through ShareTest just above, so the share result dialog can
        // report success.
        stockpile.findViewById(R.id.ll_stockpileGoods_share).performClick();
        ShareTest.shareToWeChat(stockpile);
        App.waitUntil("the share's result", () -> ShareTest.dialogText().contains("分享成功"), stockpile);

        // Buy-now bypasses the cart: the confirm screen gets a JSON array in its "data" extra,
        // whose first element carries the reserve id, the bid and the send date.
        stockpile.findViewById(R.id.tvStockpileGoodsBuyNow).performClick();
        Activity confirm = App.awaitNext("the confirm order screen");
        assertTrue(confirm instanceof ConfirmOrderActivity);
        JsonObject order = new JsonParser().parse(confirm.getIntent().getStringExtra("data")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("1004-1", order.get("goods_reserve_id").getAsString());
        assertEquals("130.00", order.get("userPrice").getAsString());
        // The send date equals the cart line's, so both paths carry the same selected sale day.
        assertEquals(line.sendDate, order.get("sendDate").getAsString());

        // the order placed, leaving the pay screen closes the stockpile screen too
        App.waitUntil("the quote at the bid", () -> App.visibleText(confirm).contains("商品金额\n￥130.00"), confirm);
        confirm.findViewById(R.id.submit_btn).performClick();
        Activity pay = App.awaitNext("the pay screen");
        // The order item's price is stored in cents: ￥130.00 becomes 13000.
        assertEquals(13000, BackEnd.state().domain(Orders.class).orders.get(0).items.get(0).price);
        assertTrue(pay instanceof cn.lantelio.module.order.PayOrderActivity);
        // The back key is sent straight to the pay activity's onKeyDown; the stockpile screen must
        // then be finishing.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(stockpile.isFinishing());
    }
}
