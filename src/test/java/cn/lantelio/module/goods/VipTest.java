/*
 * Checks the VIP entry points and VIP pricing under Robolectric against the in-process BackEnd.
 * The first test opens the open-VIP link while signed out, logs in, then checks the URLs the VIP
 * web pages load: each carries the app id, openid, access token and platform of the login. Both
 * tests then flip the account's vip flag in the back end's state and reopen the goods details,
 * which show the member price and hide the open-member link. The second test carries that price on
 * through the cart and confirm screens to the stored order.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.home.HomeRecommendFragment;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.testing.Browse;

/** The VIP pages (details "成为VIP会员", Home's VIP cell) after the login check, and the member price of a VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VipTest {
    /**
     * The account used for the login and the VIP flag in both tests.
     */
    private static final String USER = "13800000000";

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /**
     * Clicks, then pauses briefly through Browse.pause so work the click posts can run before the
     * next step.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Browse.pause(20);
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.webView);
    }

    @Test
    public void vipPagesAskForALoginThenCarryTheAccountsIdentity() {
        MainActivity main = Browse.main();
        Activity details = GoodsDetailsTest.details(main);
        // Signed out, the open-VIP link leads to the login screen.
        tap(details, R.id.tvComParOpenMember);
        Activity login = App.awaitNext("the login screen");
        assertTrue(login instanceof LoginActivity);
        // The login's oauth20State field, read by reflection, must be set before the credentials
        // are submitted.
        App.waitUntil("the OAuth prefix", () -> ReflectionHelpers.getField(login, "oauth20State") != null, login);
        ((TextView) login.findViewById(R.id.etMobile)).setText(USER);
        ((TextView) login.findViewById(R.id.etPass)).setText("123456");
        tap(login, R.id.btnLogin);
        MainActivity after = (MainActivity) App.awaitNext("the main screen after the login");

        // back on the details: the open-VIP page, with the open-platform identity the login got
        tap(details, R.id.tvComParOpenMember);
        WebJSActivity open = (WebJSActivity) App.awaitNext("the open-VIP page");
        // Takes the back end's first token, which belongs to the single login made in this test.
        AccountState.Token token = BackEnd.state().domain(AccountState.class).tokens.values().iterator().next();
        // The query both VIP pages must carry: app id, openid, token id as access token, and the
        // android platform.
        String identity = "?cas-client-appId=" + BKApplication.getIns().getAppId() + "&cas-client-openId=" + token.openid
                + "&cas-client-accessToken=" + token.id + "&cas-client-platForm=android";
        WebView view = webView(open);
        assertEquals("https://m.shop.example/profile/open-vip" + identity, shadowOf(view).getLastLoadedUrl());
        assertEquals("Myvip", open.getIntent().getStringExtra("type"));
        assertTrue(App.visibleText(open).contains("成为VIP会员"));
        // once loaded, the page is told its parameters
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals("javascript:OBJC.executeJs(\"init\",{\"title\":\"成为VIP会员\"});", shadowOf(view).getLastLoadedUrl());

        // Home's VIP cell: my member page, titled by the page itself
        View page = Browse.homePage(after, HomeRecommendFragment.class).getView();
        App.waitUntil("the VIP cell", () -> page.findViewById(R.id.vipLin) != null, after);
        page.findViewById(R.id.vipLin).performClick();
        WebJSActivity mine = (WebJSActivity) App.awaitNext("my member page");
        assertEquals("https://m.shop.example/profile/vip" + identity, shadowOf(webView(mine)).getLastLoadedUrl());
        // Delivers the page's title through the chrome client; the screen must then show it.
        shadowOf(webView(mine)).getWebChromeClient().onReceivedTitle(webView(mine), "我的会员");
        assertTrue(App.visibleText(mine), App.visibleText(mine).contains("我的会员"));

        // made VIP by the shop: the details show the member price and no 开通会员
        BackEnd.state().account(USER).vip = true;
        Activity vip = GoodsDetailsTest.details(after);
        // The member price is ￥88.20, against ￥98.00 for a normal member in the next test.
        assertEquals("￥88.20", ((TextView) vip.findViewById(R.id.tvComParVipPrice)).getText().toString());
        assertFalse(vip.findViewById(R.id.tvComParOpenMember).isShown());
    }

    @Test
    public void aVipPaysTheMemberPriceANormalMemberTheNormalPrice() {
        State s = BackEnd.state();
        State.Account me = s.account(USER);
        // Seeds one unit of SKU 1001-1 in the account's cart before logging in, so the cart tab
        // already holds the line.
        s.domain(Cart.class).put(s, me.id, "1001", "1001-1", 1, false);
        MainActivity main = StoreScreens.qqLogIn(Browse.main());
        StoreScreens.tab(main, R.id.rbMainHome);
        Activity normal = GoodsDetailsTest.details(main);
        assertEquals("￥98.00", ((TextView) normal.findViewById(R.id.tvComParVipPrice)).getText().toString());
        assertTrue(normal.findViewById(R.id.tvComParOpenMember).isShown());

        // Only the flag changes between the two details screens, so the price difference comes
        // from VIP status alone.
        me.vip = true;
        Activity vip = GoodsDetailsTest.details(main);
        assertEquals("￥88.20", ((TextView) vip.findViewById(R.id.tvComParVipPrice)).getText().toString());
        assertFalse(vip.findViewById(R.id.tvComParOpenMember).isShown());
        main.findViewById(R.id.rbMainShopCart).performClick();
        // The cart line shows the spec and the member price.
        Browse.waitText(main, "规格:500g\n￥88.20");
        tap(main, R.id.rBtnSelectAll);
        tap(main, R.id.btnGoPayment);
        Activity confirm = App.awaitNext("the confirm order screen");
        Browse.waitText(confirm, "￥88.20");
        tap(confirm, R.id.submit_btn); // the order takes the member price
        assertTrue(App.awaitNext("the pay screen") instanceof PayOrderActivity);
        // The order's goods total is in cents: ￥88.20 becomes 8820.
        assertEquals(8820, s.domain(Orders.class).orders.get(0).goods);
    }
}
