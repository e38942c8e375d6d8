/*
 * Tests the confirm-order screen reached from the cart, against the in-process back end that is
 * reset before each test. settled puts lines into the user's cart in the back end, settles them
 * through the cart tab and returns the confirm screen that opens. One test goes from having no
 * address, through picking an address, the quote, a redeemed coupon and the buyer's identity form,
 * to submitting and a failed payment. The other feeds the identity form wrong values; the first
 * ones are refused on the screen, and the last is refused by the server.
 */
package cn.lantelio.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.Addresses;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Cart;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;

/** Confirm the order — address (none, then picked), express and totals, another coupon, the real-name form, submit. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** The cart with the given lines, all ticked and settled: the confirm screen the cart opens. */
    static ConfirmOrderActivity settled(String... goodsSkuAmount) {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        for (int i = 0; i < goodsSkuAmount.length; i += 3) {
            s.domain(Cart.class).put(s, me.id, goodsSkuAmount[i], goodsSkuAmount[i + 1], Integer.parseInt(goodsSkuAmount[i + 2]), false);
        }
        MainActivity main = Buying.main();
        Buying.tap(main.findViewById(R.id.rbMainShopCart));
        App.waitUntil("the cart's lines", () -> App.visibleText(main).contains("去结算") && App.visibleText(main).contains("－"), main);
        Buying.tap(main.findViewById(R.id.rBtnSelectAll));
        Buying.tap(main.findViewById(R.id.btnGoPayment));
        return (ConfirmOrderActivity) App.awaitNext("the confirm screen");
    }

    @Test
    public void confirmPicksAddressAndCouponCertifiesAndSubmits() {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        Addresses book = s.domain(Addresses.class);
        List<Addresses.Address> mine = book.of(me);
        // Clearing the user's address list leaves the screen with no default address to show.
        mine.clear();

        ConfirmOrderActivity confirm = settled("1001", "1001-1", "2", "2001", "2001-1", "1");
        App.waitUntil("no default address", () -> App.visibleText(confirm).contains("请选择收货地址"), confirm);
        // Submitting without an address is refused with a toast.
        Buying.tap(confirm.findViewById(R.id.submit_btn));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // These addresses are added after the screen has opened; the list screen loads them when
        // tapped.
        book.add(mine, "李四", "13900000000", "上海市", "上海市", "浦东新区", "世纪大道 1 号").isDefault = true;
        book.add(mine, "王五", "13700000000", "浙江省", "宁波市", "鄞州区", "天童路 8 号");
        Buying.tap(confirm.findViewById(R.id.address_layout));
        Activity pick = App.awaitNext("the address list");
        App.waitUntil("the addresses", () -> App.visibleText(pick).contains("王五"), pick);
        ListView addresses = pick.findViewById(R.id.lv_address);
        // Picking the second address, 王五, closes the list; its result is passed back to the
        // confirm screen by hand.
        addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
        assertTrue(pick.isFinishing());
        shadowOf(confirm).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        App.waitUntil("the quote", () -> App.visibleText(confirm).contains("合计"), confirm);
        String shown = App.visibleText(confirm);
        assertTrue(shown, shown.contains("王五\n13700000000\n浙江省宁波市鄞州区天童路 8 号"));
        assertTrue(shown, shown.contains("宁波保税仓发货\nx1\n￥268.00\n保湿面霜"));
        assertTrue(shown, shown.contains("配送方式\n圆通速递"));
        assertTrue(shown, shown.contains("优惠券\n2张可用\n已减免 ￥30.00\n商品金额\n￥268.00\n运费\n￥0.00\n税费\n￥24.39\n优惠\n-￥30.00"));
        // The total spans both orders: 268.00 + 24.39 - 30.00 = 262.39 for this group, plus 204.00
        // for the other, gives 466.39.
        assertTrue(shown, shown.contains("共3件商品，合计：￥466.39"));

        Buying.tap(confirm.findViewById(R.id.confirm_coupon));
        Activity coupons = App.awaitNext("the coupons");
        ListView tickets = coupons.findViewById(R.id.lv_coupon);
        App.waitUntil("the tickets", () -> tickets.getChildCount() > 0, coupons);
        ((EditText) coupons.findViewById(R.id.et_exchange_code)).setText("VIP888"); // a code redeemed here joins the list
        // Redeeming the code adds a coupon, so the list holds four.
        Buying.tap(coupons.findViewById(R.id.bt_exchange));
        App.waitUntil("the redeemed coupon listed", () -> tickets.getAdapter().getCount() == 4, coupons);
        // The first ticket is chosen and confirmed; it takes off ￥10.00 instead of ￥30.00, so the
        // total rises by 20 to 486.39.
        Buying.tap(tickets.getChildAt(0));
        Buying.tap(coupons.findViewById(R.id.bt_define));
        App.waitUntil("the new quote", () -> App.visibleText(confirm).contains("合计：￥486.39"), confirm);
        assertTrue(App.visibleText(confirm).contains("已减免 ￥10.00"));

        TextView submit = confirm.findViewById(R.id.submit_btn);
        assertTrue(confirm.findViewById(R.id.confirm_certify_info).isShown());
        // Submit stays disabled while the buyer's real-name form is shown and not yet confirmed.
        assertFalse(submit.isEnabled());
        ((EditText) confirm.findViewById(R.id.dinggoure_xingming)).setText("张三");
        ((EditText) confirm.findViewById(R.id.dinggoure_shenfenzheng)).setText("33010619900101123X");
        Buying.tap(confirm.findViewById(R.id.bt_dinggouren_confirm));
        App.waitUntil("the buyer certified", submit::isEnabled, confirm);
        assertEquals("已确认", ((TextView) confirm.findViewById(R.id.bt_dinggouren_confirm)).getText().toString());

        Buying.tap(submit);
        Activity pay = App.awaitNext("the pay screen");
        assertTrue(pay instanceof PayOrderActivity);
        List<Orders.Order> orders = s.domain(Orders.class).orders;
        // One submission makes two orders; both numbers go to the pay screen joined by a comma,
        // with isGlobal set.
        assertEquals(orders.get(0).no + "," + orders.get(1).no, pay.getIntent().getStringExtra("orderno"));
        assertTrue(pay.getIntent().getBooleanExtra("isGlobal", false));
        // Both orders are unpaid at status 1. The first is 26800 + 2439 - 1000 = 28239 and carries
        // coupon UC100011; the second is 20400. Together they make 48639, the ¥ 486.39 to pay, and
        // the picked address is written onto the orders.
        assertEquals("1 1 28239 20400 UC100011 王五", orders.get(0).status + " " + orders.get(1).status + " " + orders.get(0).total()
                + " " + orders.get(1).total() + " " + orders.get(0).coupon + " " + orders.get(1).addressName);
        assertTrue(s.domain(Cart.class).of(me.id).isEmpty());
        App.waitUntil("the amount to pay", () -> App.visibleText(pay).contains("应付金额\n¥ 486.39"), pay);
        Buying.tap(pay.findViewById(R.id.btnPay)); // the bonded order's way, Alipay, pays both: not paid
        App.waitUntil("Alipay not paid", () -> pay.findViewById(R.id.llPayFailure).isShown(), pay);
        // From the failure view, the first order's detail opens, still unpaid.
        Buying.tap(pay.findViewById(R.id.btnOrderFailure));
        Activity detail = App.awaitNext("the order's detail");
        App.waitUntil("the unpaid order", () -> App.visibleText(detail).contains(orders.get(0).no + "\n待付款"), detail);
    }

    @Test
    public void theBuyerFormRefusesWrongNamesAndNumbers() {
        // A single line of goods 2001 is enough to bring up the identity form.
        ConfirmOrderActivity confirm = settled("2001", "2001-1", "1");
        App.waitUntil("the ID form", () -> confirm.findViewById(R.id.confirm_certify_info).isShown(), confirm);
        EditText name = confirm.findViewById(R.id.dinggoure_xingming);
        EditText number = confirm.findViewById(R.id.dinggoure_shenfenzheng);
        // Each row holds a name, a number and the expected toast, checked in order on the screen.
        String[][] wrong = {{"", "", "姓名不能为空"}, {"张三", "", "身份证号码不能为空"},
                {"Zhang", "33010619900101123X", "请填写真实姓名"}, {"张三", "3301061990010112", "身份证号不正确"}};
        for (String[] w : wrong) {
            name.setText(w[0]);
            number.setText(w[1]);
            Buying.tap(confirm.findViewById(R.id.bt_dinggouren_confirm));
            assertEquals(w[2], ShadowToast.getTextOfLatestToast());
        }
        // A number of the right length passes the screen's own checks; the server then refuses it,
        // and submit stays disabled.
        number.setText("330106199001011230");
        Buying.tap(confirm.findViewById(R.id.bt_dinggouren_confirm));
        App.waitUntil("the server's answer", () -> "身份证号码校验不符".equals(ShadowToast.getTextOfLatestToast()), confirm);
        assertFalse(confirm.findViewById(R.id.submit_btn).isEnabled());
    }
}
