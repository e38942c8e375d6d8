/*
 * Shows logistics tracking steps in a ListView, one row per entry of the list given to the
 * constructor, with row 0 highlighted. Rows are inflated once and reused through a ViewHolder
 * stored in the view tag. getView resets the icon, background and text colours on every call
 * because a recycled row may carry the other row style.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.LogisticsListProtocol;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference rather than copied, so it must not be null: getCount, getItem
     * and getView all read it directly.
     */
    private ArrayList<LogisticsListProtocol> logistics_data;
    private Context context;
    public LogisticsAdapter(Context context, ArrayList<LogisticsListProtocol> logistics_data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.logistics_data = logistics_data;

    }

    @Override
    public int getCount() {
        return logistics_data.size();

    }

    @Override
    public Object getItem(int position) {
        return logistics_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because entries carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows inflate and look up their children. Reused rows take the holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_logistics,null);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_schedule_item);
            holder.time = (TextView) convertView.findViewById(R.id.tv_schedule_item_time);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_schedule_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time.setText(logistics_data.get(position).time);
        holder.remark.setText(logistics_data.get(position).remark);
        // The small icon is set first so that every row other than 0 gets it. Row 0 then swaps in
        // its own icon.
        holder.img.setImageDrawable(context.getResources().getDrawable(R.mipmap.logistics_small));
        if (position == 0) {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.mipmap.logistics_come));
            // Both branches set the background, so a recycled row never keeps the wrong one. For
            // example, a former row 0 reused at position 3 regains the grey circle.
            holder.img.setBackgroundResource(0);
            holder.time.setTextColor(context.getResources().getColor(R.color.top_background));
            holder.remark.setTextColor(context.getResources().getColor(R.color.top_background));
        }else {
            holder.img.setBackgroundResource(R.drawable.grey_circle);
            holder.time.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            holder.remark.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        }

        return convertView;
    }
    /**
     * Caches the three child views so a reused row skips findViewById.
     */
    class ViewHolder{
        private ImageView img;
        private TextView time,remark;
    }
}
