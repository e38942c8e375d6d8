/*
 * Follows one account's favourites between the details screen, the 收藏 list under 我的 and the back
 * end. The helper reads the account's favourite goods ids from the back end's goods state, so each
 * step is checked against stored data as well as against the screen. The heart is toggled three
 * times, two more ids are added to the stored list directly, and the list's edit mode then deletes
 * two of the three.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.mine.CollectionActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** Favourites — ♡ on the details adds and removes; Mine → 收藏 lists them; several deleted at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FavouritesTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    private static List<String> favourites() {
        // The map is keyed by the account's id, and its entry is null until the account has a
        // favourite, which is why the first wait checks for null.
        return BackEnd.state().domain(cn.lantelio.server.Goods.GoodsState.class).favourites.get(BackEnd.state().account("13800000000").id);
    }

    @Test
    public void heartAddsAndRemovesListDeletesSeveral() {
        App.signIn("13800000000");
        MainActivity main = Browse.main();
        Activity details = GoodsDetailsTest.details(main);
        View heart = details.findViewById(R.id.llComParACollect);
        heart.performClick();
        App.waitUntil("the goods among the favourites", () -> favourites() != null && favourites().equals(Arrays.asList("1001")), details);
        // Gives the previous toggle time to finish before the heart is tapped again.
        Browse.pause(50);
        heart.performClick();
        App.waitUntil("the goods out of the favourites", () -> favourites().isEmpty(), details);
        Browse.pause(50);
        heart.performClick();
        App.waitUntil("the goods among the favourites again", () -> favourites().size() == 1, details);
        // The test expects this addAll to reach the stored favourites, since the list screen then
        // shows three goods: 1001, 2002 and 3001.
        favourites().addAll(Arrays.asList("2002", "3001"));

        Browse.tap(main, "我的");
        main.findViewById(R.id.rlCollection).performClick();
        Activity list = App.awaitNext("the favourites");
        assertTrue(list instanceof CollectionActivity);
        Browse.waitText(list, "氨基酸洁面乳");
        String shown = App.visibleText(list);
        assertTrue(shown.contains("坚果礼盒") && shown.contains("婴儿配方奶粉"));

        Browse.tap(list, "编辑");
        list.findViewById(R.id.tvDelete).performClick();
        // Deleting with nothing ticked only shows a toast and opens no dialog.
        assertEquals(list.getString(R.string.not_sel_cancel), ShadowToast.getTextOfLatestToast());
        select(list, "坚果礼盒");
        select(list, "婴儿配方奶粉");
        list.findViewById(R.id.tvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // The confirmation names how many goods are ticked: 2件 here.
        assertTrue(message, message.contains("2件"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only 2002 is left, so 坚果礼盒 and 婴儿配方奶粉 were stored as 1001 and 3001, while 氨基酸洁面乳 stays.
        App.waitUntil("two favourites gone", () -> favourites().equals(Arrays.asList("2002")), list);
        App.waitUntil("the list without them", () -> !App.visibleText(list).contains("坚果礼盒"), list);
        assertTrue(App.visibleText(list).contains("氨基酸洁面乳"));
        assertFalse(App.visibleText(list).contains("婴儿配方奶粉"));
    }

    /** Taps the row that shows the goods name (in edit mode a tap ticks it). */
    private static void select(Activity list, String name) {
        View row = Browse.text(list, name);
        while (row.getId() != R.id.item_collection_list_inner_layout) row = (View) row.getParent();
        row.performClick();
        Browse.pause(20);
    }
}
