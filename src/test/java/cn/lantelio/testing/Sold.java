package cn.lantelio.testing;

import cn.lantelio.server.BackEnd;
import cn.lantelio.server.Orders;
import cn.lantelio.server.State;

/** Orders the after-sale tests start from, put straight into the back end's state. */
public final class Sold {

    /** An order of the account in the given status with one of each goods (ids "1001".."1004", their first sku). */
    public static Orders.Order order(State.Account a, int status, String... goods) {
        State s = BackEnd.state();
        Orders o = s.domain(Orders.class);
        Orders.Order x = new Orders.Order();
        x.id = String.valueOf(9000 + o.orders.size());
        x.no = "LT2999" + x.id;
        x.user = a.id;
        x.status = status;
        x.addressName = a.name;
        x.phone = a.username;
        x.address = "浙江省杭州市西湖区文三路 100 号";
        x.expressId = "YTO";
        x.expressName = "圆通速递";
        x.express = 800;
        x.created = s.now();
        x.deadline = s.now() + 30 * 60 * 1000;
        x.paid = status > 1 ? s.now() : 0;
        for (String g : goods) {
            Orders.Item i = new Orders.Item();
            i.itemId = x.no + "-" + g;
            i.goodsId = g;
            i.skuId = g + "-1";
            i.name = s.goods(g).name;
            i.img = s.goods(g).cover;
            i.saleProperty = "";
            i.price = s.goods(g).price;
            i.amount = 1;
            i.arrived = true;
            x.items.add(i);
            x.goods += i.price;
        }
        o.orders.add(x);
        return x;
    }
}
