/*
 * ListView adapter that shows each PayAmountDetails entry of an order as a name and an amount,
 * reusing row views through a Holder kept in each view's tag. The list is the caller's and is read
 * by reference, so changes need notifyDataSetChanged to show.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.PayAmountDetails;
import cn.lantelio.utils.PriceUtil;

import java.util.ArrayList;

/**
 * 订单详情的支付金额明细 (优惠券, 运费等): 每行一个名称和金额.
 */
public class OrderDetailCouponAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    private final ArrayList<PayAmountDetails> list;

    public OrderDetailCouponAdapter(Context context, ArrayList<PayAmountDetails> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never called on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public PayAmountDetails getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not stable if entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its two text views looked up once, then stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_orderdetails_coupon, parent, false);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.name_textview);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.coast_money_textview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PayAmountDetails item = getItem(position);
        holder.tvName.setText(item.itemName);
        // The raw amount goes through PriceUtil.parsePrice and is inserted as the only format
        // argument of the money_string resource.
        holder.tvMoney.setText(context.getString(R.string.money_string, PriceUtil.parsePrice(item.itemAmout)));
        return convertView;
    }

    static class Holder {
        TextView tvName;
        TextView tvMoney;
    }
}
