package cn.lantelio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.utils.SPUtils;

/** Steps the buying tests share: a signed-in user's main screen, rows of lists, dialogs. */
public final class Buying {

    public static final String USER = "13800000000";

    /** Launcher → welcome → main screen (a later run, no advert) for the seeded account, signed in. */
    public static MainActivity main() {
        App.signIn(USER);
        SPUtils.put(BKApplication.getIns(), "IsFirst", false);
        BackEnd.state().advert.show = false;
        App.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (MainActivity) App.awaitNext("the main screen");
    }

    /** The first view of the given type at or below v. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first shown TextView below root whose text contains the given text, or null. */
    public static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A tap on the view, then the main looper runs (ButterKnife's click listeners take one tap per loop). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity and gives its intent, without creating it. */
    public static android.content.Intent nextIntent(String what) {
        android.content.Intent[] started = new android.content.Intent[1];
        App.waitUntil(what, () -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The row of the list at the adapter position, scrolled onto the screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 10 && holder == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) b.append(list.getAdapter().getItemViewType(i)).append(' ');
            for (int i = 0; i < list.getChildCount(); i++) b.append(" child@").append(list.getChildAdapterPosition(list.getChildAt(i)));
            throw new AssertionError("row " + position + " is not laid out " + b + " h=" + list.getHeight() + " shown=" + list.isShown());
        }
        return holder.itemView;
    }

    /** Clicks the button of the dialog shown last (DialogInterface.BUTTON_POSITIVE ...). */
    public static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text of the screen, for failure messages. */
    public static String screen(Activity a) {
        return App.visibleText(a);
    }

    private Buying() {
    }
}
