/*
 * Checks the home page under Robolectric against the in-process BackEnd: its top tabs, its top
 * banner, the 精选 list, the category sort bar, a channel tab's paged list, pull-to-refresh and the
 * cells that need a login. page() finds the currently visible child page of the HomeFragment, and
 * names() reads the goods titles it lists. Tests act through taps and scrolls, then poll with
 * App.waitUntil, since data loads asynchronously; to check that a page loads again, the back end's
 * state is changed mid-test.
 */
package cn.lantelio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyFragmnet;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.home.activity.HomeSelsectActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.phone.PhoneRechargeActivity;
import cn.lantelio.module.user.LoginActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** The home page — top tabs by type, banners, 精选, a channel tab with its paged recommend list, a sorted category tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /**
     * Searches the HomeFragment's child fragments for one of the given type whose user-visible
     * hint is set, the selected tab's page; it returns null until that page exists, so callers
     * poll it.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c) && c.getUserVisibleHint()) return type.cast(c);
            }
        }
        return null;
    }

    /** The goods names a category page lists, in order. */
    private static List<String> names(View page) {
        // Either title id counts, so one helper reads both the category page and the channel list;
        // the order is the order views are found in.
        List<String> out = new ArrayList<>();
        for (TextView t : Browse.all(page, TextView.class)) {
            if (t.getId() == R.id.tv_goods_title || t.getId() == R.id.goodsNameTextView) out.add(t.getText().toString().trim());
        }
        return out;
    }

    @Test
    public void homeTabsBannersPicksChannelAndSortedCategory() {
        MainActivity main = Browse.main();
        Browse.waitText(main, "坚果礼盒");
        String shown = App.visibleText(main);
        // All five top tabs must be shown; their order sets the indexes used below, where 0 is 推荐,
        // 1 is 国内 and 3 is 食品.
        for (String tab : new String[] {"推荐", "国内", "全球购", "食品", "美妆"}) assertTrue(tab, shown.contains(tab));

        // the first top banner is a goods banner
        View recommend = page(main, HomeRecommendFragment.class).getView();
        ((RecyclerView) recommend.findViewById(R.id.homeRecyclerView)).scrollToPosition(0);
        // The list is scrolled to the top first, because only bound rows can be found among the
        // views.
        App.waitUntil("the top banners", () -> Browse.all(recommend, View.class).stream().anyMatch(v -> v.getId() == R.id.home_banner_top), main);
        Browse.all(recommend, View.class).stream().filter(v -> v.getId() == R.id.home_banner_top).findFirst().get().performClick();
        Activity details = App.awaitNext("the banner's goods");
        assertTrue(details instanceof CommodityParticularsActivity);
        assertEquals("G1001", details.getIntent().getStringExtra("goodsno"));

        // 精选 header → the paged 精选 list
        ((RecyclerView) recommend.findViewById(R.id.homeRecyclerView)).scrollToPosition(5);
        // Scrolling down binds the 精选 header, which findViewById can find only once its row is
        // bound.
        App.waitUntil("the 精选 header", () -> recommend.findViewById(R.id.select_img) != null, main);
        recommend.findViewById(R.id.select_img).performClick();
        Activity picks = App.awaitNext("the 精选 screen");
        assertTrue(picks instanceof HomeSelsectActivity);
        Browse.waitText(picks, "有机绿茶");

        // a category tab with its sort bar
        TabLayout tabs = main.findViewById(R.id.vp_news_table);
        tabs.getTabAt(3).select();
        // Waits until the 食品 page exists and lists its four goods before the sort bar is used.
        App.waitUntil("the 食品 page", () -> page(main, GoodsClassifyFragmnet.class) != null && names(page(main, GoodsClassifyFragmnet.class).getView()).size() == 4, main);
        View food = page(main, GoodsClassifyFragmnet.class).getView();
        // The first 价格 tap sorts ascending; tapping it again switches to descending.
        Browse.tap(main, "价格");
        App.waitUntil("price ascending", () -> names(food).equals(Arrays.asList("手工曲奇", "冷萃咖啡", "坚果礼盒", "有机绿茶")), main);
        Browse.tap(main, "价格");
        App.waitUntil("price descending", () -> names(food).equals(Arrays.asList("有机绿茶", "坚果礼盒", "冷萃咖啡", "手工曲奇")), main);
        Browse.tap(main, "销量");
        App.waitUntil("by sales", () -> names(food).equals(Arrays.asList("坚果礼盒", "手工曲奇", "有机绿茶", "冷萃咖啡")), main);
        Browse.tap(main, "新品");
        App.waitUntil("newest first", () -> names(food).equals(Arrays.asList("冷萃咖啡", "手工曲奇", "坚果礼盒", "有机绿茶")), main);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void channelTabPagesItsRecommendListAndPullRefreshReloads() {
        // Adds goods 501–504 in category 11, with sales 1–4 and prices 100, 200, 300 and 400.
        for (int i = 1; i <= 4; i++) {
            State.Goods g = new State.Goods();
            g.id = "50" + i;
            g.no = "G50" + i;
            g.name = "国内好物" + i;
            g.categoryId = "11";
            g.sales = i;
            g.price = 100 * i;
            BackEnd.state().goods.add(g);
        }
        MainActivity main = Browse.main();
        Browse.waitText(main, "坚果礼盒");
        ((TabLayout) main.findViewById(R.id.vp_news_table)).getTabAt(1).select();
        App.waitUntil("the 国内 channel", () -> page(main, HomeChannelTypeFragment.class) != null, main);
        View channel = page(main, HomeChannelTypeFragment.class).getView();
        RecyclerView list = channel.findViewById(R.id.homeRecyclerView);
        // 9 inland goods by sales in pages of 6, loaded as the user reaches the bottom
        List<String> seen = new ArrayList<>();
        // Scrolls 120 px at a time, collecting titles in first-seen order, because recycled rows
        // drop earlier titles from the view tree.
        for (int i = 0; i < 80; i++) {
            list.scrollBy(0, 120);
            Browse.pause(20);
            for (String n : names(channel)) if (!seen.contains(n)) seen.add(n);
        }
        // By sales, the four added goods come in reverse (sales 4, 3, 2, 1), after the existing
        // goods and before 冷萃咖啡.
        assertEquals(Arrays.asList("坚果礼盒", "手工曲奇", "有机绿茶", "宝宝米粉", "国内好物4", "国内好物3", "国内好物2", "国内好物1", "冷萃咖啡"), seen);

        // The rename in the back end can only show after a real reload, which the pull below
        // triggers.
        BackEnd.state().goods("G1001").name = "坚果礼盒 新装";
        ((TabLayout) main.findViewById(R.id.vp_news_table)).getTabAt(0).select();
        PtrFrameLayout pull = page(main, HomeRecommendFragment.class).getView().findViewById(R.id.goods_ptrclassicframelayout);
        // no animation: the test's clock only moves when the test moves it
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        Browse.pullDown(main, pull);
        Browse.waitText(main, "坚果礼盒 新装");
    }

    @Test
    public void loginGatedCellsLeadToLoginAndTopIconsRoute() {
        MainActivity main = Browse.main();
        Browse.waitText(main, "手机充值");
        // Signed out, 积分 and 手机充值 start the login screen, while 零食 opens category 11 without one.
        Browse.tap(main, "积分");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        Browse.tap(main, "手机充值");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        Browse.tap(main, "零食");
        Intent category = next();
        assertEquals(GoodsClassifyActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("11", category.getStringExtra("id"));

        // After the sign-in, the same 手机充值 cell opens the recharge screen.
        App.signIn("13800000000");
        Browse.tap(main, "手机充值");
        assertEquals(PhoneRechargeActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Returns and consumes the next activity start Robolectric recorded, so each call sees the
     * following one.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
