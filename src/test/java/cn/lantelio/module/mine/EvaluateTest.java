/*
 * Tests goods evaluation under Robolectric against a back end that is started once per class and
 * reset, with a signed-in account, before each test. The first test goes from Mine's to-evaluate
 * entry through the order list and the order's goods list to the evaluation form, where pick
 * answers the picture request the form starts. It then checks the stored evaluation and that the
 * order still waits for its second goods. The second test calls the add-evaluation endpoint
 * directly to hit the server's refusals, one success and a repeat, and then checks the counts that
 * follow.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.AccountState;
import cn.lantelio.server.AfterSale;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.testing.Sold;
import cn.lantelio.testing.StoreScreens;
import cn.lantelio.widget.BKToolbar;

/** A completed order's goods evaluated with a score, text and a photo; it leaves the to-evaluate list. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private State.Account me;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        me = StoreScreens.signIn();
    }

    /** As the system's picker: the user picks one new picture. */
    static void pick(Activity screen) throws Exception {
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(screen).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()));
        File f = File.createTempFile("pick", ".jpg");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("pictures", Uri.fromFile(f)));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCompletedOrdersGoodsEvaluated() throws Exception {
        Orders.Order done = Sold.order(me, 4, "1001", "1002");
        // Both permissions are granted up front so the photo flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlOrderWaitEvaluate);
        Activity orders = App.awaitNext("the orders");
        App.waitUntil("the order to evaluate", () -> MyOrdersTest.shownList(orders).getAdapter().getItemCount() == 2, orders);
        Buying.tap(Buying.row(MyOrdersTest.shownList(orders), 0).findViewById(R.id.assess_goods_textview));
        Activity list = App.awaitNext("the goods to evaluate");
        ListView goods = list.findViewById(R.id.evaluate_listview);
        // Header and footer rows are subtracted so only the order's goods rows, for 1001 and 1002,
        // are counted.
        App.waitUntil("both goods", () -> goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() == 2, list);
        assertTrue(App.visibleText(list).contains("坚果礼盒"));
        // Opens the evaluation of the first goods row, the one right after the headers.
        Buying.tap(goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.bt_evaluate_bask_order));
        Activity evaluate = App.awaitNext("the evaluation");

        EditText text = evaluate.findViewById(R.id.tv_mark_content);
        text.setText("一二三四五六七八九");
        Buying.tap(((BKToolbar) evaluate.findViewById(R.id.tbBKToolbar)).getTvRight());
        // Nine characters is one short of the 10 to 500 range, so the form refuses on the spot.
        assertEquals("请输入10~500字", ShadowToast.getTextOfLatestToast());
        text.setText("一二三四五六七八九十，很好吃");
        RatingBar stars = evaluate.findViewById(R.id.ratingbar);
        assertEquals(5, stars.getRating(), 0);
        // An x at 70% of the width falls in the fourth of five equal stars (0.7 × 5 = 3.5). This
        // moves the rating from its default 5 to the score 4 that is checked in the stored
        // evaluation.
        for (int touch : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // the fourth star, as a finger taps it
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch, stars.getWidth() * 0.7f, stars.getHeight() / 2f, 0));
        }
        ((RecyclerView) evaluate.findViewById(R.id.rvPhotoList)).getChildAt(0).performClick();
        pick(evaluate);
        Buying.tap(((BKToolbar) evaluate.findViewById(R.id.tbBKToolbar)).getTvRight());
        App.waitUntil("evaluated", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), evaluate);
        // Success closes both the form and the goods list behind it.
        assertTrue(evaluate.isFinishing() && list.isFinishing());

        AfterSale.Evaluation e = BackEnd.state().domain(AfterSale.class).evaluations.get(0);
        assertEquals("1001 4 一二三四五六七八九十，很好吃", e.goodsId + " " + e.score + " " + e.text);
        // The evaluation's first image name is a key among the stored files, so the picked picture
        // reached the back end's file store.
        assertTrue(BackEnd.state().domain(AccountState.class).files.containsKey(e.images.get(0)));
        // the order waits for its other goods' evaluation only
        App.waitUntil("the list again", () -> MyOrdersTest.shownList(orders).getAdapter().getItemCount() == 2, orders);
        // Filtering the order's goods with evaluationFlag 0 counts 1: of 1001 and 1002, only 1002
        // is left.
        assertEquals("1", StoreScreens.call("/evaluation/evaluationGoodsList", "orderId", done.id, "evaluationFlag", "0")
                .getAsJsonObject("data").get("total").getAsString());
    }

    @Test
    public void onlyTheUsersOwnCompletedGoodsOnceWithTheirOwnPictures() throws Exception {
        Orders.Order done = Sold.order(me, 4, "1001"), shipped = Sold.order(me, 3, "1002");
        String item = done.items.get(0).itemId, text = "一二三四五六七八九十";
        // The server refuses goods from the order built with status argument 3. The same request
        // shape succeeds below for the order built with 4.
        assertEquals("该商品不能评价", StoreScreens.call("/evaluation/addEvaluation", "orderId", shipped.id, "orderItemId",
                shipped.items.get(0).itemId, "goodsId", "1002", "scoringGrades", "5", "experiences", text).get("msg").getAsString());
        // A score of 0 is refused as no score chosen.
        assertEquals("请选择评分", StoreScreens.call("/evaluation/addEvaluation", "orderId", done.id, "orderItemId", item,
                "goodsId", "1001", "scoringGrades", "0", "experiences", text).get("msg").getAsString());
        // A class name serves as an image name that no stored file has, so the server rejects the
        // unknown picture.
        assertEquals("图片不存在", StoreScreens.call("/evaluation/addEvaluation", "orderId", done.id, "orderItemId", item,
                "goodsId", "1001", "scoringGrades", "5", "experiences", text, "images", Orders.class.getName()).get("msg").getAsString());
        assertTrue(StoreScreens.call("/evaluation/addEvaluation", "orderId", done.id, "orderItemId", item,
                "goodsId", "1001", "scoringGrades", "5", "experiences", text).get("success").getAsBoolean());
        // The same order item evaluated a second time is refused.
        assertEquals("该商品已评价", StoreScreens.call("/evaluation/addEvaluation", "orderId", done.id, "orderItemId", item,
                "goodsId", "1001", "scoringGrades", "5", "experiences", text).get("msg").getAsString());
        // evaluated: no longer counted nor listed as waiting for evaluation
        assertEquals(0, StoreScreens.call("/order/status-amount").getAsJsonObject("data").get("wait_evaluation_order").getAsInt());
        assertEquals(0, StoreScreens.call("/order/listpage", "status", "401").getAsJsonObject("data").get("total").getAsInt());
        // Once its only goods is evaluated, the order detail reports evaluationFlag 2.
        assertEquals(2, StoreScreens.call("/order/detail/" + done.no).getAsJsonObject("data").get("evaluationFlag").getAsInt());
    }
}
