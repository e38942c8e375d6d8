/*
 * Drives the balance and recharge screens under Robolectric against a back end that is started
 * once per class and reset, with a freshly signed-in account, before each test. The test seeds a
 * balance in cents and reads it off the balance screen. It then pushes a recharge through the
 * recharge screen while checking the recharges and balance the back end records. The static pay
 * flag decides whether the pay call fails or succeeds, and only the back office credit changes the
 * balance.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.order.RechargeAccountActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Pay;
import cn.lantelio.server.Recharges;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** Mine → 余额 shows the balance; a recharge by Alipay ends not paid; the back office credits it and the balance shows it. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    private State.Account user;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Reset comes before sign-in so the new account belongs to the cleared state, and each
        // test gets its own account in user.
        BackEnd.reset();
        user = StoreScreens.signIn();
    }

    @Test
    public void balanceRechargeNotPaidThenCredited() {
        // 12345 cents, which the balance screen shows as ￥123.45.
        BackEnd.state().domain(Pay.class).setBalance(user, 12345);
        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlAccountBalance);
        MyAccountActivity account = (MyAccountActivity) App.awaitNext("the balance");
        App.waitUntil("the balance", () -> App.visibleText(account).contains("￥123.45"), account);

        // the recharge screen as the pay screen's "去充值" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeAccountActivity.class).putExtra("tag", 1);
        RechargeAccountActivity recharge = Robolectric.buildActivity(RechargeAccountActivity.class, intent).setup().get();
        // With the amount field still empty, the screen refuses at once and the toast can be
        // asserted without waiting.
        StoreScreens.tap(recharge.getWindow().getDecorView(), R.id.bt_confim_recharge);
        assertEquals("请输入您要充值的金额!", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.et_recharge_count)).setText("200");
        StoreScreens.tap(recharge.getWindow().getDecorView(), R.id.bt_confim_recharge);
        // With the flag at its default the pay call fails, so the screen stays open. The recharge
        // is still recorded, 200 yuan as 20000 cents, while the balance remains 12345.
        App.waitUntil("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), recharge);
        assertFalse(recharge.isFinishing());
        Recharges recharges = BackEnd.state().domain(Recharges.class);
        assertEquals(1, recharges.recharges.size());
        assertEquals(20000, recharges.recharges.get(0).cents);
        assertEquals(12345, BackEnd.state().domain(Pay.class).balance(user));
        PayTask.paid = true; // paid: the result screen shows the balance
        try {
            StoreScreens.tap(recharge.getWindow().getDecorView(), R.id.bt_confim_recharge);
            Activity done = App.awaitNext("the recharge result");
            App.waitUntil("the balance", () -> App.visibleText(done).contains("充值成功") && App.visibleText(done).contains("￥123.45"), done);
        } finally {
            // The flag is static and shared across tests, so it is put back even when the wait
            // above fails.
            PayTask.paid = false;
        }

        // the back office credits it, once
        assertTrue(recharges.credit(BackEnd.state(), "R1"));
        assertFalse(recharges.credit(BackEnd.state(), "R1"));
        account.finish();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlAccountBalance);
        MyAccountActivity again = (MyAccountActivity) App.awaitNext("the balance again");
        // 12345 + 20000 = 32345 cents, shown as ￥323.45.
        App.waitUntil("the credited balance", () -> App.visibleText(again).contains("￥323.45"), again);
    }
}
