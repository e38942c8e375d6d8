/*
 * Drives the cart tab and cart page under Robolectric against an in-process back end, whose state
 * each test seeds through Cart.put and reads back to check what the screens sent. BackEnd.start
 * runs once for the class and BackEnd.reset runs before each test, so every test begins from the
 * same server state. The long test walks one cart through delete, favourite, 换购, recommend,
 * selection and settle in a fixed order, so each step's row positions depend on the steps before
 * it. The other tests cover refused amount edits, the empty cart page and a login started from the
 * cart tab.
 */
package cn.lantelio.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Goods;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.StoreScreens;

/** The cart tab — lines with member prices, delete, move to favourites, 换购, recommend, selection and totals, settle. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    @Test
    public void theCartTabChangesLinesAndSettlesTheSelection() {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        Cart cart = s.domain(Cart.class);
        // Three lines for the seeded user: 1001 ×2, 1002 ×1 and 2001 ×1. The assertions below tie
        // row 0 to the 1001 amount, row 1's favourite to goods 1002 and row 2's delete to 保湿面霜.
        cart.put(s, me.id, "1001", "1001-1", 2, false);
        cart.put(s, me.id, "1002", "1002-1", 1, false);
        cart.put(s, me.id, "2001", "2001-1", 1, false);

        MainActivity main = Buying.main();
        Buying.tap(main.findViewById(R.id.rbMainShopCart));
        App.waitUntil("the cart's lines", () -> App.visibleText(main).contains("宁波保税仓"), main);
        assertTrue(App.visibleText(main), App.visibleText(main).contains("坚果礼盒\n规格:500g\n￥98.00"));
        RecyclerView list = Buying.find(main.findViewById(R.id.rvShopCartContent), RecyclerView.class);
        TextView total = main.findViewById(R.id.tvTotalPrice);
        TextView settle = main.findViewById(R.id.btnGoPayment);

        // Nothing is selected yet, so settling is refused with a toast and no screen opens.
        Buying.tap(settle);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // A delete asks for confirmation first. The wait then checks both the server's cart, now 2
        // lines, and that the name has left the screen.
        Buying.tap(Buying.row(list, 2).findViewById(R.id.deleteLayout));
        Buying.answerYes();
        App.waitUntil("the line deleted", () -> cart.of(me.id).size() == 2 && !App.visibleText(main).contains("保湿面霜"), main);

        // Moving a line to favourites needs no confirmation. The line leaves the cart and goods
        // 1002 becomes the user's only favourite.
        Buying.tap(Buying.row(list, 1).findViewById(R.id.favoriteLayout));
        App.waitUntil("the line moved to favourites", () -> cart.of(me.id).size() == 1 && !App.visibleText(main).contains("口味:原味"), main);
        assertEquals("[1002]", String.valueOf(s.domain(Goods.GoodsState.class).favourites.get(me.id)));

        // With one line left, row 2 is a 换购 offer. Checking it puts goods 1002 back into the cart
        // at the 换购 price of 19.90, so the cart holds 2 lines again.
        Buying.tap(Buying.row(list, 2).findViewById(R.id.ck_discount_item_check));
        App.waitUntil("the 换购 line", () -> cart.of(me.id).size() == 2 && App.visibleText(main).contains("手工曲奇\n换购\n￥19.90"), main);
        // Only one 换购 item may be taken, so checking a second offer is refused with a toast.
        Buying.tap(Buying.row(list, 4).findViewById(R.id.ck_discount_item_check));
        assertEquals("换购商品大于1个", ShadowToast.getTextOfLatestToast());
        // the 换购 bar folds its goods away, the 推荐商品 title staying below it, and brings them back
        int bar = 0;
        while (Buying.row(list, bar).findViewById(R.id.discount_titile_bar_lay_out) == null) bar++;
        // bar is the first row, counted from 0, that holds the 换购 bar; the row checked next is bar
        // + 1, just below it.
        Buying.tap(Buying.row(list, bar).findViewById(R.id.discount_titile_bar_lay_out));
        assertEquals("推荐商品", Buying.find(Buying.row(list, bar + 1), TextView.class).getText().toString());
        Buying.tap(Buying.row(list, bar).findViewById(R.id.discount_titile_bar_lay_out));
        // After the second tap the row below the bar is an offer again, which its check box shows.
        assertTrue(Buying.row(list, bar + 1).findViewById(R.id.ck_discount_item_check) != null);
        Buying.row(list, list.getAdapter().getItemCount() - 2);
        assertTrue(App.visibleText(main), App.visibleText(main).contains("宝宝米粉\n￥59.00"));
        // The recommended goods sit near the end of the list, at itemCount - 2, and a click on
        // that row opens their details screen.
        Buying.row(list, list.getAdapter().getItemCount() - 2).performClick();
        Activity details = App.awaitNext("the recommended goods");
        App.waitUntil("its details", () -> App.visibleText(details).contains("宝宝米粉") && App.visibleText(details).contains("加入购物车"), details);

        // Checking row 0 alone selects the 1001 line: 2 × 98.00 = 196.00.
        Buying.tap(Buying.row(list, 0).findViewById(R.id.rbChild));
        assertEquals("￥196.00", total.getText().toString());
        // One more piece gives 3 × 98.00 = 294.00 and 3 pieces. The total is asserted at once, but
        // the new amount reaches the server's cart later, hence the wait.
        Buying.tap(Buying.row(list, 0).findViewById(R.id.tvAddAmountClick));
        assertEquals("￥294.00 去结算(3)", total.getText() + " " + settle.getText());
        App.waitUntil("the amount kept", () -> cart.of(me.id).get(0).amount == 3, main);
        // Select all adds the 换购 line: 294.00 + 19.90 = 313.90, and 3 + 1 = 4 pieces.
        Buying.tap(main.findViewById(R.id.rBtnSelectAll));
        assertEquals("￥313.90 去结算(4)", total.getText() + " " + settle.getText());

        Buying.tap(settle);
        Activity confirm = App.awaitNext("the confirm screen");
        // The confirm screen receives the selected lines as a JSON string in the "data" extra. The
        // 1001 line carries its amount of 3, and the 换购 line carries its userPrice of 19.90.
        String goods = confirm.getIntent().getStringExtra("data");
        assertTrue(goods, goods.contains("\"goods_id\":\"1001\",\"amount\":\"3\",\"goods_reserve_id\":\"1001-1\""));
        assertTrue(goods, goods.contains("\"goods_id\":\"1002\",\"amount\":\"1\",\"goods_reserve_id\":\"1002-1\",\"sendDate\":\"\",\"userPrice\":\"19.90\""));
        // The confirm screen shows the server's quote rather than the cart's 313.90.
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("共4件商品，合计：￥283.90"), confirm);
    }

    @Test
    public void anAmountIsCheckedAsAnAddChecksItAndOnlyOnTheUsersOwnLines() throws Exception {
        State s = BackEnd.state();
        State.Account me = StoreScreens.signIn();
        Cart cart = s.domain(Cart.class);
        cart.put(s, me.id, "1001", "1001-1", 1, false);
        cart.put(s, s.addAccount("13900000000", "123456", "别人").id, "1001", "1001-1", 1, false);
        // lines.get(0) is the signed-in user's line and lines.get(1) is the other account's line,
        // in the order they were put.
        String mine = cart.lines.get(0).id, others = cart.lines.get(1).id;
        // Each of the four edits is refused with its own message: an amount of zero, 201 (over the
        // limit of 200), one over the SKU's stock, and a line owned by another account. The last
        // assertion shows the amount is still 1 after all four.
        assertEquals("选择的商品数量不能为0", edit(mine, 0));
        assertEquals("单个商品最多购买200件", edit(mine, 201));
        assertEquals("对不起！当前库存不足", edit(mine, s.goods("1001").skus.get(0).stock + 1));
        assertEquals("购物车中没有该商品", edit(others, 2));
        assertEquals(1, cart.lines.get(0).amount);
    }

    private static String edit(String line, int amount) throws Exception {
        // Posts a single-line edit as the signed-in user, with both id and amount sent as JSON
        // strings, and returns the reply's msg.
        return StoreScreens.call("/shopping-cart/edit", "data", "[{\"id\":\"" + line + "\",\"amount\":\"" + amount + "\"}]").get("msg").getAsString();
    }

    @Test
    public void theCartPageFromTheDetailsSendsAnEmptyCartShopping() {
        App.signIn(Buying.USER);
        // ShopCartActivity is started on its own for a signed-in user who has no cart lines.
        Activity page = Robolectric.buildActivity(ShopCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().get();
        // An empty cart shows the buy button and hides llBottomLayout.
        App.waitUntil("the empty cart", () -> page.findViewById(R.id.button_buy) != null && page.findViewById(R.id.button_buy).isShown(), page);
        assertFalse(page.findViewById(R.id.llBottomLayout).isShown());
        // The buy button closes the page itself.
        Buying.tap(page.findViewById(R.id.button_buy));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPasswordLoginFromTheCartTabShowsTheUsersLinesThere() {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        Cart cart = s.domain(Cart.class);
        cart.put(s, me.id, "1001", "1001-1", 2, false); // put in on another phone
        cart.put(s, me.id, "1004", "1004-1", 1, false);
        // The main screen here is opened with no login, so the cart tab offers 登录 instead of
        // lines.
        MainActivity main = StoreScreens.main();
        Buying.tap(main.findViewById(R.id.rbMainShopCart));
        App.waitUntil("the cart's 登录", () -> main.findViewById(R.id.loginTextView) != null && main.findViewById(R.id.loginTextView).isShown(), main);
        Buying.tap(main.findViewById(R.id.loginTextView));
        StoreScreens.passwordLogIn(App.awaitNext("the login screen"));
        // the main screen is singleTask: the one already open takes the login's intent
        new Instrumentation().callActivityOnNewIntent(main, Buying.nextIntent("the main screen after the login"));
        // After the login, the same main screen lists the lines that were put on the server, and
        // 登录 is gone.
        App.waitUntil("the user's lines on the cart tab", () -> App.visibleText(main).contains("坚果礼盒\n规格:500g"), main);
        assertFalse(App.visibleText(main), App.visibleText(main).contains("登录"));
    }
}
