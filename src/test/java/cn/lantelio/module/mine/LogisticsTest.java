/*
 * Checks the logistics screen under Robolectric against a back end that is started once per class
 * and reset, with a signed-in account, before each test. The back end's ship and trace calls give
 * an order a tracking number and trace lines. The screen is reached either from Mine's to-receive
 * order list or built directly with the order number in the orderno extra. The tests cover the
 * trace list and its order, keeping it across re-creation, and the toast for an order with no
 * shipment.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.AfterSale;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;

/** A shipped order's 查看物流 shows its parcel's traces, the newest first. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    private State.Account me;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        me = StoreScreens.signIn();
    }

    @Test
    public void theShippedOrdersTraces() {
        Orders.Order shipped = Sold.order(me, 2, "1001");
        // Shipping gives the parcel one trace and the trace call adds a second, newer one, which
        // is why the list later holds two.
        AfterSale.ship(BackEnd.state(), shipped.no, "YT0001");
        AfterSale.trace(BackEnd.state(), shipped.no, "【杭州转运中心】已发出");

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlOrderWaitReceiver);
        Activity orders = App.awaitNext("the orders");
        App.waitUntil("the shipped order", () -> MyOrdersTest.shownList(orders).getAdapter().getItemCount() == 2, orders);
        Buying.tap(Buying.row(MyOrdersTest.shownList(orders), 0).findViewById(R.id.look_logistics));
        Activity logistics = App.awaitNext("the logistics");
        App.waitUntil("the traces", () -> App.visibleText(logistics).contains("YT0001"), logistics);
        String shown = App.visibleText(logistics);
        assertTrue(shown, shown.contains(shipped.no) && shown.contains("圆通速递"));
        ListView traces = logistics.findViewById(R.id.lv_logistics);
        assertEquals(2, traces.getAdapter().getCount());
        // The later trace appears above the earlier one, so the list runs newest first.
        assertTrue(shown, shown.indexOf("已发出") < shown.indexOf("已揽收"));
    }

    /** The screen turned (re-created by the system) still shows the parcel. */
    @Test
    public void theTracesStayWhenTheScreenIsRecreated() {
        Orders.Order shipped = Sold.order(me, 2, "1001");
        AfterSale.ship(BackEnd.state(), shipped.no, "YT0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class).putExtra("orderno", shipped.no);
        // setup takes the activity through create, start and resume, so its load begins here.
        ActivityController<LogisticsActivity> logistics = Robolectric.buildActivity(LogisticsActivity.class, intent).setup();
        App.waitUntil("the traces", () -> App.visibleText(logistics.get()).contains("YT0001"), logistics.get());
        logistics.recreate();
        // This is checked without waiting, so the re-created screen must already show the parcel
        // when recreate returns.
        assertTrue(App.visibleText(logistics.get()).contains("YT0001"));
    }

    @Test
    public void anOrderNotShippedHasNoTraces() {
        // The order is created but never shipped, so the back end has no parcel for it.
        Orders.Order paid = Sold.order(me, 2, "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class).putExtra("orderno", paid.no);
        Activity logistics = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        App.waitUntil("the refusal", () -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()), logistics);
    }
}
