/*
 * Checks the coupon screen under Robolectric against a back end that is started once per class and
 * reset, with a signed-in account, before each test. The test expires one coupon in the account's
 * wallet and reads both pages through titles. It then redeems a code, checking the screen's length
 * check, the added coupon and the refusal of a second use.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Coupons;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** Mine → 优惠券: the usable and unusable coupons, and a 6-character redeem code that adds one. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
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

    /** The coupon titles a page's list holds (0 usable, 1 unusable). */
    private static String titles(MyCouponActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.vpCoupon);
        // This reaches into the pager's fragment for the page's list, so that fragment must
        // already have its view.
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.my_coupon_listview);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Only coupon items are counted; any other adapter items are skipped.
            if (o instanceof CouponItemProtocol) b.append(((CouponItemProtocol) o).couponTypeStr).append(';');
        }
        return b.toString();
    }

    @Test
    public void usableUnusableAndRedeem() {
        List<Coupons.Coupon> wallet = BackEnd.state().domain(Coupons.class).of(BackEnd.state(), user);
        Coupons.Coupon old = wallet.get(1);
        // Setting the expiry to just before now moves the second coupon to the unusable page.
        old.expires = BackEnd.state().now() - 1;

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlCoupon);
        MyCouponActivity screen = (MyCouponActivity) App.awaitNext("my coupons");
        App.waitUntil("the usable coupons", () -> App.visibleText(screen).contains("全场通用"), screen);
        assertEquals("全场通用;全球购专享;", titles(screen, 0));

        EditText code = screen.findViewById(R.id.et_exchange_code);
        code.setText("LT202");
        StoreScreens.tap(screen.getWindow().getDecorView(), R.id.bt_exchange);
        assertEquals("请输入正确的6位兑换码", ShadowToast.getTextOfLatestToast());
        // The spaces around the six characters are accepted, so the code is trimmed before its
        // length is checked.
        code.setText(" LT2026 ");
        StoreScreens.tap(screen.getWindow().getDecorView(), R.id.bt_exchange);
        App.waitUntil("the redeemed coupon", () -> titles(screen, 0).contains("兑换券满100减20"), screen);
        // wallet is the stored list itself, so it grows to 4 with the redeemed coupon.
        assertEquals(4, wallet.size());
        StoreScreens.tap(screen.getWindow().getDecorView(), R.id.bt_exchange); // a code is good once
        App.waitUntil("the refusal", () -> "兑换码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), screen);
        assertEquals(4, wallet.size());

        StoreScreens.tap(screen.getWindow().getDecorView(), R.id.tvUnusable);
        App.waitUntil("the expired coupon", () -> App.visibleText(screen).contains("满199减30"), screen);
        // The expired coupon is the only one on the unusable page.
        assertEquals("满199减30;", titles(screen, 1));
    }
}
