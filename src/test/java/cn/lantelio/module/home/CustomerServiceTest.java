package cn.lantelio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/** J41: the home page's customer-service button opens the chat (the Xiaoneng stand-in's window). */
@RunWith(RobolectricTestRunner.class)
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
}
