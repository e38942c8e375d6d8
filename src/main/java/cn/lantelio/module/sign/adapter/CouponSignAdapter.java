/*
 * Lists coupons that can be bought with points. Each row shows the coupon amount without ".00",
 * its name, where it can be used and its points cost. Rows are reused through convertView, and the
 * list is the reference passed to the constructor. Tapping a row passes that row's coupon to
 * goExchange, which opens ExchangeCouponActivity with the coupon's id.
 */
package cn.lantelio.module.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.ExchangeCouponActivity;
import cn.lantelio.module.sign.protocol.SignCoupon;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponSignAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SignCoupon> slist = new ArrayList<>();

    public CouponSignAdapter(Context context, List<SignCoupon> slist) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.slist = slist;
    }

    @Override
    public int getCount() {
        return slist != null ? slist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? slist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_signto_coupon_more, null);
        }
        TextView coupon_coast_textview = ViewHolder.find(convertView, R.id.coupon_coast_textview);
        TextView coupon_name_textview = ViewHolder.find(convertView, R.id.coupon_name_textview);
        TextView coupon_userRange_textview = ViewHolder.find(convertView, R.id.coupon_userRange_textview);
        TextView jf_value_tv = ViewHolder.find(convertView, R.id.go_dk_tv);

        // replace removes every ".00" in the text: "20.00" becomes "20", while "20.50" stays
        // unchanged.
        coupon_coast_textview.setText(slist.get(position).coupon_amount.replace(".00", ""));
        coupon_name_textview.setText(slist.get(position).coupon_amount_text);
        coupon_userRange_textview.setText(slist.get(position).userRange);
        jf_value_tv.setText(slist.get(position).exchange_integral);

        /**
         * 点击事件
         */
        convertView.setOnClickListener((view) -> {
            // The listener is set on each bind, so a reused row opens the coupon now at its
            // position.
            goExchange(slist.get(position));
        });

        return convertView;
    }

    /**
     * Does nothing for a null coupon or context. Otherwise it sends only couponId, under the key
     * "couponId".
     */
    public void goExchange(SignCoupon signCoupon) {
        if (signCoupon == null)
            return;

        if (context == null)
            return;
        Intent i = new Intent(context, ExchangeCouponActivity.class);
        i.putExtra("couponId", signCoupon.couponId);
        context.startActivity(i);
    }
}
