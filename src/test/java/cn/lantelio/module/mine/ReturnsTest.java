/*
 * Exercises the return and exchange flow reached from Mine's 退款/售后 entry, against the in-process
 * back end that is reset with a fresh sign-in before each test. One test walks the screens from
 * the returnable goods through an application with a photo to the progress list and a status
 * screen. Another drags the progress list to load its next page. The last calls the /returnGoods
 * endpoints directly to check which items may be applied for and what the server records
 * afterwards.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.AfterSale;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;

/** Mine → 退款/售后: a completed order's goods exchanged with a description and a photo, then its progress. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {
    /**
     * Account signed in by reset; every order here is made for it.
     */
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
    public void anExchangeAppliedForAndFollowed() throws Exception {
        Orders.Order done = Sold.order(me, 4, "1001", "1002");
        // A status-2 order whose goods must not appear among the returnable ones.
        Sold.order(me, 2, "1003"); // not received: nothing to return
        // Storage and camera permissions are granted up front for the photo step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlOrderWaitRefound);
        Activity returns = App.awaitNext("the returnable goods");
        App.waitUntil("the order's goods", () -> App.visibleText(returns).contains(done.no), returns);
        String shown = App.visibleText(returns);
        assertTrue(shown, shown.contains("坚果礼盒") && !shown.contains(BackEnd.state().goods("1003").name));
        android.widget.ExpandableListView goods = returns.findViewById(R.id.order_expand_list);
        // One order group holding its two goods.
        assertEquals("1 2", goods.getExpandableListAdapter().getGroupCount() + " " + goods.getExpandableListAdapter().getChildrenCount(0));
        Buying.tap(goods.findViewById(R.id.bt_change_good));
        Activity apply = App.awaitNext("the application");

        // Submitting with an empty description is refused with a toast.
        Buying.tap(apply.findViewById(R.id.exit_button));
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_content)).setText("盒子压坏了");
        // Chooses exchange as the type, which the server records as 2.
        Buying.tap(apply.findViewById(R.id.tv_exchange));
        ((android.support.v7.widget.RecyclerView) apply.findViewById(R.id.rvPhotoList)).getChildAt(0).performClick();
        // After the first photo cell is tapped, EvaluateTest.pick completes the photo choice.
        EvaluateTest.pick(apply);
        Buying.tap(apply.findViewById(R.id.exit_button));
        App.waitUntil("applied", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), apply);
        // On success, the application screen closes.
        assertTrue(apply.isFinishing());
        AfterSale.Return applied = BackEnd.state().domain(AfterSale.class).returns.get(0);
        // The record keeps the goods id, type and description, and its first image name must be a
        // key among the account's stored files.
        assertEquals("1001 2 盒子压坏了", applied.item.goodsId + " " + applied.type + " " + applied.reason);
        assertTrue(BackEnd.state().domain(AccountState.class).files.containsKey(applied.images.get(0)));
        // The returnable list refreshes and no longer shows 坚果礼盒.
        App.waitUntil("the goods left", () -> !App.visibleText(returns).contains("坚果礼盒"), returns);

        // After the back end marks the review 02, the progress list reads 官方审核通过 and 换货.
        AfterSale.review(BackEnd.state(), applied.id, "02");
        Buying.tap(returns.findViewById(R.id.bt_schedule_searchs));
        ListView progress = returns.findViewById(R.id.lv_check_schedule);
        App.waitUntil("the progress", () -> App.visibleText(returns).contains("官方审核通过"), returns);
        assertTrue(App.visibleText(returns).contains("换货"));
        // The first data row sits after the list's header views, so the index skips past them.
        Buying.tap(progress.getChildAt(progress.getHeaderViewsCount()).findViewById(R.id.rl_return_staus));
        Activity status = App.awaitNext("the status");
        App.waitUntil("the status", () -> App.visibleText(status).contains("盒子压坏了"), status);
    }

    /** The progress list shows 20 records, and the next one once a finger drags the list to its end. */
    @Test
    public void theProgressListsNextPage() throws Exception {
        // Twenty-one returns, each on its own received order, are one more than the first page
        // holds.
        for (int i = 0; i < 21; i++) {
            StoreScreens.call("/returnGoods/savereturn", "orderItemId", Sold.order(me, 4, "1001").items.get(0).itemId,
                    "returnreason", "坏了" + i, "returntype", "1");
        }
        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlOrderWaitRefound);
        Activity returns = App.awaitNext("the returnable goods");
        Buying.tap(returns.findViewById(R.id.bt_schedule_searchs));
        ListView progress = returns.findViewById(R.id.lv_check_schedule);
        App.waitUntil("the first page", () -> progress.getCount() >= 20, returns);
        int firstPage = progress.getCount();
        // Each pass is one drag gesture. It goes down at y 300, moves up 20 pixels at a time to 0
        // with event times from t+20 to t+300, then lifts at t+320. At most 20 passes are tried,
        // and they stop as soon as the count changes.
        for (int drag = 0; drag < 20 && progress.getCount() == firstPage; drag++) {
            long t = SystemClock.uptimeMillis();
            progress.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
            for (int y = 280; y >= 0; y -= 20) progress.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
            progress.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 10, 0, 0));
            Browse.pause(50);
        }
        // Exactly the one remaining record is added.
        assertEquals(firstPage + 1, progress.getCount());
    }

    @Test
    public void onlyReceivedGoodsOnceWithADescription() throws Exception {
        // A status-2 order and a status-3 order; only the latter's item is accepted.
        Orders.Order paid = Sold.order(me, 2, "1001"), done = Sold.order(me, 3, "1002");
        String item = done.items.get(0).itemId;
        assertEquals("该商品不能退换货", StoreScreens.call("/returnGoods/savereturn", "orderItemId", paid.items.get(0).itemId,
                "returnreason", "坏了", "returntype", "1").get("msg").getAsString());
        // A description of a single space counts as empty.
        assertEquals("请输入问题描述", StoreScreens.call("/returnGoods/savereturn", "orderItemId", item, "returnreason", " ",
                "returntype", "1").get("msg").getAsString());
        assertTrue(StoreScreens.call("/returnGoods/savereturn", "orderItemId", item, "returnreason", "坏了", "returntype", "1")
                .get("success").getAsBoolean());
        // A second application for the same item is refused.
        assertEquals("该商品已申请退换货", StoreScreens.call("/returnGoods/savereturn", "orderItemId", item, "returnreason", "坏了",
                "returntype", "1").get("msg").getAsString());
        // Once the item has been applied for, the returnable-goods list reports none.
        assertEquals(0, StoreScreens.call("/returnGoods/returnGoodsList").getAsJsonObject("data").get("total").getAsInt());
        // The order detail flags the applied item with returnFlag 1, and the new return's status
        // reads 01.
        assertEquals(1, StoreScreens.call("/order/detail/" + done.no).getAsJsonObject("data").getAsJsonArray("order_list")
                .get(0).getAsJsonObject().get("returnFlag").getAsInt());
        assertEquals("01", StoreScreens.call("/returnGoods/returnStatus", "returnId", BackEnd.state().domain(AfterSale.class)
                .returns.get(0).id).getAsJsonObject("data").get("status").getAsString());
    }
}
