/*
 * Fills rows of the item_involve layout for a list view from a list of promotion objects. Each
 * promotion's value goes into the name view and its key into the content view. The list is held by
 * reference, and a null list shows no rows.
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
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** 参与活动集合 */
public class InvolvedAdapter extends BaseAdapter {

    private List<GoodsAllInfoDTO.Promotion> involvedPromotions = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public InvolvedAdapter(Context context, List<GoodsAllInfoDTO.Promotion> minvolvedPromotions) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.involvedPromotions = minvolvedPromotions;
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
            convertView = layoutInflater.inflate(R.layout.item_involve, null);
        }
        TextView itme_name = ViewHolder.find(convertView, R.id.itme_name);
        TextView itme_content = ViewHolder.find(convertView, R.id.itme_content);
        GoodsAllInfoDTO.Promotion m = involvedPromotions.get(position);
        // A non-empty field is shown as it is; an empty or null field clears its view, so a reused
        // row drops its old text.
        if (m != null) {
            if (!TextUtils.isEmpty(m.value)) {
                itme_name.setText(m.value);
            } else {
                itme_name.setText("");
            }
            if (!TextUtils.isEmpty(m.key)) {
                itme_content.setText(m.key);
            } else {
                itme_content.setText("");
            }

        }
        return convertView;
    }
}
