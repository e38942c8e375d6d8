/*
 * Binds a list of order detail groups to a ListView row by row. Each row shows the ship-from
 * address, freight, goods total and subtotal, plus a nested RecyclerView that lists that group's
 * goods through OrderDetailGoodsAdapter. getView stores a ParentHolder in the row's tag, so views
 * are looked up once per inflated row and reused afterwards. A tax section appears only when the
 * group's orderStatus is "1". In that case a total of price times quantity is computed and
 * compared with 50 to choose between a divider drawable and a customs-duty label.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.view.FullyLinearLayoutManager;

import java.util.ArrayList;

/**
 * 订单确认页面商品列表适配器
 */
public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    // 页面上商品数据
    private ArrayList<OrderDetailProtocol> orderDetailProtocols;


    /**
     * The list is stored by reference, so changes made to it by the caller appear after the
     * adapter is asked to refresh.
     */
    public OrderDetailAdapter(Context context, ArrayList<OrderDetailProtocol> orderDetailProtocols) {
        this.context = context;
        this.orderDetailProtocols = orderDetailProtocols;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return orderDetailProtocols != null ? orderDetailProtocols.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. For a non-empty list, an out-of-range position
        // throws from ArrayList.get.
        return orderDetailProtocols != null && orderDetailProtocols.size() > 0 ? orderDetailProtocols.get(position) : null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParentHolder holder;
        if (convertView == null) {
            holder = new ParentHolder();
            // Inflating with a null root means layout_ attributes on the XML root are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.item_order_confirm, null);
            holder.tariff_rl = (RelativeLayout) convertView.findViewById(R.id.tariff_rl);
            // 收件人地址
            holder.addressTv = (TextView) convertView.findViewById(R.id.address_textview);
            // 商品列表
            holder.waresRecyclerView = (RecyclerView) convertView.findViewById(R.id.listview);
            // FullyLinearLayoutManager is used for the nested goods list inside each ListView row.
            holder.waresRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.waresRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // 运费
            holder.shipChargeTv = (TextView) convertView.findViewById(R.id.shipping_charge_textview);
            // 商品总总金额
            holder.totalCostTv = (TextView) convertView.findViewById(R.id.total_cost_textview);
            // 税费金额
            holder.taxAmountTextview = (TextView) convertView.findViewById(R.id.tax_amount_textview);
            // 商品总价名
            holder.customs_duty_name = (TextView) convertView.findViewById(R.id.customs_duty_name);
            // 横线
            holder.ll_transverse_wire = (LinearLayout) convertView.findViewById(R.id.ll_transverse_wire);
            // 小计
            holder.tv_subtotal_price = (TextView) convertView.findViewById(R.id.tv_subtotal_price);
            // The holder is kept in the tag so the else branch can fetch it when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }
        OrderDetailProtocol orderDetailProtocol = (OrderDetailProtocol) getItem(position);
        // When the item is null, nothing is rebound and a recycled row keeps its previous
        // contents.
        if (orderDetailProtocol != null) {

            // Address, freight and total are written only when their values are non-null, so a
            // null value leaves whatever text the reused row already holds.
            if (orderDetailProtocol.deliverAddress != null) {
                holder.addressTv.setText(orderDetailProtocol.deliverAddress + "发货");
            }

            // 邮费
            if (orderDetailProtocol != null && orderDetailProtocol.expressAmount != null) {
                holder.shipChargeTv.setText(context.getString(R.string.confim_freight_string, orderDetailProtocol.expressAmount));
            }

            // 商品总总金额
            if (orderDetailProtocol != null && orderDetailProtocol.goodsTotalAmount != null) {
                Log.i("test_two", "shopTotalPrice==" + orderDetailProtocol.goodsTotalAmount);
                holder.totalCostTv.setText(context.getString(R.string.confim_sumprice2_string, orderDetailProtocol.goodsTotalAmount));
            }
            // 商品列表数据
            holder.waresRecyclerView.setAdapter(new OrderDetailGoodsAdapter(this.context, orderDetailProtocol.orderList));

            //设置商品小计
            holder.tv_subtotal_price.setText(context.getString(R.string.confim_sumprice2_string, orderDetailProtocol.goodsTotalAmount));

            // Status "1" shows the tax line. The total adds each item's goodsPrice times its
            // goodsAmount. Blank prices are skipped, and any other value must parse as a number.
            if (orderDetailProtocol.orderStatus != null && orderDetailProtocol.orderStatus.equals("1")) {
                holder.tariff_rl.setVisibility(View.VISIBLE);
                holder.taxAmountTextview.setVisibility(View.VISIBLE);
                ArrayList<OrderDetailItemProtocol> itemProtocols = orderDetailProtocol.orderList;
                double taxAmountMoney = 0;
                // The loop reads orderList directly. Each price and quantity come from strings on
                // the item protocol.
                for (OrderDetailItemProtocol orderDetailItemProtocol : itemProtocols) {
                    if (!TextUtils.isEmpty(orderDetailItemProtocol.goodsPrice)) {
                        // Integer.parseInt throws NumberFormatException for a non-integer quantity
                        // such as "1.0" or an empty string.
                        taxAmountMoney += Double.parseDouble(orderDetailItemProtocol.goodsPrice)
                                * Integer.parseInt(orderDetailItemProtocol.goodsAmount);
                    }
                }
                // Example: items "10.5"×"2" and "30"×"1" give 51.0, which takes the else branch
                // and sets the customs label. A total of exactly 50.0 shows the divider drawable
                // instead.
                if (taxAmountMoney <= 50) {
                    holder.ll_transverse_wire.setBackgroundResource(R.drawable.transverse_new);
                } else {
                    holder.customs_duty_name.setText(context.getString(R.string.add) + "海关税(≤50免征)");
                }
                // String.format with "%.2f" rounds to two decimals in the default locale, so 51.0
                // shows as "51.00".
                holder.taxAmountTextview.setText(context.getString(R.string.goods_price) + String.format("%.2f", taxAmountMoney));
            } else {
                // Only the tariff section is hidden here. The tax text is reset to "0.00", but its
                // visibility is left as it was.
                holder.tariff_rl.setVisibility(View.GONE);
                holder.taxAmountTextview.setText(context.getString(R.string.goods_price) + "0.00");
            }
        }
        return convertView;
    }


    /**
     * 上层容器类
     */
    private static class ParentHolder {
        /**
         * tariff_rl wraps the tax section, which is shown only for status "1".
         */
        RelativeLayout tariff_rl;
        TextView addressTv;
        RecyclerView waresRecyclerView;
        TextView shipChargeTv;
        TextView totalCostTv;
        TextView taxAmountTextview;
        TextView customs_duty_name;
        LinearLayout ll_transverse_wire;
        TextView tv_subtotal_price;
    }


}
