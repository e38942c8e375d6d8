/*
 * Exercises the store-order list and detail under Robolectric against a back end that is started
 * once per class and reset, with a signed-in account, before each test. code derives the account's
 * pay code from a per-account secret. pay tops up the balance by exactly the net amount before a
 * till charges that code, so each charge is covered and leaves the balance where it was. The tests
 * check paging, newest-first order, the detail with its discount, and that another account's order
 * stays hidden.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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
import cn.lantelio.module.pay.algorithm.ZalnolixPayCodeAlgorithm;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;
import cn.lantelio.server.Store;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** Mine → 商户订单: the store payments of the account, 20 a page, and one of them in detail. */
@RunWith(RobolectricTestRunner.class)
public class MarketOrdersTest {
    private State.Account user;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        user = StoreScreens.signIn();
    }

    private static Store store() {
        return BackEnd.state().domain(Store.class);
    }

    /** The account's current pay code for pay way 10, as its phone shows it. */
    private static String code(State.Account a) {
        // The secret is made once per account id and kept in the store, so repeated calls derive
        // codes from the same secret.
        store().secrets.putIfAbsent(a.id, "secret-" + a.id);
        // getPayCode returns an array, and only its first entry is used as the code.
        return ZalnolixPayCodeAlgorithm.getPayCode(store().secrets.get(a.id), 10, a.id)[0];
    }

    /** The account tops up its balance with amount cents and a till charges that to its code. */
    private static Store.Order pay(State.Account a, long amount, long discount) {
        Pay pay = BackEnd.state().domain(Pay.class);
        pay.setBalance(a, pay.balance(a) + amount);
        // The till charges amount plus discount, with that discount. For example, 2550 and 450
        // make a 3000 charge that takes 2550 from the balance, shown as ¥25.50 with ¥4.50 off.
        return store().charge(BackEnd.state(), code(a), amount + discount, discount, "门店" + amount);
    }

    @Test
    public void theStoreOrdersPageByPageAndOneInDetail() {
        BackEnd.state().domain(Pay.class).setBalance(user, 0);
        // Orders of 100 to 2100 cents; each is topped up first, so the balance returns to 0 after
        // every one.
        for (int i = 1; i <= 21; i++) pay(user, 100 * i, 0);
        Store.Order last = pay(user, 2550, 450);
        assertEquals("2", store().charge(BackEnd.state(), code(user), 100, 0, "门店失败").payStatus); // no balance left: not listed
        pay(BackEnd.state().addAccount("13900000000", "123456", "别人"), 700, 0);
        user.vip = true; // a VIP: the detail shows the discount
        user.levelNum = 1;

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlMarketOrder);
        MarketOrdersActivity orders = (MarketOrdersActivity) App.awaitNext("the store orders");
        RecyclerView list = orders.findViewById(R.id.rv_market_order_list);
        // The first page holds 20 orders plus one more adapter row.
        App.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 21, orders);
        String shown = App.visibleText(orders);
        assertTrue(shown, shown.contains("¥25.50") && shown.contains("门店2550") && shown.contains("账户余额"));

        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100_000);
        // 22 paid orders of the account (not the failed one, not another account's) and the no-more footer
        App.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 23, orders);

        list.scrollToPosition(0);
        // Idling lets the scroll back to the top lay out row 0 before its holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MarketOrderDetailActivity detail = (MarketOrderDetailActivity) App.awaitNext("the order detail");
        // Row 0 opens the last order made, so the list runs newest first.
        App.waitUntil("the order", () -> App.visibleText(detail).contains(last.orderNo), detail);
        shown = App.visibleText(detail);
        assertTrue(shown, shown.contains("(门店2550)") && shown.contains("¥25.50") && shown.contains("¥4.50") && shown.contains("账户余额"));
    }

    @Test
    public void anotherAccountsOrderIsNotShown() {
        Store.Order other = pay(BackEnd.state().addAccount("13900000000", "123456", "别人"), 700, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketOrderDetailActivity.class).putExtra("order_no", other.orderNo);
        MarketOrderDetailActivity detail = Robolectric.buildActivity(MarketOrderDetailActivity.class, intent).setup().get();
        App.waitUntil("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), detail);
        assertFalse(App.visibleText(detail).contains(other.orderNo));
        // Opening the detail adds no order; the store still holds only the other account's one.
        assertEquals(1, store().orders.size());
    }
}
