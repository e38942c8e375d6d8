/*
 * Checks the daily check-in on the sign page against the server's clock, which the test moves
 * forward with advanceClock instead of waiting. Each open builds a fresh page and waits for a
 * given text, so each page reflects the server state after the previous step. Points add up across
 * days within one test: 5 for the first check-in, 10 for the second day of a streak, and 5 again
 * after the streak breaks.
 */
package cn.lantelio.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lantelio.R;
import cn.lantelio.BKApplication;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Points;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.utils.SPUtils;

/** The sign page checks in once a day (streak, points); 积分明细 lists the ledger. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private State.Account user;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        user = StoreScreens.signIn();
        // Stores "device-1" under user_token before any page is opened.
        SPUtils.put(BKApplication.getIns(), "user_token", "device-1");
    }

    /** The sign page as the home page's 积分 cell opens it, once its state is shown. */
    private static UserSignActivity open(String shows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSignActivity.class);
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, intent).setup().get();
        App.waitUntil(shows, () -> App.visibleText(sign).contains(shows), sign);
        return sign;
    }

    private static void checkIn(UserSignActivity sign) {
        RecyclerView list = sign.findViewById(R.id.rvUserSign);
        // The check-in control sits on the list's first row. findViewHolderForAdapterPosition
        // returns null until that row is laid out.
        StoreScreens.tap(list.findViewHolderForAdapterPosition(0).itemView, R.id.sign_lin);
    }

    @Test
    public void checkInOnceADayStreakAndLedger() {
        Points.Member m = BackEnd.state().domain(Points.class).of(user);
        UserSignActivity sign = open("今日签到可获得5积分");
        checkIn(sign);
        App.waitUntil("checked in", () -> App.visibleText(sign).contains("已签到") && App.visibleText(sign).contains("我的积分：5"), sign);
        checkIn(sign); // a second check-in the same day changes nothing
        shadowOf(Looper.getMainLooper()).idle();
        // Still 5 points and a single ledger entry.
        assertEquals(5, m.points);
        assertEquals(1, m.ledger.size());

        BackEnd.state().advanceClock(DAY); // the next day the streak goes on
        // On day 2 the page shows 连续1天 from yesterday, and this check-in gives 10: 5 + 10 = 15.
        UserSignActivity next = open("连续1天");
        checkIn(next);
        App.waitUntil("the second day", () -> App.visibleText(next).contains("连续2天") && App.visibleText(next).contains("我的积分：15"), next);

        // Two days on is day 4, with day 3 missed. The page shows 连续0天, and the check-in gives 5:
        // 15 + 5 = 20.
        BackEnd.state().advanceClock(2 * DAY); // a day missed: the streak starts again
        UserSignActivity later = open("连续0天");
        checkIn(later);
        App.waitUntil("a new streak", () -> App.visibleText(later).contains("连续1天") && App.visibleText(later).contains("我的积分：20"), later);

        RecyclerView list = later.findViewById(R.id.rvUserSign);
        StoreScreens.tap(list.findViewHolderForAdapterPosition(0).itemView, R.id.jf_mx_tv);
        MyPointsActivity points = (MyPointsActivity) App.awaitNext("the points ledger");
        App.waitUntil("the ledger", () -> App.visibleText(points).contains("签到奖励"), points);
        String shown = App.visibleText(points);
        // The ledger screen shows 20 and the +10 from day 2.
        assertTrue(shown, shown.contains("20") && shown.contains("+10"));
    }
}
