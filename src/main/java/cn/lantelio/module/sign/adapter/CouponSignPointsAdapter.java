/*
 * Shows the user's points history. Each row has a title, a date and a signed amount coloured by
 * its direction. Rows are reused through convertView. There is no click handling, so the list is
 * display only.
 */
package cn.lantelio.module.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.protocol.UserIntegralRecord;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponSignPointsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<UserIntegralRecord> slist = new ArrayList<>();

    public CouponSignPointsAdapter(Context context, List<UserIntegralRecord> slist) {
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
            convertView = layoutInflater.inflate(R.layout.item_sign_coupon, null);
        }
        TextView item_name_tv = ViewHolder.find(convertView, R.id.item_name_tv);
        TextView itme_date_tv = ViewHolder.find(convertView, R.id.item_date_tv);
        TextView item_value_tv = ViewHolder.find(convertView, R.id.item_value_tv);

        // A null entry skips all setters, so a recycled row keeps the previous record's text.
        UserIntegralRecord userIntegralRecord = slist.get(position);

        if (userIntegralRecord != null) {
            item_name_tv.setText(userIntegralRecord.title);
            itme_date_tv.setText(userIntegralRecord.createdDateStr);

            // Only positive amounts get a "+" prefix and the top_background colour. Zero and
            // negative amounts use the sign colour and print as they are: 10 gives "+10", -5 gives
            // "-5", 0 gives "0".
            if (userIntegralRecord.integralAmount > 0) {
                item_value_tv.setTextColor(context.getResources().getColor(R.color.top_background));
                item_value_tv.setText("+" + userIntegralRecord.integralAmount);
            } else {
                item_value_tv.setTextColor(context.getResources().getColor(R.color.sign));
                item_value_tv.setText("" + userIntegralRecord.integralAmount);
            }
        }
        return convertView;
    }
}
