/*
 * Tests splitting a paid order from its detail screen, against the in-process back end that is
 * reset before each test. paidOrder builds a status-2 order directly in the back-end state. The
 * test then opens its detail, ticks the arrived goods, accepts the quoted postage, pays it from
 * the balance and hands the pay result back to the split screen by hand. The checks read the order
 * list afterwards: the original keeps the goods still in transit, and a second order carries the
 * split goods.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.lantelio.R;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.Pay;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.Buying;
import cn.lantelio.view.BKDialog;

/** Split a paid order — tick the arrived goods, the extra postage is quoted, paid from the balance, the goods ship apart. */
@RunWith(RobolectricTestRunner.class)
public class SplitOrderTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
    }

    /** A paid order of the user: 坚果礼盒 (in the warehouse) and 有机绿茶 (still on its way). */
    public static Orders.Order paidOrder(State s, State.Account me) {
        Orders.Order x = new Orders.Order();
        x.id = "9001";
        x.no = "LT29990001";
        x.user = me.id;
        x.status = 2;
        x.addressName = me.name;
        x.phone = me.username;
        x.address = "浙江省杭州市西湖区文三路 100 号";
        x.expressId = "YTO";
        x.express = 800;
        x.created = s.now();
        x.paid = s.now();
        // Each row holds a goods id, a SKU id, a price in cents and the weight shown as the sale
        // property.
        for (String[] g : new String[][] {{"1001", "1001-1", "9800", "500g"}, {"1004", "1004-1", "12800", "250g"}}) {
            Orders.Item i = new Orders.Item();
            i.itemId = x.no + "-" + g[0];
            i.goodsId = g[0];
            i.skuId = g[1];
            i.name = s.goods(g[0]).name;
            i.img = s.goods(g[0]).cover;
            i.saleProperty = "规格:" + g[3];
            i.price = Long.parseLong(g[2]);
            i.amount = 1;
            i.arrived = !s.domain(Orders.class).inTransit.contains(g[0]);
            x.items.add(i);
            x.goods += i.price;
        }
        s.domain(Orders.class).orders.add(x);
        return x;
    }

    @Test
    public void theArrivedGoodsShipApartOnceThePostageIsPaid() {
        State s = BackEnd.state();
        State.Account me = s.account(Buying.USER);
        Orders.Order order = paidOrder(s, me);
        App.signIn(Buying.USER);

        Intent fromPayResult = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class).putExtra("ordernum", order.no);
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, fromPayResult).setup().get();
        App.waitUntil("the order", () -> App.visibleText(detail).contains("待发货"), detail);
        // Opens the split screen; confirming there with nothing ticked is refused with a toast.
        Buying.tap(detail.findViewById(R.id.tv_excrete));
        Activity split = App.awaitNext("the split screen");

        Buying.tap(split.findViewById(R.id.confirm_btn));
        assertEquals("请选择需要拆单的商品 !", ShadowToast.getTextOfLatestToast());
        ListView goods = split.findViewById(R.id.goods_listview);
        assertEquals("已到货 未到货", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_inventory_status)).getText() + " "
                + ((TextView) goods.getChildAt(1).findViewById(R.id.goods_inventory_status)).getText());
        // Ticking the first row, the arrived goods, is enough to ask for a quote.
        Buying.tap(goods.getChildAt(0).findViewById(R.id.item_radioButton));
        Buying.tap(split.findViewById(R.id.confirm_btn));
        App.waitUntil("the postage quote", () -> ShadowDialog.getLatestDialog() instanceof BKDialog);
        // The 800-cent postage is quoted as ￥8.00.
        assertEquals("需要您重新支付 ￥8.00 的邮费!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        Buying.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));

        PayOrderActivity postage = (PayOrderActivity) App.awaitNext("the postage pay screen");
        App.waitUntil("the balance", () -> App.visibleText(postage).contains("账户余额：￥500.00"), postage);
        assertTrue(App.visibleText(postage).contains("运费\n¥ 8.00"));
        Buying.tap(postage.findViewById(R.id.btnPay));
        // Paying with no method chosen is refused; the balance is picked next.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Buying.tap(postage.findViewById(R.id.llAccountMoney));
        Buying.tap(postage.findViewById(R.id.btnPay));
        App.waitUntil("the postage paid", postage::isFinishing, postage);
        // The pay screen's result code is delivered to the split screen by hand, and the split
        // screen then closes.
        shadowOf(split).receiveResult(postage.getIntent(), shadowOf(postage).getResultCode(), null);
        assertTrue(split.isFinishing());

        List<Orders.Order> orders = s.domain(Orders.class).orders;
        // The split adds a second order after the original.
        assertEquals(2, orders.size());
        Orders.Order apart = orders.get(1);
        // The original keeps only 有机绿茶, while the new order holds 坚果礼盒 with status 2, the 800-cent
        // postage and the original's number as its parent.
        assertEquals("有机绿茶 | 坚果礼盒 2 800 " + order.no, order.items.get(0).name + " | " + apart.items.get(0).name + " "
                + apart.status + " " + apart.express + " " + apart.parent);
        // The balance, shown as ￥500.00 before paying, loses the postage: 50000 - 800 = 49200.
        assertEquals(49200, s.domain(Pay.class).balance(me));
    }
}
