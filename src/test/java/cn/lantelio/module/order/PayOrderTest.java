/*
 * Drives the pay screen in Robolectric against the test back end, from a confirmed order to
 * payment, and checks both what the screen shows and what the back end records. The first test
 * walks one order through a balance that is too small, the recharge offer, a rebuilt screen with
 * more balance, unpaid Alipay and WeChat attempts, and finally payment from the balance. The
 * second builds the screen for an order already past its deadline.
 */
package cn.lantelio.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.R;
import cn.lantelio.module.mine.SplitOrderTest;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.wxapi.WXPayEntryActivity;

/** Pay an order — amount and time left, too small a balance offers recharge, Alipay and WeChat not paid, the balance pays. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Starts the back end once for the class.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Each test starts from a fresh back end, so order lists and balances begin empty.
        BackEnd.reset();
    }

    @Test
    public void payShowsTheOrderOffersRechargeAndPaysFromTheBalanceOnly() {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        Pay pay = s.domain(Pay.class);
        // Balances are in cents, so 10000 shows as 100.00, below the 194.00 order.
        pay.setBalance(me, 10000);

        ConfirmOrderActivity confirm = ConfirmOrderTest.settled("1001", "1001-1", "2");
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("合计：￥194.00"), confirm);
        Buying.tap(confirm.findViewById(R.id.submit_btn));
        PayOrderActivity first = (PayOrderActivity) App.awaitNext("the pay screen");
        App.waitUntil("the amount and the balance", () -> App.visibleText(first).contains("账户余额：￥100.00"), first);
        String shown = App.visibleText(first);
        // The countdown starts just under 30 minutes, so the minutes read 29 and only the seconds
        // vary.
        assertTrue(shown, shown.matches("(?s).*请在29分\\d+秒内完成支付\n应付金额\n¥ 194.00\n.*"));

        Buying.tap(first.findViewById(R.id.btnPay));
        assertEquals("账户余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Buying.answerYes();
        // Accepting recharge opens RechargeAccountActivity with tag 1 and finishes the pay screen.
        Intent recharge = Buying.nextIntent("the recharge screen");
        assertEquals(RechargeAccountActivity.class.getName() + " 1", recharge.getComponent().getClassName() + " " + recharge.getIntExtra("tag", 0));
        assertTrue(first.isFinishing());

        pay.setBalance(me, 50000);
        // The screen is rebuilt from the first one's intent, so it reloads the same order along
        // with the new 500.00 balance.
        PayOrderActivity again = Robolectric.buildActivity(PayOrderActivity.class, first.getIntent()).setup().get();
        App.waitUntil("the new balance", () -> App.visibleText(again).contains("账户余额：￥500.00"), again);
        Orders.Order order = s.domain(Orders.class).orders.get(0);

        Buying.tap(again.findViewById(R.id.llAlipay));
        Buying.tap(again.findViewById(R.id.btnPay));
        App.waitUntil("Alipay not paid", () -> again.findViewById(R.id.llPayFailure).isShown(), again);
        // A failed Alipay attempt leaves the order at status 1, unpaid.
        assertEquals("支付失败 1", ShadowToast.getTextOfLatestToast() + " " + order.status);

        Buying.tap(again.findViewById(R.id.btnPayAgain));
        Buying.tap(again.findViewById(R.id.llWxPay));
        Buying.tap(again.findViewById(R.id.btnPay));
        // WeChat's answer comes back through WXPayEntryActivity before the pay screen shows the
        // failure.
        assertTrue(App.awaitNext("WeChat's answer") instanceof WXPayEntryActivity);
        App.waitUntil("WeChat not paid", () -> again.findViewById(R.id.llPayFailure).isShown(), again);
        assertEquals(1, order.status);

        // btnPayAgain leaves the failure view so another pay way can be chosen.
        Buying.tap(again.findViewById(R.id.btnPayAgain));
        Buying.tap(again.findViewById(R.id.llAccountMoney));
        Buying.tap(again.findViewById(R.id.btnPay));
        App.waitUntil("paid", () -> again.findViewById(R.id.llPaySuccess).isShown(), again);
        // 50000 - 19400 = 30600 cents are left, and status 2 marks the order paid.
        assertEquals("2 30600", order.status + " " + pay.balance(me));
        Buying.tap(again.findViewById(R.id.btnOrderSuccess));
        android.app.Activity detail = App.awaitNext("the order's detail");
        // The detail page must show both the order number and the awaiting-shipment state of a
        // paid order.
        App.waitUntil("the paid order", () -> App.visibleText(detail).contains(order.no) && App.visibleText(detail).contains("待发货"), detail);
    }

    @Test
    public void anOrderPastItsTimeToPayIsClosed() {
        State s = BackEnd.state();
        Orders.Order order = SplitOrderTest.paidOrder(s, s.account(Buying.USER));
        // The order is made unpaid and due in one minute; the clock then moves 61 seconds, so the
        // deadline has passed when the screen opens.
        order.status = 1;
        order.deadline = s.now() + 60_000;
        s.advanceClock(61_000);
        App.signIn(Buying.USER);

        // Only orderno is passed, as the confirm screen does.
        Intent fromConfirm = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtra("orderno", order.no);
        PayOrderActivity screen = Robolectric.buildActivity(PayOrderActivity.class, fromConfirm).setup().get();
        App.waitUntil("the closed order", () -> App.visibleText(screen).contains("订单已关闭\n应付金额"), screen);
        Buying.tap(screen.findViewById(R.id.btnPay));
        // Tapping pay on a closed order shows the timeout toast, and the back end holds status 5.
        assertEquals("订单已超时关闭 5", ShadowToast.getTextOfLatestToast() + " " + order.status);
    }
}
