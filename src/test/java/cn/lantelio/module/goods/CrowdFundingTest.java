/*
 * Checks a crowdfunding goods screen that is reached from the home page's first banner. One helper
 * adds the goods and its banner to the back end's state, and another opens the screen and waits
 * for the description. Each test then taps the buy area and follows either the level refusal toast
 * or the spec popup through to the confirm order screen, whose intent data and quote it checks.
 * Changes to the account's level and to the goods' SKUs are made before the screen is opened or
 * reopened.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** A crowdfunding goods — only members of its level may buy it; one who may goes on to the confirm order screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CrowdFundingTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** Its screens reload on a login (cn.lantelio.login.success); later tests' logins don't reach them. */
    @After
    public void leave() {
        App.closeAll();
    }

    /** 智能音箱, crowdfunding for 银卡 members and up, on the home page's first banner. */
    static State.Goods crowdfundingOnTheFirstBanner() {
        State.Goods g = new State.Goods();
        g.id = "4001";
        g.no = "G4001";
        g.name = "智能音箱";
        g.describe = "众筹目标 1000 台";
        g.categoryId = "12";
        g.channelType = 4;
        g.channelId = "zc";
        g.minLevel = 1;
        // Prices are in cents: 19900 shows as ￥199.00 in the confirm order quote.
        g.price = 19900;
        g.marketPrice = 29900;
        g.sales = 30;
        // This is one SKU with stock 70 and no props, so the first test confirms the popup without
        // choosing anything.
        State.Sku k = new State.Sku();
        k.id = "4001-0";
        k.stock = 70;
        k.price = 19900;
        g.skus.add(k);
        BackEnd.state().goods.add(g);
        State.Banner b = new State.Banner();
        b.place = "top";
        b.type = "3";
        b.code = g.no;
        b.name = g.name;
        // Inserted at index 0 so that Browse.tapFirstBanner lands on this banner and not on the
        // seeded ones; the banner's code carries the goods' no, G4001, not its id.
        BackEnd.state().banners.add(0, b);
        return g;
    }

    private static Activity open(MainActivity main) {
        // 坚果礼盒 appearing shows the home page has loaded, so the banner tap has something to hit.
        Browse.waitText(main, "坚果礼盒");
        Browse.tapFirstBanner(main);
        Activity crowd = App.awaitNext("the crowdfunding screen");
        assertTrue(crowd instanceof CrowdFundingActivity);
        Browse.waitText(crowd, "众筹目标 1000 台");
        return crowd;
    }

    @Test
    public void memberLevelDecidesWhoMayBuyIt() {
        crowdfundingOnTheFirstBanner();
        App.signIn("13800000000");
        MainActivity main = Browse.main();
        Activity crowd = open(main);
        // Gives the screen time to finish loading the goods before the buy tap.
        Browse.pause(500);
        crowd.findViewById(R.id.buy_layout).performClick();
        // The account's level is below the goods' minLevel of 1, so buying is refused with a
        // toast.
        assertEquals("你当前会员等级不能购买此商品", ShadowToast.getTextOfLatestToast());

        // Its share offers the platforms (umeng's own list)
        crowd.findViewById(R.id.share_layout).performClick();
        android.app.AlertDialog platforms = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("WEIXIN", platforms.getListView().getAdapter().getItem(0).toString());
        // Dismissed so the dialog does not sit over the screen for the rest of the test.
        platforms.dismiss();

        // The level is raised to the goods' minLevel, and the screen is then finished and reopened
        // so the next buy tap runs on a freshly loaded screen.
        BackEnd.state().account("13800000000").levelNum = 1;
        crowd.finish();
        crowd = open(main);
        Browse.pause(500);
        crowd.findViewById(R.id.buy_layout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // One tap on the plus raises the quantity from 1 to 2, which is the amount the confirm
        // order line then carries.
        pop.getContentView().findViewById(R.id.add_textview).performClick();
        pop.getContentView().findViewById(R.id.confirm_btn).performClick();
        Activity confirm = App.awaitNext("the confirm order screen");
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // The data extra is a JSON array of order lines, and its first line is this goods.
        JsonObject line = new JsonParser().parse(confirm.getIntent().getStringExtra("data")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("4001", line.get("goods_id").getAsString());
        assertEquals("2", line.get("amount").getAsString());
        // x2 at ￥199.00 combines the chosen quantity with the price of 19900 cents.
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("x2\n￥199.00\n智能音箱"), confirm);
    }

    @Test
    public void specsChosenInThePopupGoToTheConfirmOrder() {
        // 2 colours × 2 versions; 黑色 高配版 is sold out, 白色 高配版 has 2 left
        State.Goods g = crowdfundingOnTheFirstBanner();
        // The single SKU without props is dropped and replaced by one SKU for each colour and
        // version pair.
        g.skus.clear();
        String[][] specs = {{"颜色", "黑色", "白色"}, {"版本", "标准版", "高配版"}};
        for (String[] sp : specs) {
            State.Spec spec = new State.Spec();
            spec.name = sp[0];
            spec.values.addAll(Arrays.asList(sp[1], sp[2]));
            g.specs.add(spec);
        }
        // stock[i][j] belongs to colour i and version j: 黑色 标准版 5, 黑色 高配版 0, 白色 标准版 3, 白色 高配版 2.
        int[][] stock = {{5, 0}, {3, 2}};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                State.Sku k = new State.Sku();
                // Ids run from 4001-1 to 4001-4 in loop order; for 白色 高配版, i=1 and j=1 give
                // 4001-4.
                k.id = "4001-" + (2 * i + j + 1);
                k.props.addAll(Arrays.asList(specs[0][1 + i], specs[1][1 + j]));
                k.stock = stock[i][j];
                // Price depends only on the version: 19900 for 标准版, and 19900 + 6000 = 25900 for
                // 高配版.
                k.price = 19900 + 6000 * j;
                g.skus.add(k);
            }
        }
        BackEnd.state().account("13800000000").levelNum = 1;
        App.signIn("13800000000");
        Activity crowd = open(Browse.main());
        Browse.pause(500);
        crowd.findViewById(R.id.buy_layout).performClick();
        View pop = GoodsDetailsTest.popup();
        GoodsDetailsTest.confirm(pop);
        // Confirming with nothing chosen, then with only a colour, then with the sold-out 黑色 高配版
        // pair gives three different toasts, in that order.
        assertEquals("请选择商品规格!", ShadowToast.getTextOfLatestToast());
        GoodsDetailsTest.choose(pop, "黑色");
        GoodsDetailsTest.confirm(pop);
        assertEquals("请选择版本", ShadowToast.getTextOfLatestToast());
        GoodsDetailsTest.choose(pop, "高配版");
        GoodsDetailsTest.confirm(pop);
        assertEquals("商品库存不足，请重新选择商品!", ShadowToast.getTextOfLatestToast());

        // Switching the colour keeps 高配版 chosen, so the pair becomes 白色 高配版 and its 25900 cents
        // show as ￥259.00.
        GoodsDetailsTest.choose(pop, "白色");
        assertEquals("￥259.00", ((TextView) pop.findViewById(R.id.goods_price_textview)).getText().toString());
        // Three plus taps would take 1 to 4, but 白色 高配版 has stock 2, and the quote below expects
        // x2.
        for (int i = 0; i < 3; i++) pop.findViewById(R.id.add_textview).performClick();
        GoodsDetailsTest.confirm(pop);
        Activity confirm = App.awaitNext("the confirm order screen");
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // the chosen SKU, as many as its stock allows
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("x2\n￥259.00\n智能音箱\n颜色:白色 版本:高配版"), confirm);
    }
}
