/*
 * Tests the app's start. afterWelcome launches from the launcher intent, checks that the welcome
 * screen appears, runs the looper for one second and returns the screen that comes next. The
 * IsFirst flag, the back end's advert and the back end's app version decide whether the guide, the
 * advert or the main screen follows. Each test's setting decides which screen follows. A separate
 * test rebuilds the main screen and counts its visible tabs.
 */
package cn.lantelio.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.utils.SPUtils;

/** The start — welcome, guide pages on the first run, the advert on later runs, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    private static Activity afterWelcome(String what) {
        Activity welcome = App.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // Advancing the main looper's clock by one second lets the welcome screen start the next
        // activity, which awaitNext then picks up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return App.awaitNext(what);
    }

    /** The main screen made again (as a turn of the device does) shows one tab, not the old tabs under new ones. */
    @Test
    public void aMainScreenMadeAgainShowsOneTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.rbMainMine).performClick();
        // recreate destroys and rebuilds the activity, as a device rotation does; the fragment
        // manager restores the old tabs, so exactly one of them should be visible.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        Activity guide = afterWelcome("the guide pages");
        assertTrue(guide instanceof GuidePageActivity);

        guide.findViewById(R.id.vEnter).performClick();

        Activity main = App.awaitNext("the main screen");
        assertTrue(main instanceof MainActivity);
        // get falls back to true when the key is missing, so reading false shows that entering
        // from the guide stored IsFirst.
        assertFalse((Boolean) SPUtils.get(main, "IsFirst", true));
    }

    @Test
    public void laterRunShowsTheAdvertThenTheMainScreen() {
        SPUtils.put(cn.lantelio.BKApplication.getIns(), "IsFirst", false);

        Activity advert = afterWelcome("the advert");
        assertTrue(advert instanceof AdvertActivity);
        // The advert receives its image URL from the back end in the extra "adertImgUrl", spelled
        // as the app spells it.
        assertEquals(BackEnd.state().advert.img, advert.getIntent().getStringExtra("adertImgUrl"));

        // Six seconds of looper time let the advert's countdown run out, so it moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(App.awaitNext("the main screen after the countdown") instanceof MainActivity);
    }

    @Test
    public void noAdvertGoesStraightToTheMainScreen() {
        SPUtils.put(cn.lantelio.BKApplication.getIns(), "IsFirst", false);
        // With show set to false, the welcome screen skips the advert and goes straight to the
        // main screen.
        BackEnd.state().advert.show = false;

        Activity main = afterWelcome("the main screen");
        assertTrue(main instanceof MainActivity);
        // The home tab's goods arrive from the back end, so the test polls until "坚果礼盒" is shown.
        App.waitUntil("the home tab's goods", () -> App.visibleText(main).contains("坚果礼盒"), main);
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheGuideAgain() {
        SPUtils.put(cn.lantelio.BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().appVersion.versionCode = 3300;
        BackEnd.state().appVersion.versionName = "3.3.0";

        assertTrue(afterWelcome("the guide pages") instanceof GuidePageActivity);
    }
}
