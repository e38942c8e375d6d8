package cn.lantelio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.testing.StoreScreens;

/** J41: the home page's and the goods details' customer-service buttons open the chat (the Xiaoneng stand-in's window). */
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
        StoreScreens.tap(main.getWindow().getDecorView(), R.id.kefu_button);
        Activity chat = App.awaitNext("the chat");
        assertEquals("cn.xiaoneng.uiapi.ChatActivity", chat.getClass().getName());
        String shown = App.visibleText(chat);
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
        assertEquals("1001 坚果礼盒 ￥98.00", asked.getStringExtra("goodsId") + " " + asked.getStringExtra("goodsName")
                + " " + asked.getStringExtra("goodsPrice"));
        assertTrue(App.visibleText(chat).contains("咨询商品: 坚果礼盒 ￥98.00"));
    }
}
