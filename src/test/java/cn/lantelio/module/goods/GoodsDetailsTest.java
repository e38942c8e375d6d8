/*
 * Exercises the details screen of 坚果礼盒 from end to end and holds helpers that the other goods
 * tests reuse. One helper gives the goods a second spec with four SKUs, one opens the details from
 * the first banner, and three drive the spec popup: they find the popup that is showing, tick a
 * choice by its text and press confirm. The test chooses specs and quantity, adds to the cart,
 * buys now, and finally asks for an arrival notice on the sold-out pair. It checks toasts,
 * on-screen text, the back end's cart and the confirm order screen's intent data.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** Goods details — prices, specs and quantity, add to cart, buy now, arrival notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GoodsDetailsTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** 坚果礼盒 with two specs (规格 × 包装); 1000g 礼盒 is sold out. */
    static State.Goods twoSpecs() {
        // The goods' existing first spec supplies the first value of each SKU built below.
        State.Goods g = BackEnd.state().goods("G1001");
        State.Spec pack = new State.Spec();
        pack.name = "包装";
        pack.values.addAll(Arrays.asList("袋装", "礼盒"));
        g.specs.add(pack);
        // The seeded SKUs are removed, so only the four built below exist.
        g.skus.clear();
        // Rows follow the first spec's values and columns run 袋装 then 礼盒: 1001-01 has 8 and
        // 1001-11 has none.
        int[][] stock = {{20, 8}, {5, 0}};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                State.Sku k = new State.Sku();
                // An id is 1001- followed by the first spec's index and then the package index, so
                // 1001-01 is the first value with 礼盒.
                k.id = "1001-" + i + j;
                k.props.addAll(Arrays.asList(g.specs.get(0).values.get(i), pack.values.get(j)));
                k.stock = stock[i][j];
                // Prices in cents are 9800 for 00, 10800 for 01, 17800 for 10 and 18800 for 11;
                // 10800 shows as ￥108.00 in the quote.
                k.price = 9800 + 8000 * i + 1000 * j;
                g.skus.add(k);
            }
        }
        return g;
    }

    /** The details screen of 坚果礼盒, opened from the home page's first banner. */
    static Activity details(MainActivity main) {
        Browse.waitText(main, "坚果礼盒");
        Browse.tapFirstBanner(main);
        Activity details = App.awaitNext("the goods details");
        assertTrue(details instanceof CommodityParticularsActivity);
        Browse.waitText(details, "每日坚果 30 袋");
        return details;
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test when no popup has been shown or the latest one is closed.
        assertTrue(p != null && p.isShowing());
        return p.getContentView();
    }

    static void choose(View popup, String value) {
        // Gives the popup time before its choices are searched.
        Browse.pause(20);
        for (RadioButton b : Browse.all(popup, RadioButton.class)) {
            // The whole button text must equal the value, and the first match is clicked.
            if (b.getText().toString().equals(value)) {
                b.performClick();
                return;
            }
        }
        // Reached only when no radio button's text equals the value.
        throw new AssertionError("no choice " + value);
    }

    static void confirm(View popup) {
        popup.findViewById(R.id.confirm_btn).performClick();
        // Gives the confirm's toast or reply time to appear before the caller checks it.
        Browse.pause(50);
    }

    @Test
    public void specsQuantityAddToCartBuyNowAndArrivalNotice() {
        twoSpecs();
        App.signIn("13800000000");
        MainActivity main = Browse.main();
        Activity details = details(main);
        String shown = App.visibleText(details);
        assertTrue(shown, shown.contains("￥98.00") && shown.contains("￥88.20") && shown.contains("市场价￥128.00"));

        details.findViewById(R.id.btComParAAddCart).performClick();
        View pop = popup();
        confirm(pop);
        // With nothing chosen the toast is 请选择; after only 500g is chosen it names the missing 包装.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        choose(pop, "500g");
        confirm(pop);
        assertEquals("请选择包装", ShadowToast.getTextOfLatestToast());
        choose(pop, "礼盒");
        // 500g 礼盒 is 1001-01 with stock 8, and its remaining count may show either on the details
        // or in the popup.
        assertTrue(App.visibleText(details).contains("剩余 ：8件") || Browse.text(pop, "剩余 ：8件") != null);
        // Two plus taps take the quantity from 1 to 3, which matches the badge and cart tab counts
        // below.
        pop.findViewById(R.id.add_textview).performClick();
        pop.findViewById(R.id.add_textview).performClick();
        confirm(pop);
        App.waitUntil("the cart badge", () -> "3".contentEquals(((android.widget.TextView) details.findViewById(R.id.tvComParAShopCartCount)).getText()), details);
        App.waitUntil("the cart tab's count", () -> "购物车(3)".contentEquals(((android.widget.TextView) main.findViewById(R.id.rbMainShopCart)).getText()), main);
        // The cart holds one line for the chosen SKU.
        assertEquals("1001-01", BackEnd.state().domain(Cart.class).lines.get(0).skuId);

        details.findViewById(R.id.btComParABuyNow).performClick();
        Activity confirm = App.awaitNext("the confirm order screen");
        assertTrue(confirm instanceof ConfirmOrderActivity);
        JsonObject line = new JsonParser().parse(confirm.getIntent().getStringExtra("data")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("1001", line.get("goods_id").getAsString());
        // Buy now carries the quantity already set in the popup, 3.
        assertEquals(3, line.get("amount").getAsInt());
        assertEquals("1001-00", line.get("goods_pro_rel1").getAsString());
        assertEquals("1001-11", line.get("goods_pro_rel2").getAsString());
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("x3\n￥108.00\n坚果礼盒"), confirm);

        // the sold-out 1000g 礼盒: its button asks for an arrival notice
        details.findViewById(R.id.rlComParSelectedLayout).performClick();
        pop = popup();
        // 1000g with 礼盒 is 1001-11, the SKU with stock 0.
        choose(pop, "1000g");
        choose(pop, "礼盒");
        assertEquals("到货通知", ((android.widget.Button) pop.findViewById(R.id.confirm_btn)).getText().toString());
        confirm(pop);
        // The confirm button, now labelled 到货通知, subscribes instead of buying, and the wait ends
        // on the success toast.
        App.waitUntil("the notice's answer", () -> "订阅成功，到货后将通知您".equals(ShadowToast.getTextOfLatestToast()), details);
    }
}
