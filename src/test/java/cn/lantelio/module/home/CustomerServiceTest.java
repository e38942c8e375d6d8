/*
 * Checks the chat entry points under Robolectric against the in-process BackEnd. The home and
 * details chat buttons open the chat activity; from the details it receives the goods id, name and
 * price as extras and shows them. A web page's bridge command opens the helpdesk: signed out it
 * hands over to the login, signed in it lets the user pick one of the account's orders, whose
 * result is fed back by hand to the helpdesk so it shows the order as sent.
 */
package cn.lantelio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.easemob.helpdeskdemo.ui.AdviceOrdersActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.utils.SPUtils;

/**
 * The home page's and the goods details' customer-service buttons open the chat (the Xiaoneng stand-in's window);
 * a web page's chat opens the helpdesk, where an order is picked and sent to the agent (through the easemob stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CustomerServiceTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    @Test
    public void theHomeChatButtonOpensTheChat() {
        MainActivity main = StoreScreens.main();
        // Tapped through the decor view, so the button is found anywhere in the window.
        StoreScreens.tap(main.getWindow().getDecorView(), R.id.kefu_button);
        Activity chat = App.awaitNext("the chat");
        assertEquals("cn.xiaoneng.uiapi.ChatActivity", chat.getClass().getName());
        String shown = App.visibleText(chat);
        // The chat opened from home carries no goods line.
        assertTrue(shown, shown.startsWith("在线客服 YOUR_SETTING_ID") && !shown.contains("咨询商品"));
    }

    @Test
    public void theGoodsDetailsChatButtonOpensAChatAboutTheGoods() {
        MainActivity main = Browse.main();
        Browse.waitText(main, "坚果礼盒");
        Browse.tapFirstBanner(main);
        Activity details = App.awaitNext("the goods details");
        Browse.waitText(details, "每日坚果 30 袋");
        StoreScreens.tap(details.getWindow().getDecorView(), R.id.goods_detail_kefu_button);
        Activity chat = App.awaitNext("the chat");
        Intent asked = chat.getIntent();
        assertEquals("cn.xiaoneng.uiapi.ChatActivity", chat.getClass().getName());
        // The three extras are joined so one assertion checks id, name and price together.
        assertEquals("1001 坚果礼盒 ￥98.00", asked.getStringExtra("goodsId") + " " + asked.getStringExtra("goodsName")
                + " " + asked.getStringExtra("goodsPrice"));
        assertTrue(App.visibleText(chat).contains("咨询商品: 坚果礼盒 ￥98.00"));
    }

    /** The page asks for the chat, as WebPagesTest drives the bridge: gives the screen the app opened. */
    private static Activity pageChat(WebView view) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://objc/" + Uri.encode(
                "{\"action\":\"open\",\"level\":\"widget\",\"target\":\"pagechat\",\"parameters\":{\"msgType\":\"2\"}}"));
        return App.awaitNext("the helpdesk");
    }

    @Test
    public void aWebPagesChatSendsAPickedOrderToTheAgent() {
        // Stored before launch with IsFirst false; the test then expects the launch to reach the
        // advert screen.
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        App.launch();
        // Advances the main looper's clock one second so the launch's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.awaitNext("the advert").findViewById(R.id.iv_advert_img).performClick();
        WebView view = App.awaitNext("the advert's page").findViewById(R.id.webView);
        // signed out: the shop's login first
        Activity entry = pageChat(view);
        // Signed out, the helpdesk entry finishes itself at once and the login screen follows.
        assertTrue(entry.isFinishing());
        assertEquals(".module.user.LoginActivity", App.awaitNext("the login").getComponentName().getShortClassName());

        State.Account a = StoreScreens.signIn();
        // Two orders are seeded for the account before the chat is reopened, so the picker has
        // orders to list.
        Sold.order(a, 2, "1001", "1002");
        Sold.order(a, 5, "1003");
        entry = pageChat(view);
        Browse.tap(entry, "发送订单");
        Activity picker = App.awaitNext("the order picker");
        Browse.waitText(picker, "订单号 : LT29999000");
        assertTrue(App.visibleText(picker).contains("订单号 : LT29999001"));
        ListView list = picker.findViewById(R.id.lv_advice_order);
        View row = Browse.text(picker, "订单号 : LT29999000");
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(picker.isFinishing());
        // The picker's result is not delivered automatically here, so the entry screen receives
        // the picker's result code and intent by hand.
        shadowOf(entry).receiveResult(new Intent(entry, AdviceOrdersActivity.class), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // Idles the looper so the entry screen handles the result and shows the sent order.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.visibleText(entry), App.visibleText(entry).contains("我: 订单号 : LT29999000\n共2件商品 合计：￥"));
    }
}
