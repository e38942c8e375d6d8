package cn.lantelio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.lantelio.BKApplication;
import cn.lantelio.server.BackEnd;

/**
 * Drives the app under Robolectric the way a user does: the activities the app starts are created in turn, and
 * replies from the back-end replacement arrive while the main looper is run.
 */
public final class App {

    /** Creates the activity the launcher intent of the app names, as a user's tap on the app's icon does. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return create(launcher);
    }

    /**
     * A user whose password login has already happened: the ticket-granting ticket the passport issues for the
     * account is stored as the app stores it after a login. The app gets its service tickets itself.
     */
    public static void signIn(String username) {
        BKApplication.getIns().setTgt(BackEnd.state().issueTgt(username).id);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, null);
    }

    /** As waitUntil; on time-out the message also holds the text of the given screen. */
    public static void waitUntil(String what, BooleanSupplier condition, Activity screen) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + (screen == null ? "" : ", the screen shows:\n" + visibleText(screen)));
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity the app started last, as the system would create it; null when none was started. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return create(intent);
    }

    private static Activity create(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            OPENED.removeIf(earlier -> earlier.get().getApplication() != RuntimeEnvironment.getApplication());
            OPENED.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screens create() made in this test that are not closed yet. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * Closes every screen create() made, as leaving the app does: they are destroyed, so they no longer take the
     * app's events in later tests (whose windows are new).
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            if (screen.get().getApplication() == RuntimeEnvironment.getApplication()) {
                screen.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Waits until the app starts an activity, and creates it. */
    public static Activity awaitNext(String what) {
        Activity[] started = new Activity[1];
        waitUntil(what, () -> (started[0] = next()) != null);
        return started[0];
    }

    /** The text of every shown TextView (buttons too) on the screen, one per line. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private App() {
    }
}
