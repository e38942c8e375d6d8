/*
 * Walks the real-name certification form under Robolectric against a back end that is started once
 * per class and reset, with a newly signed-in account, before each test. submit fills the name and
 * ID fields and taps submit. The test uses it to hit the screen's own checks first, then the
 * server's check, and finally a valid pair. After success it reads the Mine page status, the
 * masked details screen and the re-certify form, which comes back filled in.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.RealName;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.widget.BKToolbar;

/** Mine → 实名认证: name and ID number, checked by the screen and the server; the certified details shown after. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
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

    /**
     * Both fields are set before each tap, so every call replaces whatever the previous attempt
     * left in the form.
     */
    private static void submit(CertificationActivity c, String name, String id) {
        ((EditText) c.findViewById(R.id.certification_user_name)).setText(name);
        ((EditText) c.findViewById(R.id.certification_user_id)).setText(id);
        StoreScreens.tap(c.getWindow().getDecorView(), R.id.bt_certification_submit);
    }

    @Test
    public void certifyThenSeeTheDetails() {
        MainActivity main = StoreScreens.main();
        View mine = StoreScreens.tab(main, R.id.rbMainMine).getView();
        App.waitUntil("not certified", () -> App.visibleText(main).contains("未认证"), main);
        StoreScreens.tap(mine, R.id.rlCertification);
        CertificationActivity form = (CertificationActivity) App.awaitNext("the certification form");

        submit(form, "Tom", "11010519491231002X");
        // Checked right away without waiting, so this refusal comes from the screen's own name
        // check.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "1101051949123100"); // 16 characters
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "110105194912310021"); // the check digit doesn't fit: the server refuses it
        // Eighteen characters pass the screen, so this refusal has to be awaited from the server,
        // and the account stays uncertified.
        App.waitUntil("the server's refusal", () -> "身份证号码校验不符".equals(ShadowToast.getTextOfLatestToast()), form);
        assertFalse(BackEnd.state().domain(RealName.class).certified(user));

        submit(form, "张三", "11010519491231002X");
        App.waitUntil("certified", () -> "认证成功".equals(ShadowToast.getTextOfLatestToast()) && form.isFinishing(), form);
        App.waitUntil("the Mine page's status", () -> App.visibleText(main).contains("已认证"), main);
        StoreScreens.tap(mine, R.id.rlCertification);
        CertificationSuccessActivity done = (CertificationSuccessActivity) App.awaitNext("the certified details");
        // The ID is masked to its first four and last four characters with ten stars between: 4 +
        // 10 + 4 = 18.
        App.waitUntil("the details", () -> App.visibleText(done).contains("1101**********002X"), done);
        assertTrue(App.visibleText(done), App.visibleText(done).contains("张三") && App.visibleText(done).contains("已认证"));
        ((BKToolbar) done.findViewById(R.id.bk_toolbar)).getTvRight().performClick(); // re-certify: the form comes filled in
        CertificationActivity again = (CertificationActivity) App.awaitNext("the form again");
        App.waitUntil("the certified name", () -> "张三".equals(((EditText) again.findViewById(R.id.certification_user_name)).getText().toString()), again);
    }
}
