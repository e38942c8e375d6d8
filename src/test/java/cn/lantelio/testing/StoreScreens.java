package cn.lantelio.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.time.Duration;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.utils.SPUtils;

/** The store jobs' way in: a signed-in user on the main screen, reached from the launcher (a later run, no advert). */
public final class StoreScreens {
    public static final String USER = "13800000000";

    /** The account whose login has happened: its TGT and the user info the app keeps after a login. */
    public static State.Account signIn() {
        App.signIn(USER);
        State.Account a = BackEnd.state().account(USER);
        UserProtocol u = new UserProtocol();
        u.id = a.id;
        u.username = a.username;
        u.name = a.name;
        BKApplication.getIns().setUserInfo(u);
        return a;
    }

    public static MainActivity main() {
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().advert.show = false;
        App.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity main = App.awaitNext("the main screen");
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Taps a bottom tab (R.id.rbMain...) and gives its page once shown. */
    public static Fragment tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no tab page shown");
    }

    /** Taps a view of a screen by id, as a user does. */
    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("not shown: " + root.getResources().getResourceEntryName(id), v != null && v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StoreScreens() {
    }
}
