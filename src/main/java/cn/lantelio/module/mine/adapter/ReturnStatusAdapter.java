/*
 * Draws a return's progress timeline with one row per step string, colouring rows green according
 * to the status code given at construction. getView reuses rows through the ViewHolder tag. When
 * the status is non-null, each bind first resets the glyph, line and text to grey defaults, then
 * applies a fixed set of green positions for that status. For codes 01, 02, 04, 06 and 08,
 * position 0 gets the location glyph at 12 sp. Positions at or beyond the list size are never
 * bound, so their branches have no effect on shorter lists. With a null status only the step text
 * is set.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;

import java.util.List;

/**
 * @describe 返回退货物流adapter
 */
public class ReturnStatusAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Matched with equals against 01, 02, 04, 06 and 08; any other non-null value leaves every row
     * in the grey reset state, and null skips styling entirely.
     */
    private String status;

    public ReturnStatusAdapter(Context context, List<String> list, String status) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.status = status;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.schedule_list_item, null);
            holder.return_staus_layout = (RelativeLayout) convertView.findViewById(R.id.return_staus_layout);
            holder.remark = (TextView)
                    convertView.findViewById(R.id.tv_return_staus_schedule_item);
            holder.iconfontNewTextView = (IconfontNewTextView) convertView.findViewById(R.id.iv_return_staus_schedule_item);
            holder.view_return_staus_line_item = convertView.findViewById(R.id.view_return_staus_line_item);
            // The layout's own text colors and glyph background are captured once at inflation,
            // before any bind changes them, so each later reset can restore them exactly.
            holder.remarkDefaultColors = holder.remark.getTextColors();
            holder.iconDefaultBackground = holder.iconfontNewTextView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String statusItem = list.get(position);
        if (status != null) {

            // Every bind resets the glyph to grey, size 10 sp, no text and the layout's background,
            // and the text to the layout's color. This stops a recycled
            // row from carrying another row's green color or location glyph.
            holder.iconfontNewTextView.setTextSize(10);
            holder.iconfontNewTextView.setText("");
            holder.iconfontNewTextView.setBackgroundDrawable(holder.iconDefaultBackground);
            holder.remark.setTextColor(holder.remarkDefaultColors);
            //设置为灰色
            holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.d8d8d8));
            holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.d8d8d8));
            // Code 08 turns every row green. Position 0 shows the location glyph at 12 sp in green
            // on the layout's background, and every other row gets the green circle background at
            // 10 sp.
            if ("08".equals(status)) {
                if (position == 0) {
                    holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                    holder.iconfontNewTextView.setTextSize(12);
                    holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                } else {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }
            } else if ("02".equals(status)) {
                if (position == 0) {
                    holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                    holder.iconfontNewTextView.setTextSize(12);
                }
                if (position == 4) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }

                if (position == 3) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }
            } else if ("04".equals(status)) {
                if (position == 0) {
                    holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                    holder.iconfontNewTextView.setTextSize(12);
                }

                if (position == 2) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }
                if (position == 3) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }
                if (position == 4) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }

            } else if ("06".equals(status)) {
                if (position == 0) {
                    holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                    holder.iconfontNewTextView.setTextSize(12);
                } else {
                    if (position == 1) {
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                    } else {
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(context.getResources().getColor(R.color.bk_green));
                        holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                        holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                    }
                }
            } else if ("01".equals(status)) {
                if (position == 0) {
                    holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                    holder.iconfontNewTextView.setTextSize(12);
                }
                if (position == 4) {
                    holder.iconfontNewTextView.setTextSize(10);
                    holder.view_return_staus_line_item.setBackgroundColor(context.getResources().getColor(R.color.bk_green));
                    holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                    holder.remark.setTextColor(context.getResources().getColor(R.color.bk_green));
                }
            }
        }
        // Set outside the status check, so each row shows its step text even when no status was
        // given.
        holder.remark.setText(statusItem);
        return convertView;
    }

    /**
     * Per-row views plus the default colors and background captured at inflation for resetting on
     * reuse.
     */
    private class ViewHolder {

        private RelativeLayout return_staus_layout;
        private IconfontNewTextView iconfontNewTextView;
        private TextView remark;
        private View view_return_staus_line_item;
        private ColorStateList remarkDefaultColors;
        private Drawable iconDefaultBackground;
    }
}
