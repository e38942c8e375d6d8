/*
 * Robolectric tests of the categories tab and its goods lists, run on a tall 400x2000dp screen so
 * whole lists are laid out. The back end starts once per class, its state is reset before each
 * test, and tests edit that state before opening screens. names reads the goods titles actually
 * visible, and sortsTo taps a sort button and waits for a given order. The second test opens a
 * category from a home icon, then checks the sibling tabs, the selected one, and that category's
 * page content through its fragment.
 */
package cn.lantelio.module.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** The categories tab's tree → a category's goods, sorted each way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ClassifyTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** The goods names a goods list shows on screen (not on the pager's neighbouring pages), in order. */
    static List<String> names(Activity screen) {
        List<String> out = new ArrayList<>();
        for (TextView t : Browse.all(screen.getWindow().getDecorView(), TextView.class)) {
            // getGlobalVisibleRect returns false for views off screen, which drops titles on the
            // pager's neighbouring pages.
            boolean onScreen = t.getGlobalVisibleRect(new Rect());
            if (onScreen && (t.getId() == R.id.tv_goods_title || t.getId() == R.id.goodsNameTextView)) out.add(t.getText().toString().trim());
        }
        return out;
    }

    static void sortsTo(Activity list, String button, String... expected) {
        Browse.tap(list, button);
        // Polls until the visible names equal the expected order, since the list may update after
        // the tap; the description shows the button and order if it times out.
        App.waitUntil(button + " order " + Arrays.toString(expected), () -> names(list).equals(Arrays.asList(expected)), list);
    }

    @Test
    public void treeLeadsToACategorysGoodsSortedEachWay() {
        // Adds a third goods item to category 112 with price 1500, sales 500 and a shelf date. The
        // 零食 list below expects it alongside the two existing items.
        State.Goods g = new State.Goods();
        g.id = "1005";
        g.no = "G1005";
        g.name = "海盐苏打";
        g.categoryId = "112";
        g.price = 1500;
        g.sales = 500;
        g.onShelf = "2023-12-01";
        BackEnd.state().goods.add(g);
        MainActivity main = Browse.main();
        Browse.tap(main, "分类");
        Browse.waitText(main, "坚果");
        String shown = App.visibleText(main);
        for (String name : new String[] {"食品", "美妆", "母婴", "零食", "饼干", "饮品"}) assertTrue(name, shown.contains(name));
        // The empty-category placeholder must not be shown once the tree has loaded.
        assertTrue(shown, !shown.contains("分类暂无内容"));
        // Switching to 美妆 and back to 食品 checks that the second-level list follows the selected
        // top category before 零食 is opened.
        Browse.tap(main, "美妆");
        Browse.waitText(main, "护肤");
        Browse.tap(main, "食品");
        Browse.tap(main, "零食");

        Activity list = App.awaitNext("the goods of 零食");
        assertTrue(list instanceof GoodsClassifyActivity);
        // The default order, before any sort button is tapped.
        App.waitUntil("the goods of 零食", () -> names(list).equals(Arrays.asList("坚果礼盒", "手工曲奇", "海盐苏打")), list);
        // The first 价格 tap puts 海盐苏打 first and a second tap reverses the order. 销量 and 新品 give
        // their own orders, and 全部 returns to the default order.
        sortsTo(list, "价格", "海盐苏打", "手工曲奇", "坚果礼盒");
        sortsTo(list, "价格", "坚果礼盒", "手工曲奇", "海盐苏打");
        sortsTo(list, "销量", "海盐苏打", "坚果礼盒", "手工曲奇");
        sortsTo(list, "新品", "手工曲奇", "坚果礼盒", "海盐苏打");
        sortsTo(list, "全部", "坚果礼盒", "手工曲奇", "海盐苏打");
    }

    @Test
    public void aCategoryOpenedFromHomeShowsItsSiblingsAsTabsWithItselfSelected() {
        // Renames the home screen's third top icon and points it at category code 12 before the
        // home screen is built.
        State.TopIcon icon = BackEnd.state().topIcons.get(2);
        icon.name = "饮品";
        icon.code = "12";
        MainActivity main = Browse.main();
        Browse.tap(main, "饮品");
        Activity list = App.awaitNext("the goods list of 饮品");
        TabLayout tabs = list.findViewById(R.id.vp_news_table);
        // The list shows one tab per sibling category. 饮品 is the second of two, after 零食, so tab 1
        // and pager item 1 must be selected.
        App.waitUntil("the tabs", () -> tabs.getTabCount() == 2, list);
        assertEquals("零食", tabs.getTabAt(0).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_news_items)).getCurrentItem());
        // the selected page is 饮品's (the pager's slide to it is drawn by an animation Robolectric does not run)
        App.waitUntil("饮品's goods", () -> page(list, "12") != null && pageNames(page(list, "12")).equals(Arrays.asList("冷萃咖啡", "有机绿茶")), list);
    }

    private static View page(Activity list, String categoryId) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // Finds the goods fragment whose id argument equals the category, returning its view,
            // or null until that fragment exists.
            if (f instanceof GoodsClassifyFragmnet && categoryId.equals(f.getArguments().getString("id"))) return f.getView();
        }
        return null;
    }

    /**
     * Unlike names, collects every title in the page whether visible or not, since the pager's
     * slide to the page is never drawn.
     */
    private static List<String> pageNames(View page) {
        List<String> out = new ArrayList<>();
        for (TextView t : Browse.all(page, TextView.class)) {
            if (t.getId() == R.id.tv_goods_title || t.getId() == R.id.goodsNameTextView) out.add(t.getText().toString().trim());
        }
        return out;
    }
}
