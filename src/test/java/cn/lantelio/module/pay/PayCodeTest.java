/*
 * Tests the pay code page under Mine. Each test opens the page, reads the code it shows, and has
 * the back end's Store charge that code as a till would; it then checks the result page, the
 * balance and the server's rules for codes. A code begins with the two-digit pay way (10 for the
 * balance, 20 for Alipay) and ends with the account id. ZalnolixPayCodeAlgorithm derives the code
 * from the account's secret, which Store keeps. stopTimers() restarts RxJava's schedulers after
 * each test.
 */
package cn.lantelio.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lantelio.MainActivity;
import cn.lantelio.module.pay.algorithm.ZalnolixPayCodeAlgorithm;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;
import cn.lantelio.server.Store;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** Mine → 付款码: the code from the account's secret, a store's till charging it, the result. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {
    /**
     * The signed-in account, set afresh for each test by StoreScreens.signIn().
     */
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

    /** The page's code and poll timers outlive the test (its activities are not destroyed): stop them. */
    @After
    public void stopTimers() {
        // shutdown() stops RxJava's shared scheduler threads and with them the page's timers;
        // start() brings the schedulers back for the next test.
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
    }

    private static Store store() {
        // Store belongs to the current state, so it is fetched on each use instead of being kept
        // across resets.
        return BackEnd.state().domain(Store.class);
    }

    private static PayActivity openPayCode() {
        MainActivity main = StoreScreens.main();
        Fragment mine = StoreScreens.tab(main, R.id.rbMainMine);
        StoreScreens.tap(mine.getView(), R.id.rlPayCode);
        PayActivity pay = (PayActivity) App.awaitNext("the pay code page");
        RecyclerView list = pay.findViewById(R.id.rvPayWay);
        // Four items in the list plus a non-empty code text means the page has loaded both the
        // code and its pay ways.
        App.waitUntil("the pay code and the three pay ways", () -> list.getAdapter().getItemCount() == 4
                && ((TextView) pay.findViewById(R.id.tvPayBarCodeText)).length() > 0, pay);
        return pay;
    }

    /** The digits a user shows the cashier: 查看数字 opens the bar code page with the whole code. */
    private static String shownCode(PayActivity pay) {
        StoreScreens.tap(pay.findViewById(R.id.rvPayWay), R.id.tvPayShowCode);
        BarCodeActivity bar = (BarCodeActivity) App.awaitNext("the bar code page");
        // The bar code page groups the digits with spaces; removing them gives the code a till
        // would scan.
        return ((TextView) bar.findViewById(R.id.tvBarCode)).getText().toString().replace(" ", "");
    }

    @Test
    public void aStorePaymentWithTheCodeShowsItsResult() {
        BackEnd.state().domain(Pay.class).setBalance(user, 10000L);
        PayActivity pay = openPayCode();
        ((cn.lantelio.widget.BKToolbar) pay.findViewById(R.id.bkToolbar)).getBtnRight().performClick(); // 使用须知
        WebUrlActivity notes = (WebUrlActivity) App.awaitNext("the pay-code notes");
        // The toolbar's right button opens the usage notes as a web page with this title.
        assertEquals("http://cdn.shop.example/ui/mobile/html/martOrderList.html", shadowOf((WebView) notes.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("使用须知", ((cn.lantelio.widget.BKToolbar) notes.findViewById(R.id.tbBKToolbar)).getTvTitle().getText().toString());
        String code = shownCode(pay);
        // The balance is the default pay way, so the code begins with 10; it ends with the account
        // id.
        assertTrue(code, code.startsWith("10") && code.endsWith(user.id));
        assertTrue(((TextView) pay.findViewById(R.id.tvPayBarCodeText)).getText().toString().startsWith("10"));

        // Charges 2580 cents with 300 off at the named store: 2580 - 300 = 2280, shown as ¥22.80
        // and taken from the 10000 balance.
        Store.Order order = store().charge(BackEnd.state(), code, 2580, 300, "人民路店");

        PayResultActivity result = (PayResultActivity) App.awaitNext("the pay result");
        App.waitUntil("the store order", () -> App.visibleText(result).contains(order.orderNo), result);
        String shown = App.visibleText(result);
        assertTrue(shown, shown.contains("¥22.80") && shown.contains("账户余额") && shown.contains("(人民路店)"));
        assertEquals(10000L - 2280L, BackEnd.state().domain(Pay.class).balance(user));
        // Once the store charges, the page opens the result and finishes itself.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anotherPayWayOrTooLittleBalance() {
        PayActivity pay = openPayCode();
        // too little balance: the pay-way drawer offers the others
        store().charge(BackEnd.state(), shownCode(pay), 99_999_00L, 0, "人民路店");
        App.waitUntil("the pay-way drawer", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, pay);
        PopupWindow drawer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) drawer.getContentView().findViewById(R.id.tvMessage)).getText().toString().contains("余额不足"));
        drawer.dismiss();
        // Dismissing the drawer leads on to the failure page.
        App.awaitNext("the failure page");

        // Alipay chosen in the list: a code for pay way 20, the till's order goes to Alipay, which is not paid
        RecyclerView list = pay.findViewById(R.id.rvPayWay);
        // The third item may lie off screen, so the list scrolls and the main looper runs its
        // layout before the view holder is read.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View alipay = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.tvPayWayName)).getText().toString());
        alipay.performClick();
        // Choosing Alipay regenerates the code with prefix 20.
        App.waitUntil("the Alipay code", () -> ((TextView) pay.findViewById(R.id.tvPayBarCodeText)).getText().toString().startsWith("20"), pay);
        store().charge(BackEnd.state(), shownCode(pay), 1000, 0, "人民路店");
        PayResultActivity result = (PayResultActivity) App.awaitNext("the pay result");
        assertTrue(result.findViewById(R.id.llPayFailure).isShown());
        // A failed Alipay payment passes no OrderOn extra to the result page.
        assertNull(result.getIntent().getStringExtra("OrderOn"));
    }

    @Test
    public void theServerTakesOnlyACurrentCodeOfAKnownAccount() {
        openPayCode();
        State state = BackEnd.state();
        String key = store().secrets.get(user.id);
        // The minute slot the code was generated in, taken from wall time, while the server judges
        // codes by State's own clock.
        long slot = System.currentTimeMillis() / 60_000;
        String code = ZalnolixPayCodeAlgorithm.getPayCode(key, 10, user.id)[0];
        // Four codes are refused: a wrong pay-way prefix, a code from another secret, one digit
        // too many, and a bare prefix. Each must throw without creating an order.
        for (String bad : new String[] {"40" + code.substring(2), ZalnolixPayCodeAlgorithm.getPayCode(key + "x", 10, user.id)[0],
                code + "9", "10"}) {
            try {
                store().charge(state, bad, 100, 0, "人民路店");
                fail("charged " + bad);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
        // the server's clock in the middle of the slot after the code's own: still good; one slot later: expired
        state.advanceClock((slot + 1) * 60_000 + 30_000 - state.now());
        state.domain(Pay.class).setBalance(user, 0);
        // A current code with no balance still creates an order, marked with payStatus 2.
        assertEquals("2", store().charge(state, code, 100, 0, "人民路店").payStatus); // no balance: failed
        // One more minute puts the code two slots behind, which is past its validity.
        state.advanceClock(60_000);
        try {
            store().charge(state, code, 100, 0, "人民路店");
            fail("an expired code charged");
        } catch (IllegalArgumentException expected) {
            // Only the failed no-balance charge created an order; the refused codes and the
            // expired one left none.
            assertEquals(1, store().orders.size());
        }
    }
}
