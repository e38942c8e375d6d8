/*
 * Drives the signed-in user's order screens against the in-process back end, which is started once
 * per class and reset with a fresh sign-in before each test, so each test makes its own orders
 * with Sold.order and reads results back from BackEnd.state(). Three shared helpers support the
 * tests: shownList finds the visible tab's list, shownActions reads the detail screen's buttons,
 * and confirmDialog accepts the latest alert. The tests cover the order tabs reached from Mine, a
 * tab surviving re-creation and a refresh racing the next page, a refused receipt, an unknown
 * status, and the server's own rules for each action.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.server.AfterSale;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** Mine's order counts → the orders by status; cancel with a reason, confirm receipt, delete, detail, pay. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Account signed in by reset; every test's orders are made for it, and it is replaced before
     * each test.
     */
    private State.Account me;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        // Clearing the back end before signing in again keeps orders from an earlier test out of
        // the counts and lists.
        BackEnd.reset();
        me = StoreScreens.signIn();
    }

    /** The order list the pager shows. */
    static RecyclerView shownList(Activity orders) {
        // The pager keeps several tab fragments attached; the one with the user-visible hint set
        // and a view is the shown tab. If none qualifies, the test fails with an AssertionError
        // rather than getting a null.
        for (Fragment f : ((AppCompatActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView().findViewById(R.id.rv_order_list);
        }
        throw new AssertionError("no tab shown");
    }

    /** The order actions the detail screen shows. */
    static String shownActions(Activity detail) {
        StringBuilder shown = new StringBuilder();
        // The ids are checked in this fixed order, and the texts of those on screen are joined
        // with single spaces. An expected string must therefore list its actions in this same
        // order; with none shown, the result is empty.
        for (int id : new int[] {R.id.bt_cancle_order1, R.id.tv_pay_money, R.id.bt_cancle_order, R.id.bt_delete_order,
                R.id.tv_confirm_receipt, R.id.tv_evaluation, R.id.tv_excrete, R.id.tv_logistics, R.id.tv_returned}) {
            TextView action = detail.findViewById(id);
            if (action.isShown()) shown.append(shown.length() == 0 ? "" : " ").append(action.getText());
        }
        return shown.toString();
    }

    static void confirmDialog() {
        // After the positive button is clicked, idling the main looper runs what the click posted,
        // so the waits that follow see the request it started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theOrdersByStatusAndWhatEachAllows() {
        // Four orders in statuses 1, 2, 2 and 5; the shipped one holds two goods, which is why its
        // row later reads 共2件商品.
        Orders.Order unpaid = Sold.order(me, 1, "1001"), paid = Sold.order(me, 2, "1002"), shipped = Sold.order(me, 2, "1001", "1002");
        Orders.Order done = Sold.order(me, 5, "1003");
        AfterSale.ship(BackEnd.state(), shipped.no, "YT0001");
        // Kept so that cancelling the paid order can be checked to refund exactly its total.
        long balance = BackEnd.state().domain(Pay.class).balance(me);

        MainActivity main = StoreScreens.main();
        View mine = StoreScreens.tab(main, R.id.rbMainMine).getView();
        // The receive count is waited on first; once it reads 1, the pay and send counts are
        // checked together as the string "1 1".
        App.waitUntil("the counts", () -> "1".equals(((TextView) mine.findViewById(R.id.order_receiver_count_textview)).getText().toString()), main);
        assertEquals("1 1", ((TextView) mine.findViewById(R.id.order_pay_count_textview)).getText() + " "
                + ((TextView) mine.findViewById(R.id.order_send_count_textview)).getText());

        // 待收货: the shipped order, received
        StoreScreens.tap(mine, R.id.rlOrderWaitReceiver);
        Activity orders = App.awaitNext("the orders");
        // Tapping 待收货 opens the orders screen on pager index 3.
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.orders_view_pager)).getCurrentItem());
        // Each tab list ends in a footer row, so a count of 2 means one order: the shipped one.
        App.waitUntil("the shipped order", () -> shownList(orders).getAdapter().getItemCount() == 2, orders);
        View row = Buying.row(shownList(orders), 0);
        String rowText = App.visibleText(orders);
        // The row must offer both receipt and returns, and the screen must not show 数据错误.
        assertTrue(rowText, rowText.contains("共2件商品") && rowText.contains("确认收货") && rowText.contains("退换货") && !rowText.contains("数据错误"));
        Buying.tap(row.findViewById(R.id.tui_huan_huo));
        Activity returns = App.awaitNext("the order's goods to return");
        // The returns screen groups goods by order; a child count of 2 under group 0 is the
        // shipped order's two goods.
        App.waitUntil("its goods", () -> App.visibleText(returns).contains("坚果礼盒") && ((android.widget.ExpandableListView) returns
                .findViewById(R.id.order_expand_list)).getExpandableListAdapter().getChildrenCount(0) == 2, returns);
        Buying.tap(row.findViewById(R.id.confirm_received_textview));
        confirmDialog();
        // Confirming receipt moves the back-end order to status 4.
        App.waitUntil("received", () -> shipped.status == 4, orders);

        // 全部: the newest first (closed, received, paid, unpaid); the paid one is cancelled with a reason and its money comes back
        ((ViewPager) orders.findViewById(R.id.orders_view_pager)).setCurrentItem(0);
        // Five rows are the four orders plus the footer, newest first: closed at 0, received at 1,
        // paid at 2, unpaid at 3.
        App.waitUntil("all orders", () -> shownList(orders).getAdapter().getItemCount() == 5, orders);
        row = Buying.row(shownList(orders), 2);
        assertEquals("待发货", ((TextView) row.findViewById(R.id.statename_textview)).getText().toString());
        // Cancelling opens a dialog with a text field; the reason is typed into the first EditText
        // found in it before confirming.
        Buying.tap(row.findViewById(R.id.cancel_textview));
        ((EditText) Buying.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class)).setText("不想要了");
        confirmDialog();
        App.waitUntil("cancelled", () -> paid.status == 5, orders);
        // The refund equals the order's total, added to the balance captured before the screens
        // opened.
        assertEquals(balance + paid.total(), BackEnd.state().domain(Pay.class).balance(me));
        // The row then reads 正在取消, even though the back end already holds status 5.
        App.waitUntil("shown cancelling", () -> "正在取消".equals(((TextView) Buying.row(shownList(orders), 2)
                .findViewById(R.id.statename_textview)).getText().toString()), orders);

        // the closed order is deleted and leaves the list
        row = Buying.row(shownList(orders), 0);
        // Row 0 is the status-5 order made as done, shown as 交易关闭.
        assertEquals("交易关闭", ((TextView) row.findViewById(R.id.statename_textview)).getText().toString());
        Buying.tap(row.findViewById(R.id.delete_textview));
        confirmDialog();
        // Deleting drops one row (5 to 4), and the back end records the order number in its
        // deleted set.
        App.waitUntil("deleted", () -> shownList(orders).getAdapter().getItemCount() == 4, orders);
        assertTrue(BackEnd.state().domain(AfterSale.class).deleted.contains(done.no));

        // an order's goods open its detail; the unpaid one is paid from the list
        Buying.find(Buying.row(shownList(orders), 0).findViewById(R.id.wares_listview), RecyclerView.class).getChildAt(0).performClick();
        // After the delete, row 0 is the received order; tapping the first goods item in its
        // nested list starts the detail with that order number as ordernum.
        Intent detail = Buying.nextIntent("the detail");
        assertEquals(shipped.no, detail.getStringExtra("ordernum"));
        // The detail is built directly from the captured intent rather than followed on screen.
        Activity shown = Robolectric.buildActivity(OrdersDetailActivity.class, detail).setup().get();
        App.waitUntil("the order's detail", () -> App.visibleText(shown).contains("交易成功"), shown);
        // A received order shows delete, evaluate and logistics, in shownActions' id order.
        assertEquals("删除订单 评价 查看物流", shownActions(shown));
        // Row 2 is now the unpaid order; its pay button targets PayOrderActivity with the order
        // number under orderno.
        Buying.tap(Buying.row(shownList(orders), 2).findViewById(R.id.payment_textview));
        Intent pay = Buying.nextIntent("the pay screen");
        assertEquals(PayOrderActivity.class.getName() + " " + unpaid.no, pay.getComponent().getClassName() + " " + pay.getStringExtra("orderno"));
        Activity paying = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        // The amount is printed in yuan from cents; for example, a total of 12345 shows as ¥
        // 123.45.
        App.waitUntil("the amount to pay", () -> App.visibleText(paying).contains(String.format("应付金额\n¥ %.2f", unpaid.total() / 100.0)), paying);
    }

    /**
     * A status tab keeps its filter when the system re-creates the screen; a pull to refresh, then the list's bottom
     * before the answers come, shows each order once.
     */
    @Test
    public void aTabKeepsItsOrdersWhenRecreatedOrRefreshed() {
        // One paid order and twenty unpaid ones: the paid tab holds one order, while the all tab
        // holds twenty-one, one more than a page.
        Sold.order(me, 2, "1001");
        for (int i = 0; i < 20; i++) Sold.order(me, 1, "1002");
        // Status 02 opens the paid tab directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrdersActivity.class).putExtra("status", "02");
        ActivityController<AllOrdersActivity> orders = Robolectric.buildActivity(AllOrdersActivity.class, intent).setup();
        App.waitUntil("the paid order", () -> shownList(orders.get()).getAdapter().getItemCount() == 2, orders.get());
        // The activity is re-created as the system would do it. The wait accepts any count above
        // the footer, so the exact 2 checked next catches either a lost filter (21 rows) or
        // duplicated rows.
        orders.recreate();
        App.waitUntil("the tab's orders", () -> shownList(orders.get()).getAdapter().getItemCount() > 1, orders.get());
        assertEquals(2, shownList(orders.get()).getAdapter().getItemCount());

        // 全部: a first page of 20 and the footer; the pull asks for page 1, the bottom for page 2
        ((ViewPager) orders.get().findViewById(R.id.orders_view_pager)).setCurrentItem(0, false);
        // Twenty orders of the first page plus the footer.
        App.waitUntil("all orders", () -> shownList(orders.get()).getAdapter().getItemCount() == 21, orders.get());
        RecyclerView list = shownList(orders.get());
        PtrFrameLayout pull = (PtrFrameLayout) list.getParent();
        // no animation: the test's clock only moves when the test moves it
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        Browse.pullDown(orders.get(), pull);
        // The refresh is still pending when the list is scrolled far past its end, so the page-2
        // request goes out before the page-1 answer is in.
        assertTrue(pull.isRefreshing());
        list.scrollBy(0, 100_000);
        Browse.pause(1500);
        // Twenty-one orders plus the footer make 22; anything more means some rows were added
        // twice.
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() <= 22);
    }

    /** The back end refuses a receipt on the detail screen (the order was received meanwhile): the user is told, the screen stays. */
    @Test
    public void aRefusedReceiptOnTheDetailIsTold() {
        Orders.Order shipped = Sold.order(me, 2, "1001");
        AfterSale.ship(BackEnd.state(), shipped.no, "YT0001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class).putExtra("ordernum", shipped.no);
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, open).setup().get();
        App.waitUntil("the shipped order", () -> shownActions(detail).contains("确定收货"), detail);
        // Setting status 4 in the back end after the screen has loaded makes the server refuse a
        // receipt the screen still offers.
        shipped.status = 4;
        Buying.tap(detail.findViewById(R.id.tv_confirm_receipt));
        confirmDialog();
        // The server's message is shown as a toast, and the detail screen stays open.
        App.waitUntil("the refusal", () -> "该订单未发货".equals(ShadowToast.getTextOfLatestToast()), detail);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anUnknownStatusOpensTheFirstTab() {
        Sold.order(me, 1, "1001");
        Intent odd = new Intent(RuntimeEnvironment.getApplication(), AllOrdersActivity.class).putExtra("status", "99");
        // An unrecognised status code falls back to pager index 0, the all tab, where one order
        // plus the footer gives 2 rows.
        Activity orders = Robolectric.buildActivity(AllOrdersActivity.class, odd).setup().get();
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.orders_view_pager)).getCurrentItem());
        App.waitUntil("all orders", () -> shownList(orders).getAdapter().getItemCount() == 2, orders);
    }

    @Test
    public void eachActionOnlyFromItsStatusAndOnlyOnTheUsersOwnOrders() throws Exception {
        Orders.Order unpaid = Sold.order(me, 1, "1001"), done = Sold.order(me, 4, "1002");
        // An order belonging to a second account, used to check that this user cannot act on it.
        Orders.Order other = Sold.order(BackEnd.state().addAccount("13900000000", "123456", "别人"), 5, "1003");
        // Stock of the first SKU of goods 1001, read so the test can see cancellation return a
        // unit.
        int stock = BackEnd.state().goods("1001").skus.get(0).stock;
        // Each call goes straight to the server as the signed-in user, and each refusal is checked
        // by its msg text.
        assertEquals("该订单未发货", StoreScreens.call("/order/confirmOrder", "order_id", unpaid.id).get("msg").getAsString());
        assertEquals("该订单不能删除", StoreScreens.call("/order/delOrder", "id", unpaid.id).get("msg").getAsString());
        assertEquals("该订单不能取消", StoreScreens.call("/order/cancelOrder", "id", done.id).get("msg").getAsString());
        // Another user's order is answered as not existing.
        assertEquals("订单不存在", StoreScreens.call("/order/delOrder", "id", other.id).get("msg").getAsString());
        StoreScreens.call("/order/cancelOrder", "id", unpaid.id, "cancel_reason", "买错了");
        // The cancelled unpaid order takes status 5, and the SKU's stock rises by 1.
        assertEquals(5, unpaid.status);
        assertEquals(stock + 1, BackEnd.state().goods("1001").skus.get(0).stock);

        // Status 401 lists the orders to evaluate; only the received order qualifies, so the total
        // is 1.
        JsonObject toEvaluate = StoreScreens.call("/order/listpage", "status", "401", "pagesize", "20", "pageno", "1").getAsJsonObject("data");
        assertEquals(1, toEvaluate.get("total").getAsInt());
        assertEquals(done.no, toEvaluate.getAsJsonArray("rows").get(0).getAsJsonObject().get("order_no").getAsString());
        // An empty status lists all of this user's orders, newest first. With page size 1, page 2
        // holds the older unpaid order, and the total of 2 leaves out the other account's order.
        JsonObject page2 = StoreScreens.call("/order/listpage", "status", "", "pagesize", "1", "pageno", "2").getAsJsonObject("data");
        assertEquals(unpaid.no + " 2", page2.getAsJsonArray("rows").get(0).getAsJsonObject().get("order_no").getAsString() + " " + page2.get("total"));
    }
}
