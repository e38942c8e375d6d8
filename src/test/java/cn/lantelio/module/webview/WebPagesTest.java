/*
 * Tests H5 pages shown in WebJSActivity and the requests they send to the app. Each test opens a
 * page: a banner built the way the home adapter builds it, the advert reached from a launch, or a
 * banner tapped on the home screen. It checks the page's title and that the back end serves the
 * loaded URL. It then sends bridge rules and checks the intents, toasts, dialogs and back-end
 * state that follow. served fetches the last loaded URL with OkHttp. bridge hands a rule to the
 * page's WebViewClient and returns the next started activity. target reduces an intent to its
 * short class name.
 */
package cn.lantelio.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.welcome.AdvertActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Goods;
import cn.lantelio.server.Recharges;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.utils.SPUtils;

/**
 * The H5 pages (a home banner, the advert) and their bridge. Robolectric's WebView runs no JavaScript, so the
 * page's calls are made as a page makes them: it loads http://objc/{rule}, which reaches the WebViewClient the
 * app set (WebFragment's shouldOverrideUrlLoading).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /** The page the WebView loaded, as the back end serves it. */
    private static String served(WebView view) throws Exception {
        // Only the most recent URL loaded is available, so a page that loaded several URLs is
        // fetched at the last one.
        String url = shadowOf(view).getLastLoadedUrl();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The URL is passed as the assertion message, so a failure names the page; the try
            // block closes the response after the body has been read.
            assertEquals(url, 200, r.code());
            return r.body().string();
        }
    }

    /** The page calls the app; gives the screen the app opened for it (its intent), or null. */
    private static Intent bridge(WebView view, String rule) throws Exception {
        // The rule is URL-encoded so that its braces, quotes and Chinese text fit in a URL before
        // it reaches shouldOverrideUrlLoading.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://objc/" + URLEncoder.encode(rule, "UTF-8"));
        // Runs the tasks waiting on the main looper, so that a screen started from one of them is
        // queued before the next line reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the rule started no screen (api messages, dialogs, toasts), which the
        // tests check with assertEquals(null, ...).
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String target(Intent i) {
        // The short class name is relative to the app's package and starts with a dot, for example
        // ".module.goods.CommodityParticularsActivity".
        return i.getComponent().getShortClassName();
    }

    @Test
    public void aBannersPageAndWhatItAsksOfTheApp() throws Exception {
        // Uses the third banner: its code is the page URL and its name is the title checked at 333
        // and 334.
        State.Banner banner = BackEnd.state().banners.get(2);
        // Logging in first lets the cart-add and favourite at 345 to 351 reach the back end,
        // instead of leading to the login screen as they do in the advert test.
        StoreScreens.logIn(StoreScreens.main());
        // a home banner of type 4, as TopBannerAdapter opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class).putExtra("postUrl", banner.code)
                .putExtra("title", banner.name).putExtra("hasNoTitle", false).putExtra("shareFlag", 0).putExtra("hasShare", true);
        WebJSActivity page = org.robolectric.Robolectric.buildActivity(WebJSActivity.class, open).setup().get();
        WebView view = webView(page);
        assertEquals("https://m.shop.example/activity/spring.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(App.visibleText(page).contains("春季活动"));
        assertTrue(served(view).contains("<title>春季活动</title>"));

        // Type 1 opens the goods detail with goodsNo passed as "goodsno"; type 2, at 340, opens
        // the classify screen with the title passed as "keyword".
        Intent i = bridge(view, "{\"action\":\"open\",\"level\":\"view\",\"target\":\"info\",\"parameters\":{\"type\":1,\"goodsNo\":\"G1001\",\"title\":\"坚果礼盒\"}}");
        assertEquals(".module.goods.CommodityParticularsActivity", target(i));
        assertEquals("G1001", i.getStringExtra("goodsno"));
        i = bridge(view, "{\"action\":\"open\",\"level\":\"view\",\"target\":\"info\",\"parameters\":{\"type\":2,\"title\":\"曲奇\"}}");
        assertEquals(".module.classify.GoodsClassifyActivity", target(i));
        assertEquals("曲奇", i.getStringExtra("keyword"));
        // the page's cart-add and favourite reach the back end for the logged-in user
        String user = BackEnd.state().account(StoreScreens.USER).id;
        // An api-level message starts no screen, so bridge returns null; the back end's answer
        // arrives later as a toast, which is awaited.
        assertEquals(null, bridge(view, "{\"action\":\"message\",\"level\":\"api\",\"target\":\"shopping-cart/add\",\"randomKey\":\"k1\","
                + "\"parameters\":{\"goods_id\":\"1002\",\"goods_amount\":\"3\",\"goods_pro_rel1\":\"原味\"}}"));
        App.waitUntil("the cart line", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), page);
        // The cart line's amount is 3, which comes from the string "3" sent as goods_amount.
        assertEquals(3, BackEnd.state().domain(Cart.class).of(user).get(0).amount);
        assertEquals(null, bridge(view, "{\"action\":\"message\",\"level\":\"api\",\"target\":\"collect/add\",\"randomKey\":\"k2\",\"parameters\":{\"goodsId\":\"1002\"}}"));
        App.waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), page);
        assertEquals("1002", BackEnd.state().domain(Goods.GoodsState.class).favourites.get(user).get(0));
        i = bridge(view, "{\"action\":\"open\",\"level\":\"view\",\"target\":\"buy\",\"parameters\":{\"goods_id\":\"1001\",\"amount\":\"2\",\"goods_pro_rel1\":\"500g\"}}");
        assertEquals(".module.order.ConfirmOrderActivity", target(i));
        Activity confirm = org.robolectric.Robolectric.buildActivity(cn.lantelio.module.order.ConfirmOrderActivity.class, i).setup().get();
        // The buy rule's intent is used to build the order confirmation, whose quote arrives from
        // the back end and shows the amount x2 and a price.
        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("x2\n￥98.00\n坚果礼盒"), confirm);
        assertEquals(".module.order.RechargeAccountActivity",
                target(bridge(view, "{\"action\":\"open\",\"level\":\"view\",\"target\":\"recharge\",\"parameters\":{}}")));
        // the page's own recharge box: a sum that is no whole number is told, 100 goes to the back end
        assertEquals(null, bridge(view, "{\"action\":\"open\",\"level\":\"web\",\"target\":\"http://wallet.example/recharge\",\"parameters\":{}}"));
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.money_edittext)).setText("100.5");
        box.findViewById(R.id.subimt_button).performClick();
        // The sum 100.5 is refused immediately by the dialog, so this toast is read without
        // waiting for the looper.
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        ((TextView) box.findViewById(R.id.money_edittext)).setText("100");
        box.findViewById(R.id.subimt_button).performClick();
        Recharges recharges = BackEnd.state().domain(Recharges.class);
        App.waitUntil("the recharge", () -> recharges.recharges.size() == 1, page);
        // 100 yuan is stored as 100 × 100 = 10000 cents.
        assertEquals(10000, recharges.recharges.get(0).cents);

        // Any other web URL opens BasicWebActivity, and the widget list asks for a navbar with a
        // title, a back button and a cart button.
        i = bridge(view, "{\"action\":\"open\",\"level\":\"web\",\"target\":\"https://cdn.shop.example/ui/mobile/html/Integral.html\","
                + "\"parameters\":{\"title\":\"积分规则\"},\"widget\":[\"navbar\",\"title\",\"backbtn\",\"shopcarbtn\"]}");
        assertEquals(".module.webview.BasicWebActivity", target(i));
        Activity inner = org.robolectric.Robolectric.buildActivity(BasicWebActivity.class, i).setup().get();
        assertTrue(served(webView(inner)).contains("<title>积分规则</title>"));
        assertTrue(App.visibleText(inner).contains("积分规则"));
        ((cn.lantelio.widget.BKToolbar) inner.findViewById(R.id.tbBKToolbar)).getBtnRight().performClick();
        // The toolbar's right button is the cart button, and tapping it starts the shop cart
        // screen.
        assertEquals(".module.shop.ShopCartActivity", target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void theAdvertsPageSignedOutChatAndHotlineAndClosing() throws Exception {
        // Setting IsFirst to false skips the guide, so the launch goes on to the advert.
        SPUtils.put(RuntimeEnvironment.getApplication(), "IsFirst", false);
        App.launch();
        // Advancing the main looper's clock by one second lets the welcome screen move on, as
        // StartTest's afterWelcome also does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdvertActivity advert = (AdvertActivity) App.awaitNext("the advert");
        advert.findViewById(R.id.iv_advert_img).performClick();
        WebJSActivity page = (WebJSActivity) App.awaitNext("the advert's page");
        WebView view = webView(page);
        assertTrue(App.visibleText(page).contains("新品上市"));
        assertTrue(served(view).contains("<title>新品上市</title>"));

        // adding to the cart needs a login
        assertEquals(".module.user.LoginActivity", target(bridge(view,
                "{\"action\":\"message\",\"level\":\"api\",\"target\":\"shopping-cart/add\",\"randomKey\":\"k1\",\"parameters\":{\"goods_id\":\"1001\"}}")));
        // chat with customer service: its helpdesk entry, to the default group
        Intent chat = bridge(view, "{\"action\":\"open\",\"level\":\"widget\",\"target\":\"pagechat\",\"parameters\":{\"msgType\":\"2\"}}");
        assertEquals(".easemob.helpdeskdemo.ui.LoginActivity", target(chat));
        // The default of -1 tells an absent extra apart from 0, which is the group that msgType 2
        // sends.
        assertEquals(0, chat.getIntExtra("message_to", -1));
        // the hotline: asked, then dialled
        assertEquals(null, bridge(view, "{\"action\":\"open\",\"level\":\"widget\",\"target\":\"pagechat\",\"parameters\":{\"msgType\":\"3\"}}"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the call started by the dialog's positive button is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // The close rule shows the VIP toast and finishes the page.
        bridge(view, "{\"action\":\"close\",\"target\":\"user-info\",\"parameters\":{}}");
        assertEquals("已成功成为VIP会员!", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLoginThePageAskedForLetsItsCartAddThrough() throws Exception {
        State s = BackEnd.state();
        String user = s.account(StoreScreens.USER).id;
        Cart cart = s.domain(Cart.class);
        // The cart lines are put straight into the back end, as if they had been added on another
        // device, so they show up in the app only after the login.
        cart.put(s, user, "1001", "1001-1", 2, false); // put in on another phone
        cart.put(s, user, "1004", "1004-1", 1, false);
        MainActivity main = StoreScreens.main();
        String add = "{\"action\":\"message\",\"level\":\"api\",\"target\":\"shopping-cart/add\",\"randomKey\":\"k9\","
                + "\"parameters\":{\"goods_id\":\"1002\",\"goods_amount\":\"2\",\"goods_pro_rel1\":\"原味\"}}";
        Browse.tapBanner(main, 2); // 春季活动
        WebView view = webView(App.awaitNext("the 春季活动 page"));
        // Calls the client directly instead of using bridge, because bridge would consume the
        // started login intent that awaitNext needs at 427.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://objc/" + URLEncoder.encode(add, "UTF-8"));
        StoreScreens.passwordLogIn(App.awaitNext("the login screen"));
        // the main screen is singleTask: the one already open takes the login's intent
        Intent back = Buying.nextIntent("the main screen after the login");
        assertEquals(".MainActivity", target(back));
        // Delivers the login's result to the main screen that is already open, instead of creating
        // a new one, as singleTask would.
        new Instrumentation().callActivityOnNewIntent(main, back);
        // The cart tab's count is read from the back end after the login, so it is polled until
        // the lines put in at 419 and 420 are counted.
        App.waitUntil("the cart count", () -> "购物车(3)".contentEquals(((TextView) main.findViewById(R.id.rbMainShopCart)).getText()), main);

        Browse.tapBanner(main, 2);
        WebView again = webView(App.awaitNext("the 春季活动 page again"));
        assertEquals(null, bridge(again, add));
        App.waitUntil("the cart line", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), main);
        // An amount of 2 for sku 1002-1 shows that only the retry after the login added the goods.
        assertEquals(2, cart.of(user).stream().filter(l -> l.skuId.equals("1002-1")).findFirst().get().amount); // 手工曲奇 原味
    }
}
