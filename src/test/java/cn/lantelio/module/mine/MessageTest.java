/*
 * Covers the message centre under Robolectric against a back end that is started once per class
 * and reset, with a signed-in account, before each test. The test sends the user three messages,
 * each of a different type with a linked id, and sends one to another account. It then checks the
 * badge on the Mine page, the list order and which screen each row opens. open clicks a row and
 * reads the intent the screen started; two of those intents are used to build the target screens
 * and check their contents.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Messages;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;

/** Mine ✉: the unread badge, the system messages (newest first), and a message opening its order, goods or coupons. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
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

    /** Taps the message at position (header row first) and gives the intent of the screen it starts. */
    private static Intent open(MessageActivity screen, ListView list, int position) {
        // The row is built from the adapter rather than found on screen, so rows below the visible
        // area can be opened too.
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
        // Idling lets the click's posted work start the activity before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void badgeListAndOpen() {
        State s = BackEnd.state();
        String no = Sold.order(user, 3, "1001").no;
        Messages.send(s, user, 1, "订单已发货", "您的订单已发货", no, "3");
        Messages.send(s, user, 2, "降价提醒", "坚果礼盒降价了", "G1001", "");
        Messages.send(s, user, 3, "优惠券到账", "一张优惠券已放入您的账户", "C1", "");
        Messages.send(s, s.addAccount("13900000000", "123456", "别人"), 3, "别人的消息", "", "C2", "");

        MainActivity main = StoreScreens.main();
        View mine = StoreScreens.tab(main, R.id.rbMainMine).getView();
        App.waitUntil("the unread badge", () -> mine.findViewById(R.id.imgMessageCount).isShown(), main);
        StoreScreens.tap(mine, R.id.imgMessage);
        MessageActivity screen = (MessageActivity) App.awaitNext("the messages");
        App.waitUntil("the messages", () -> App.visibleText(screen).contains("优惠券到账"), screen);
        String shown = App.visibleText(screen);
        assertTrue(shown, shown.indexOf("优惠券到账") < shown.indexOf("降价提醒") && !shown.contains("别人的消息"));
        // Opening the message list clears the badge.
        assertTrue(!mine.findViewById(R.id.imgMessageCount).isShown());

        ListView list = screen.findViewById(R.id.messages_listview);
        int first = list.getHeaderViewsCount();
        // Newest first, so the first message row is the last one sent, of type 3, and it opens the
        // coupon screen.
        assertEquals(MyCouponActivity.class.getName(), open(screen, list, first).getComponent().getClassName());
        Intent goods = open(screen, list, first + 1);
        assertEquals(CommodityParticularsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods message passes its linked id as the goodsno extra.
        assertEquals("G1001", goods.getStringExtra("goodsno"));
        Activity item = Robolectric.buildActivity(CommodityParticularsActivity.class, goods).setup().get();
        App.waitUntil("the goods", () -> App.visibleText(item).contains("坚果礼盒"), item);
        Intent order = open(screen, list, first + 2);
        assertEquals(OrdersDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order message passes the order number as the ordernum extra, and the detail built
        // from that intent shows the order as 待收货.
        assertEquals(no, order.getStringExtra("ordernum"));
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, order).setup().get();
        App.waitUntil("the order", () -> App.visibleText(detail).contains(no) && App.visibleText(detail).contains("待收货"), detail);
    }
}
