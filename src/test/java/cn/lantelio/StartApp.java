package cn.lantelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lantelio.module.welcome.GuidePageActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;

/**
 * The start command (README): the back-end replacement up, the app opened from its launcher intent, each activity
 * it starts followed in turn (time runs on, the guide's enter button is tapped as a user does), then the text of the
 * last screen once its data has arrived. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackEnd.start();
        Activity screen = App.launch();
        StringBuilder path = new StringBuilder(screen.getClass().getSimpleName());
        for (int second = 0; !(screen instanceof MainActivity); second++) {
            if (second == 60) {
                throw new AssertionError("the start stopped at " + path);
            }
            if (screen instanceof GuidePageActivity) {
                screen.findViewById(R.id.vEnter).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity next = App.next();
            if (next != null) {
                screen = next;
                path.append(" -> ").append(screen.getClass().getSimpleName());
            }
        }
        Activity main = screen;
        App.waitUntil("the home tab's goods", () -> BackEnd.state().goods.stream().anyMatch(goods -> App.visibleText(main).contains(goods.name)), main);
        System.out.println(path);
        System.out.println(App.visibleText(main));
        BackEnd.stop();
    }
}
