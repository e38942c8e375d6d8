/*
 * Binds a list of promotion strings to rows of the item_activity layout for a list view. Each
 * string goes into one of two text views, chosen by the flag given at construction. The list is
 * kept by reference, so changes to it show on the next redraw, and a null list gives no rows.
 */
package cn.lantelio.module.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**活动集合 */
public class ActivitysAdapter extends BaseAdapter {

    private List<String> involvedPromotions = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Layout mode: 1 hides the name view and writes the string into the content view; any other
     * value hides the content view and writes into the name view.
     */
    private int flag = 0;

    public ActivitysAdapter(Context context, List<String> minvolvedPromotions,int flag) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.involvedPromotions = minvolvedPromotions;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return involvedPromotions != null ? involvedPromotions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of reading the list.
        return position < getCount() ? involvedPromotions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflation happens only when there is no recycled row; a reused row keeps whatever
            // visibility the previous bind set.
            convertView = layoutInflater.inflate(R.layout.item_activity, null);
        }
        TextView tvItemName = ViewHolder.find(convertView, R.id.itme_name);
        TextView tvItemContent = ViewHolder.find(convertView, R.id.itme_content);
        if (flag == 1) {
            tvItemName.setVisibility(View.GONE);
            tvItemContent.setVisibility(View.VISIBLE);
            // Empty entries clear the text, so a recycled view does not keep its old text.
            if (!TextUtils.isEmpty(involvedPromotions.get(position))) {
                tvItemContent.setText(involvedPromotions.get(position));
            } else {
                tvItemContent.setText("");
            }
        }else {
            tvItemContent.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(involvedPromotions.get(position))) {
                tvItemName.setText(involvedPromotions.get(position));
            } else {
                tvItemName.setText("");
            }
        }

        return convertView;
    }
}
