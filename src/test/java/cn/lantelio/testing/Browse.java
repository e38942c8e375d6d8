package cn.lantelio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowSystemClock;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.home.HomeFragment;
import cn.lantelio.module.home.HomeRecommendFragment;
import cn.lantelio.server.BackEnd;
import cn.lantelio.utils.SPUtils;

/** Steps the browsing tests share: the main screen reached from the launcher, finding and tapping what a user sees. */
public final class Browse {

    /**
     * The launcher → welcome → main screen, on a later run with no advert. The device has been up for a day, as a
     * phone has (the app's reload throttles compare System.currentTimeMillis() with 0 on a screen's first load).
     */
    public static MainActivity main() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().advert.show = false;
        App.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (MainActivity) App.awaitNext("the main screen");
    }

    /** The home tab's page of the given type that is on screen (its tab selected), or null. */
    public static <T extends Fragment> T homePage(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof HomeFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c) && c.getUserVisibleHint()) return type.cast(c);
        }
        return null;
    }

    /** Taps the recommend page's first top banner (坚果礼盒), as a user does after scrolling to the top. */
    public static void tapFirstBanner(MainActivity main) {
        tapBanner(main, 0);
    }

    /** Scrolls the recommend page to the top, turns its top banners to the given one and taps it. */
    public static void tapBanner(MainActivity main, int index) {
        View page = homePage(main, HomeRecommendFragment.class).getView();
        ((RecyclerView) page.findViewById(R.id.homeRecyclerView)).scrollToPosition(0);
        App.waitUntil("the top banners", () -> all(page, View.class).stream().anyMatch(v -> v.getId() == R.id.home_banner_top), main);
        ((ViewPager) page.findViewById(R.id.banner_viewpager)).setCurrentItem(index, false);
        pause(50);
        all(page, View.class).stream().filter(v -> v.getId() == R.id.home_banner_top && v.getGlobalVisibleRect(new Rect()))
                .findFirst().get().performClick();
    }

    /** The shown views of the given type under root. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** The first shown TextView whose text is exactly the given text, or null. */
    public static TextView text(View root, String text) {
        for (TextView t : all(root, TextView.class)) if (t.getText().toString().equals(text)) return t;
        return null;
    }

    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Waits until the text shows on the screen, then taps it (or the nearest clickable parent). */
    public static void tap(Activity a, String text) {
        App.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> text(a, text) != null, a);
        View v = text(a, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitText(Activity a, String text) {
        App.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> App.visibleText(a).contains(text), a);
    }

    /** Lets the app run for a moment (replies arrive, posted work runs). */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    private Browse() {
    }

    /** A finger pulls the view down from near its top, through the screen's window. */
    public static void pullDown(Activity screen, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int dy = 20; dy <= 600; dy += 20) window.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, at[1] + 10 + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, at[1] + 610, 0));
    }
}
