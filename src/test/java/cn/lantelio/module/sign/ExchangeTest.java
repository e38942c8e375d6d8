/*
 * Tests spending points on coupons and on goods, first through the screens (sign page, coupon and
 * goods screens, confirm, pay, Mine's coupons) and then straight against the server's endpoints.
 * Before each test the back end is reset, a user is signed in, and that user's Points.Member is
 * given 200 points. The tests read me after each step, so their assertions see the server's
 * balance directly. The UI test runs its steps in a fixed order, and its point counts carry over
 * from one step to the next.
 */
package cn.lantelio.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.server.Addresses;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Coupons;
import cn.lantelio.server.Orders;
import cn.lantelio.server.Points;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.widget.statedialog.BKStateDialog;

/** The sign page's coupons and goods bought with points; too few points and the server says so. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * The signed-in account, set anew before each test.
     */
    private State.Account user;
    /**
     * The server-side points record of user; tests both set and read its points and ledger.
     */
    private Points.Member me;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        user = StoreScreens.signIn();
        me = BackEnd.state().domain(Points.class).of(user);
        // 200 points covers the 50-point coupon and then the 100-point goods, in that order.
        me.points = 200;
    }

    /**
     * Waits until the page shows the 200 points set in reset, so it only suits tests that leave
     * that balance unchanged.
     */
    private static UserSignActivity sign() {
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), UserSignActivity.class)).setup().get();
        App.waitUntil("the sign page", () -> App.visibleText(sign).contains("我的积分：200"), sign);
        return sign;
    }

    /** Rows: header, 7 days, coupon header, 4 coupons, goods header, goods. */
    private static void tapRow(UserSignActivity sign, int position) {
        // With the row layout above, position 9 is the first coupon and position 14 is the first
        // goods.
        Buying.tap(Buying.row(sign.findViewById(R.id.rvUserSign), position));
    }

    @Test
    public void couponsAndGoodsForPoints() {
        UserSignActivity sign = sign();
        tapRow(sign, 9); // 无门槛 5元, 50 points
        Activity coupon = App.awaitNext("the coupon");
        App.waitUntil("the coupon's details", () -> App.visibleText(coupon).contains("立即兑换"), coupon);
        Buying.tap(coupon.findViewById(R.id.bt_coupon_exchangeIntegral));
        Buying.answerYes();
        // The success dialog is a BKStateDialog, and its appearance marks the exchange as done.
        App.waitUntil("兑换成功！", () -> ShadowDialog.getLatestDialog() instanceof BKStateDialog, coupon);
        // 200 − 50 = 150.
        assertEquals(150, me.points);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 兑换成功！ shows 1.5 s, then the screen closes
        assertTrue(coupon.isFinishing());
        List<Coupons.Coupon> wallet = BackEnd.state().domain(Coupons.class).of(BackEnd.state(), user);
        // The new coupon is the last entry in the user's wallet.
        assertEquals("无门槛", wallet.get(wallet.size() - 1).title);

        // more coupons: the dearest is beyond the points; the server's word is on the button
        StoreScreens.tap(Buying.row(sign.findViewById(R.id.rvUserSign), 8), R.id.linMore);
        // Row 8 is the coupon header, and its linMore opens the full coupon list.
        Activity more = App.awaitNext("more coupons");
        GridView grid = more.findViewById(R.id.con_list);
        // The list holds five coupons. The fifth, at position 4, costs more than the 150 points
        // left.
        assertEquals(5, grid.getAdapter().getCount());
        Buying.tap(grid.getAdapter().getView(4, null, grid));
        Activity dear = App.awaitNext("the dear coupon");
        App.waitUntil("the refusal", () -> App.visibleText(dear).contains("积分不足"), dear);
        // The refusal comes back from the server, and the exchange button no longer takes clicks.
        assertFalse(dear.findViewById(R.id.bt_coupon_exchangeIntegral).isClickable());

        // goods: 100 points + 9.90 → the confirm screen takes the exchange goods; the order takes the points
        tapRow(sign, 14);
        Activity goods = App.awaitNext("the exchange goods");
        App.waitUntil("the goods' details", () -> App.visibleText(goods).contains("手工曲奇") && App.visibleText(goods).contains("立即兑换"), goods);
        Buying.tap(goods.findViewById(R.id.btExchangeGoods));
        Buying.answerYes();
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) App.awaitNext("the confirm screen");
        // Confirming only quotes the order: the goods' 9.90 shows and the points stay at 150.
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("提交订单") && App.visibleText(confirm).contains("商品金额\n￥9.90"), confirm);
        assertEquals(150, me.points);
        Buying.tap(confirm.findViewById(R.id.submit_btn));
        Activity pay = App.awaitNext("pay");
        assertTrue(pay instanceof PayOrderActivity);
        App.waitUntil("the amount to pay", () -> App.visibleText(pay).contains("应付金额\n¥ 17.90"), pay);
        // Submitting the order takes the 100 points: 150 − 100 = 50.
        assertEquals(50, me.points);
        Orders.Order order = BackEnd.state().domain(Orders.class).orders.get(0);
        // Order amounts are kept in cents, so 990 is the 9.90 quoted above.
        assertEquals(990, order.goods);
        assertEquals(null, order.coupon); // an exchange takes no coupon: the user's stay unused
        // ledger.get(0) is the goods exchange's entry.
        assertEquals("兑换商品 手工曲奇", me.ledger.get(0).title);

        // the coupon is among the usable ones of Mine → 优惠券, beside the 全场通用 one the exchange left unused
        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlCoupon);
        Activity mine = App.awaitNext("my coupons");
        App.waitUntil("the usable coupons", () -> App.visibleText(mine).contains("全场通用"), mine);
        ViewPager pager = mine.findViewById(R.id.vpCoupon);
        // Page 0 of the pager holds the usable coupons. Its list adapter also holds items that are
        // not CouponItemProtocol, hence the instanceof check.
        ListView usable = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.my_coupon_listview);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < usable.getAdapter().getCount(); i++) {
            Object o = usable.getAdapter().getItem(i);
            if (o instanceof CouponItemProtocol) titles.append(((CouponItemProtocol) o).couponTypeStr).append(';');
        }
        assertTrue(titles.toString(), titles.toString().contains("无门槛;"));
    }

    private static String msg(JsonObject reply) {
        // Reduces a reply to "ok" on success, or to the server's msg otherwise.
        return reply.get("success").getAsBoolean() ? "ok" : reply.get("msg").getAsString();
    }

    @Test
    public void exchangeRules() throws Exception {
        me.points = 40; // a coupon costs more: nothing changes
        // With 40 points the coupon exchange is refused and the balance stays at 40.
        assertEquals("积分不足", msg(StoreScreens.call("/integralCoupon/exchangeCoupon", "couponId", "IC1")));
        assertEquals(40, me.points);

        me.points = 250;
        // The user's first address is the delivery address for both order calls.
        String to = BackEnd.state().domain(Addresses.class).of(user).get(0).id;
        String other = "{\"goods_id\":\"1001\",\"goods_reserve_id\":\"1001-1\",\"amount\":\"1\",\"userPrice\":\"\"}";
        // Confirming IG1 with goods 1001 is refused. The submit below pairs IG1 with goods 1002,
        // the goods the UI test exchanged, and goes through.
        assertEquals("兑换商品有误", msg(StoreScreens.call("/order/confirm", "data",
                "{\"deliver_id\":\"" + to + "\",\"integralGoodsId\":\"IG1\",\"goods_info\":[" + other + "]}")));
        String goods = "{\"goods_id\":\"1002\",\"goods_reserve_id\":\"1002-1\",\"amount\":\"1\",\"userPrice\":\"\"}";
        String order = "{\"deliver_id\":\"" + to + "\",\"orders_info\":[{\"integralGoodsId\":\"IG1\",\"usedShoppingTicketId\":\"-1\",\"goods_info\":[" + goods + "]}]}";
        // The submit takes IG1's 100 points: 250 − 100 = 150.
        assertEquals("ok", msg(StoreScreens.call("/order/submit", "data", order)));
        assertEquals(150, me.points);
        // one a day
        assertEquals("今日已兑换", msg(StoreScreens.call("/integralGoods/exchangeConfirm", "exchangeId", "IG1")));
        assertEquals("今日已兑换", msg(StoreScreens.call("/order/submit", "data", order)));
        // The same day, both the exchange check and a second order are refused, and the sign
        // page's data marks IG1 with exchangeFlag 2.
        JsonObject list = StoreScreens.call("/UserCheckIn/checkInfo").getAsJsonObject("data").getAsJsonArray("integralGoodsList").get(0).getAsJsonObject();
        assertEquals(2, list.get("exchangeFlag").getAsInt());
        // A day later, 24 × 3600 × 1000 ms on, the exchange check passes again.
        BackEnd.state().advanceClock(24L * 3600 * 1000);
        assertEquals("ok", msg(StoreScreens.call("/integralGoods/exchangeConfirm", "exchangeId", "IG1")));
        // sold out
        BackEnd.state().domain(Points.class).goods.get(0).stock = 0;
        // With stock at 0 the goods info reports flag "2" and 已抢完. No points were taken after the
        // submit, so the balance is still 150.
        JsonObject info = StoreScreens.call("/integralGoods/info", "exchangeId", "IG1").getAsJsonObject("data");
        assertEquals("2", info.get("exchangeFlag").getAsString());
        assertEquals("已抢完", info.get("exchangeBtnText").getAsString());
        assertEquals(150, me.points);
    }
}
