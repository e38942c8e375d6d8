/*
 * Backs the account field's dropdown on the login screen with a list the caller fills directly.
 * Its filter does no matching: it reports the whole current list whatever was typed, then tells
 * the view to refresh. Each row is inflated from a platform one-line layout and shows one account
 * string.
 */
package cn.lantelio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页帐号输入框的下拉提示. 候选帐号由调用方放进 mList (每次输入变化时清空重填),
 * 过滤器不再筛选, 原样显示 mList. 每行是一个 TextView, 点选时调用方读它的文字.
 */
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {

    /**
     * Public and read live by getCount, getItem and getView, so any change shows only after a
     * notify or a filter pass.
     */
    public List<String> mList = new ArrayList<>();

    private final LayoutInflater mInflater;

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint is ignored and the results point at the same list object, so every
            // entry is shown as is.
            results.values = mList;
            results.count = mList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A non-empty list is reported as changed; an empty one is reported as invalid
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public AutoTextViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; only new rows are inflated, and the cast below
            // relies on this layout's root being a TextView.
            convertView = mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
