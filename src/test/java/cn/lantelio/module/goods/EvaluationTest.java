/*
 * Opens the details of 坚果礼盒, moves to its evaluations and checks the rating summary, the list's
 * paging, the helpful mark and the photo preview in one run. Twenty evaluations for goods 1001 are
 * added to the back end's state first. The checkpoints are the adapter's item count, a helper that
 * finds the top row's helpful count, and the back end's record of marks.
 */
package cn.lantelio.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Browse;

/** The evaluations page of the details — summary, paged list, helpful (login first), the photo preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EvaluationTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    @Test
    public void summaryPagedListHelpfulAndPhotoPreview() {
        // These twenty five-star evaluations join those already seeded for goods 1001, making the
        // total of 23 that the later counts rely on.
        for (int i = 1; i <= 20; i++) {
            State.Evaluation e = new State.Evaluation();
            e.id = "EX" + i;
            e.goodsId = "1001";
            e.userName = "买家" + i;
            e.stars = 5;
            e.text = "第" + i + "条好评";
            e.date = String.format("2024-01-%02d", i);
            BackEnd.state().evaluations.add(e);
        }
        MainActivity main = Browse.main();
        Activity details = GoodsDetailsTest.details(main);
        Browse.tap(details, "评价");
        // 23 evaluations: 22 good (95.7%), none medium, 1 bad; newest first, 20 to a page
        Browse.waitText(details, "物流太慢了");
        String shown = App.visibleText(details);
        // 22 of 23 is 95.65%, and the summary shows it as 95%, not 96%.
        assertTrue(shown, shown.contains("95%"));
        assertTrue(shown.contains("味道不错，就是有点咸"));
        RecyclerView list = details.findViewById(R.id.hbrvGoodsAssess);
        // The adapter holds two rows besides the evaluations, so the first page of 20 gives 22.
        assertEquals(20 + 2, list.getAdapter().getItemCount());
        // Scrolls in 400px steps, at most 40 times, until the second page's three evaluations
        // arrive and the count reaches 25.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 25; i++) {
            list.scrollBy(0, 400);
            Browse.pause(20);
        }
        assertEquals(23 + 2, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Browse.pause(50);
        // The clickable area is the count's parent; tapping it while signed out must open the
        // login screen, and the same view is tapped again after signing in.
        TextView helpful = helpfulCount(list);
        ((View) helpful.getParent()).performClick();
        Activity login = App.awaitNext("the login screen");
        assertTrue(login instanceof LoginActivity);
        App.signIn("13800000000");
        ((View) helpful.getParent()).performClick();
        App.waitUntil("the helpful count", () -> "1".contentEquals(helpfulCount(list).getText()), details);
        // E3 is the top row's evaluation, and exactly one helpful mark is recorded for it.
        assertEquals(1, BackEnd.state().evaluations.stream().filter(e -> e.id.equals("E3")).findFirst().get().helpful.size());

        // the first evaluation with photos: 坚果很新鲜 (E1), two images
        RecyclerView photos = null;
        // Tries list positions 3 to 12 and keeps any image grid whose children are laid out; on a
        // pass with several, the last one found is used.
        for (int i = 0; i < 10 && photos == null; i++) {
            list.scrollToPosition(3 + i);
            Browse.pause(20);
            for (RecyclerView r : Browse.all(list, RecyclerView.class)) if (r.getId() == R.id.rv_goods_assessImg && r.getChildCount() > 0) photos = r;
        }
        // The second of the two images is tapped, so the preview opens on 2/2.
        photos.getChildAt(1).findViewById(R.id.assess_imageview).performClick();
        Activity preview = App.awaitNext("the photo preview");
        assertTrue(preview instanceof PreviewActivity);
        Browse.waitText(preview, "2/2");
    }

    /** The helpful count of the first evaluation on the list (the newest). */
    private static TextView helpfulCount(RecyclerView list) {
        // Collects every helpful count under the list and returns the first; when none is laid
        // out, get(0) throws IndexOutOfBoundsException.
        List<TextView> counts = new java.util.ArrayList<>();
        for (TextView t : Browse.all(list, TextView.class)) if (t.getId() == R.id.has_good_textview) counts.add(t);
        return counts.get(0);
    }
}
