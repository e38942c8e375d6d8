/*
 * Drives the search screen from the home page: the hot words and their order, a hot word's goods,
 * a typed keyword's results, and the history that the next opening shows and 清空 empties. Two
 * helpers open the screen from the main activity and submit a keyword the way the keyboard's
 * search key does. The single test walks the whole flow and reopens the screen from the main
 * activity before each stage. The app's local search-record table is emptied before each test, so
 * keywords from an earlier run cannot appear.
 */
package cn.lantelio.module.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.classify.activity.SearchGoodsActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** Search — hot words, a typed keyword's results, the history kept and cleared; a blank keyword does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SearchTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        // Search history lives in the app's own search-record table, which BackEnd.reset is not
        // relied on to clear; deleting it here keeps earlier keywords out of 历史搜索 and makes the
        // final count of zero meaningful.
        BKApplication.getIns().getDaoSession().getSearchRecordDao().deleteAll();
    }

    private static Activity search(MainActivity main) {
        Browse.tap(main, "搜索商品");
        Activity search = App.awaitNext("the search screen");
        assertTrue(search instanceof SearchGoodsActivity);
        return search;
    }

    private static void type(Activity search, String text) {
        EditText edit = search.findViewById(R.id.search_edit_text);
        edit.setText(text);
        // Fires the search action on the field itself, as the keyboard's search key would, so no
        // button is involved.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void hotWordsKeywordResultsAndHistory() {
        MainActivity main = Browse.main();
        Activity search = search(main);
        Browse.waitText(search, "奶粉辅食");
        String shown = App.visibleText(search);
        // Order is checked by position in the visible text: 奶粉辅食 before 坚果, and 坚果 before 护肤.
        assertTrue(shown.indexOf("奶粉辅食") < shown.indexOf("坚果"));
        assertTrue(shown.indexOf("坚果") < shown.indexOf("护肤"));
        Browse.tap(search, "护肤");
        Activity hot = App.awaitNext("the hot word's goods");
        App.waitUntil("the goods of 护肤", () -> ClassifyTest.names(hot).equals(Arrays.asList("保湿面霜", "氨基酸洁面乳")), hot);

        search = search(main);
        Browse.waitText(search, "热门搜索");
        type(search, "  ");
        // A blank keyword must neither start another screen nor close the search screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(search.isFinishing());
        type(search, " 直邮 ");
        Activity results = App.awaitNext("the results of 直邮");
        // The spaces around " 直邮 " are gone by the time the keyword reaches the results screen's
        // intent.
        assertEquals("直邮", results.getIntent().getStringExtra("keyword"));
        App.waitUntil("the goods of 直邮", () -> ClassifyTest.names(results).equals(Arrays.asList("保湿面霜", "氨基酸洁面乳", "婴儿配方奶粉")), results);

        search = search(main);
        // The keyword submitted above now shows under 历史搜索, and tapping it gives the same three
        // goods as typing it did.
        Browse.waitText(search, "历史搜索");
        Browse.tap(search, "直邮");
        Activity again = App.awaitNext("the history's results");
        App.waitUntil("the goods of 直邮 again", () -> ClassifyTest.names(again).equals(Arrays.asList("保湿面霜", "氨基酸洁面乳", "婴儿配方奶粉")), again);
        search = search(main);
        Browse.tap(search, "清空");
        // After 清空 the keyword is gone both from the screen and from the table.
        assertFalse(App.visibleText(search).contains("直邮"));
        assertEquals(0, BKApplication.getIns().getDaoSession().getSearchRecordDao().count());
    }
}
