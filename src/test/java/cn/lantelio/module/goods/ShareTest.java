/*
 * Drives sharing from two places. The goods details' share button needs a signed-in user and the
 * chat app's package installed before a share reports success. The banner web page's share grants
 * its reward coupon only once, however often the page is shared. Helpers install that package in
 * Robolectric's package manager and press the chat entry in the latest share popup.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Coupons;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;
import cn.lantelio.widget.BKToolbar;

/** Share — the goods details' share popup through the umeng stand-in; a banner page's share earns its reward once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShareTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package name is set; before this call, choosing the chat entry shows the
        // install-request toast, and after it the share goes through.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    static void shareToWeChat(Activity screen) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if no share popup is showing.
        assertTrue(pop != null && pop.isShowing());
        pop.getContentView().findViewById(R.id.rl_share_wechat).performClick();
        Browse.pause(50);
    }

    @Test
    public void goodsShareNeedsLoginAndWeChatThenReportsSuccess() {
        MainActivity main = Browse.main();
        Activity details = GoodsDetailsTest.details(main);
        details.findViewById(R.id.llComParAShare).performClick();
        // Sharing while signed out opens the login screen.
        assertTrue(App.awaitNext("the login screen") instanceof LoginActivity);

        App.signIn("13800000000");
        Browse.pause(1000);
        details.findViewById(R.id.llComParAShare).performClick();
        shareToWeChat(details);
        // With the package missing, choosing the chat entry only shows the install-request toast.
        assertEquals(details.getString(R.string.install_wechat_info), ShadowToast.getTextOfLatestToast());
        installWeChat();
        Browse.pause(1000);
        details.findViewById(R.id.llComParAShare).performClick();
        shareToWeChat(details);
        // The null and isShowing checks come first in the chain, so dialogText is only called once
        // a dialog exists.
        App.waitUntil("the share's result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && App.visibleText(details).length() > 0 && dialogText().contains("分享成功"), details);
    }

    @Test
    public void bannerShareEarnsItsRewardOnce() {
        installWeChat();
        App.signIn("13800000000");
        MainActivity main = Browse.main();
        Browse.waitText(main, "坚果礼盒");
        // the third top banner is the 春季活动 page
        Browse.tapFirstBanner(main);
        App.awaitNext("the first banner's goods");
        Browse.tapBanner(main, 2);
        Activity web = App.awaitNext("the banner's page");
        assertTrue(web instanceof WebJSActivity);
        assertEquals("SPRING24", web.getIntent().getStringExtra("shareCode"));
        State s = BackEnd.state();
        // The waits below depend on this list showing coupons that are granted later.
        List<Coupons.Coupon> wallet = s.domain(Coupons.class).of(s, s.account("13800000000"));
        // Shares twice. After the first share the wallet reaches 4, and the second wait is met at
        // once, so the pause and the counts afterwards are what show that no second coupon came.
        for (int i = 0; i < 2; i++) {
            Browse.pause(1000);
            ((BKToolbar) web.findViewById(R.id.tbBKToolbar)).getBtnRight().performClick();
            shareToWeChat(web);
            App.waitUntil("the reward", () -> wallet.size() == 4, web);
        }
        Browse.pause(1000);
        // Exactly one 春季活动分享券 and still 4 coupons after two shares.
        assertEquals(1, wallet.stream().filter(c -> c.title.equals("春季活动分享券")).count());
        assertEquals(4, wallet.size());
    }

    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Joins the text of every TextView in the latest dialog with no separator, and it expects
        // a dialog to have been shown.
        for (android.widget.TextView t : Browse.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class)) text.append(t.getText());
        return text.toString();
    }
}
