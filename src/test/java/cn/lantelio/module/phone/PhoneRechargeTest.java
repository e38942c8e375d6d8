/*
 * Tests phone bill and data recharge. The page, opened directly by intent, fills in the bound
 * number, shows its area and shelves of faces and prices, and sends the chosen item through a pay
 * sheet to the result and records pages. PayTask.paid decides whether payment succeeds; the test
 * sets it and restores it in finally so later tests see payments fail again. The last test calls
 * the recharge endpoints through StoreScreens.call. It checks the number, shelf and price checks,
 * the first-order discount, paging, and that records stay with their account.
 */
package cn.lantelio.module.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alipay.sdk.app.PayTask;

import cn.lantelio.R;
import cn.lantelio.server.BackEnd;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/**
 * Phone bill / data recharge. Its only entry, a HomeTableAdapter top icon (type 7, code 4), sends a plain
 * intent for PhoneRechargeActivity once the user is signed in; the test opens the page with that intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Starts the back end once for the class.
        BackEnd.start();
    }

    @Before
    public void reset() {
        // A fresh back end per test, so the account has no recharge orders yet and its first order
        // gets the discount.
        BackEnd.reset();
        StoreScreens.signIn();
    }

    private static PhoneRechargeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneRechargeActivity.class);
        PhoneRechargeActivity page = Robolectric.buildActivity(PhoneRechargeActivity.class, intent).setup().get();
        // the contacts permission is asked for at once; the user leaves the question open
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        return page;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shelf(RecyclerView grid) {
        StringBuilder b = new StringBuilder();
        // Only cells laid out as children are read, so a shelf longer than the view yields only
        // its visible part.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            b.append(((TextView) cell.findViewById(R.id.tvPhoneChargeFace)).getText()).append(' ')
                    .append(((TextView) cell.findViewById(R.id.tvPhoneChargeSale)).getText()).append(cell.isEnabled() ? "" : " (off)").append('\n');
        }
        return b.toString();
    }

    @Test
    public void rechargeTheBoundNumberWithDataThenTheRecords() {
        PhoneRechargeActivity page = open();
        App.waitUntil("the bound number and its call-credit shelf", () -> text(page, R.id.edtPhoneNumber).equals("13800000000")
                && shelf(page.findViewById(R.id.rvPayCallCostContent)).contains("50元 售价49.75元\n"), page);
        assertEquals("账户绑定号码", text(page, R.id.tvHint));
        assertEquals("（北京）", text(page, R.id.tvHintTwo));

        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView data = page.findViewById(R.id.rvPayFlowCostContent);
        App.waitUntil("the data shelf", () -> shelf(data).contains("1G 售价49.75元\n"), page);
        // The third data cell is 1G, as the pay sheet's title confirms.
        data.getChildAt(2).performClick();

        App.waitUntil("the pay sheet", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, page);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = sheet.getContentView();
        assertEquals("流量充值1G 13800000000", ((TextView) v.findViewById(R.id.tvOriginalMoney)).getText().toString());
        // 49.75 minus the 1.00 first-recharge discount gives 48.75, with the old price shown
        // beside it.
        assertEquals("48.75元", ((TextView) v.findViewById(R.id.tvNowMoney)).getText().toString()); // first recharge: 1 yuan off
        assertEquals("49.75元", ((TextView) v.findViewById(R.id.tvNowMoneyOld)).getText().toString());
        assertEquals("支付宝支付", ((TextView) v.findViewById(R.id.tvPayType)).getText().toString());
        v.findViewById(R.id.btnSubmit).performClick();

        PhoneRechargeResultActivity result = (PhoneRechargeResultActivity) App.awaitNext("the recharge result");
        assertEquals("支付失败", text(result, R.id.tvPayState)); // the Alipay stand-in answers unpaid
        PayTask.paid = true; // paid: the result tells the points earned and leads to the points page
        try {
            ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(0).select();
            ((RecyclerView) page.findViewById(R.id.rvPayCallCostContent)).getChildAt(3).performClick(); // 50元
            // Each pay sheet is a new popup, so waiting for one other than the first avoids
            // reading the old sheet.
            App.waitUntil("the pay sheet again", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sheet, page);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
            PhoneRechargeResultActivity paid = (PhoneRechargeResultActivity) App.awaitNext("the paid result");
            assertEquals("支付成功 恭喜获得49积分", text(paid, R.id.tvPayState) + " " + text(paid, R.id.tvIntegral));
            StoreScreens.tap(paid.getWindow().getDecorView(), R.id.btnIntegralStore);
            Activity sign = App.awaitNext("the points page");
            App.waitUntil("the points", () -> App.visibleText(sign).contains("我的积分"), sign);
        } finally {
            // Restoring the switch in finally keeps a failure above from leaving later tests paid.
            PayTask.paid = false;
        }

        StoreScreens.tap(page.getWindow().getDecorView(), R.id.tvRechargeRecord);
        PhoneRechargeRecordActivity records = (PhoneRechargeRecordActivity) App.awaitNext("the records");
        // The unpaid 1G order is listed at 48.75, so records keep orders that were never paid.
        App.waitUntil("the order in the records", () -> App.visibleText(records).contains("流量充值1G-13800000000"), records);
        assertTrue(App.visibleText(records).contains("48.75"));
    }

    @Test
    public void aNumberThatIsNoMobileNumber() {
        PhoneRechargeActivity page = open();
        App.waitUntil("the bound number", () -> text(page, R.id.edtPhoneNumber).equals("13800000000"), page);
        App.waitUntil("its shelf", () -> shelf(page.findViewById(R.id.rvPayCallCostContent)).contains("售价"), page);
        EditText number = page.findViewById(R.id.edtPhoneNumber);
        // 12345678901 has eleven digits but is no mobile number: the hint changes, and the first
        // cell, 10元, loses its price and is disabled.
        number.setText("12345678901");
        // Idling the main looper lets work posted by the text change run before the hint is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码格式错误", text(page, R.id.tvHint));
        String cells = shelf(page.findViewById(R.id.rvPayCallCostContent));
        assertTrue(cells, cells.startsWith("10元  (off)\n"));

        // A number from another area gets its own prices: its 50元 cell sells at 49.50, against
        // 49.75 for 13800000000.
        number.setText("18605711234"); // another operator and area
        App.waitUntil("its shelf", () -> shelf(page.findViewById(R.id.rvPayCallCostContent)).contains("50元 售价49.50元\n"), page);
        assertEquals("不在通讯录", text(page, R.id.tvHint));
        assertEquals("（浙江）", text(page, R.id.tvHintTwo));
    }

    private static String order(String phone, String type, String face, String price) throws Exception {
        // Returns the new order number on success, or the server's message on refusal.
        JsonObject r = StoreScreens.call("/mbop/submitOrder", "accountNo", phone, "chargeType", type, "facePrice", face, "salePrice", price);
        return r.get("success").getAsBoolean() ? r.getAsJsonObject("data").get("orderNo").getAsString() : r.get("msg").getAsString();
    }

    @Test
    public void theServerChecksNumberShelfAndPriceAndKeepsTheRecords() throws Exception {
        // Each refusal tests one check: a number that is not a mobile number, a face that is not
        // on the call-credit shelf, and a price that differs from the shelf's.
        assertEquals("请输入正确的手机号码", order("12345678901", "1", "50元", "49.75"));
        assertEquals("该面值暂不可充", order("13800000000", "1", "1G", "49.75"));
        assertEquals("价格已变动, 请重新选择", order("13800000000", "1", "50元", "49.50"));
        String first = order("13800000000", "1", "50元", "49.75");
        // Type 2 is data, so 2G at 69.30 is accepted for the other number.
        String second = order("18605711234", "2", "2G", "69.30");
        JsonObject pay = StoreScreens.call("/mbop/getOrderPayInfo", "order_no", first).getAsJsonObject("data");
        // The account's first order gets 1.00 off: 49.75 - 1.00 = 48.75.
        assertEquals("48.75", pay.get("pay_amount").getAsString());
        pay = StoreScreens.call("/mbop/getOrderPayInfo", "order_no", second).getAsJsonObject("data");
        assertEquals("69.30", pay.get("pay_amount").getAsString()); // only the first order has 1 yuan off
        assertEquals("", pay.get("privilege_info").getAsString());
        // Nine more orders make eleven in all, which the list spreads over two pages.
        for (int i = 0; i < 9; i++) order("13800000000", "1", "10元", "9.95");

        JsonObject page2 = StoreScreens.call("/mbop/getOrderList", "currentPage", "2").getAsJsonObject("data");
        assertEquals(2, page2.get("totalPage").getAsInt());
        // Page 2 begins with the oldest order, the first one placed.
        JsonObject oldest = page2.getAsJsonArray("monthList").get(0).getAsJsonObject().getAsJsonArray("orderList").get(0).getAsJsonObject();
        assertEquals(first, oldest.get("orderNo").getAsString());
        assertEquals(1, oldest.get("operator").getAsInt()); // 中国移动

        // A second account is told that the first account's order does not exist.
        BackEnd.state().addAccount("13900000000", "123456", "别人");
        App.signIn("13900000000");
        assertEquals("订单不存在", StoreScreens.call("/mbop/getOrderPayInfo", "order_no", first).get("msg").getAsString());
    }
}
