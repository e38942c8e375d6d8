/*
 * Lists return requests with product image, type, creation date, amount and name, plus a status
 * label and color chosen from a two-digit status code. Each bind reads the ReturnProtocol at that
 * position and reuses the row's ViewHoler from its tag. It also wires the status area to open
 * ReturnStatusActivity with the return id. Only codes 01, 02, 04, 06 and 08 make that area open
 * the detail screen, while codes 03, 05 and 07 also hide the trailing icon. Text fields fall back
 * to an empty string when the item's value is null, so a recycled row never keeps an earlier row's
 * text.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.ReturnStatusActivity;
import cn.lantelio.module.mine.presenter.protocol.ReturnProtocol;
import cn.lantelio.view.IconfontTextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @describe 退货adapter
 */
public class ReturnAdapter extends BaseAdapter {
    private List<ReturnProtocol> list;
    private LayoutInflater inflater;
    private Context context;

    public ReturnAdapter(Context context, List<ReturnProtocol> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing, so the list view simply shows nothing.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (convertView == null) {
            holder = new ViewHoler();
            convertView = inflater.inflate(R.layout.return_item, null);
            holder.createdDateStr = (TextView) convertView.findViewById(R.id.createdDateStr);
            holder.tv_return_num = (TextView) convertView.findViewById(R.id.tv_return_num);
            holder.tv_return_name = (TextView) convertView.findViewById(R.id.tv_return_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_return_refund_return_item);
            holder.tv_return_status = (TextView) convertView.findViewById(R.id.tv_return_status);
            holder.rl_return_staus = (LinearLayout) convertView.findViewById(R.id.rl_return_staus);
            holder.return_type = (TextView) convertView.findViewById(R.id.tv_return_type);
            holder.view = (IconfontTextView) convertView.findViewById(R.id.tv_view4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        final ReturnProtocol returnProtocol = list.get(position);
        // Even with no image URL a Glide load is issued for this view, which replaces any earlier
        // request a recycled image view still had.
        if (returnProtocol.itemGoodsImg != null) {
            Glide.with(context).load(returnProtocol.itemGoodsImg).into(holder.imageView);
        } else {
            Glide.with(context).load((String) null).into(holder.imageView);
        }
        // The icon is made visible first on every bind and hidden again only for codes 03, 05 and
        // 07, so a reused row never stays hidden by mistake.
        holder.view.setVisibility(View.VISIBLE);
        if (returnProtocol.status != null) {
            // Held in a final local so the click listener tests the code of this bind, not a later
            // one.
            final String status = returnProtocol.status;
            // Codes 01 through 07 all use color_f6, and only 08 switches the label to bk_green.
            if ("01".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("待审核");
            } else if ("02".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("官方审核通过");
            } else if ("03".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("官方审核不通过");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("04".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("商家审核通过");
            } else if ("05".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("商家审核不通过");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("06".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("商家核对商品成功");
            } else if ("07".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f6));
                holder.tv_return_status.setText("商家核对商品失败");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("08".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.bk_green));
                holder.tv_return_status.setText("已完成");
            }
            // A fresh listener is set on every bind. Its code check matches exactly the codes that
            // keep the icon visible, so, for example, a row with status 03 does nothing when
            // tapped.
            holder.rl_return_staus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("01".equals(status) || "02".equals(status) || "04".equals(status) || "06".equals(status) || "08".equals(status)) {
                        Intent intent = new Intent(context, ReturnStatusActivity.class);
                        intent.putExtra("returnId", returnProtocol.id);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // With no status the label is cleared and the listener removed, so a recycled row
            // cannot open a previous row's return.
            holder.tv_return_status.setText("");
            holder.rl_return_staus.setOnClickListener(null);
        }
        // Each text field falls back to an empty string so setText never shows a stale or null
        // value on a reused row.
        holder.return_type.setText(returnProtocol.typeStr != null ? returnProtocol.typeStr : "");
        holder.createdDateStr.setText(returnProtocol.createdDateStr != null ? returnProtocol.createdDateStr : "");
        holder.tv_return_num.setText(returnProtocol.goodsAmount != null ? returnProtocol.goodsAmount : "");
        holder.tv_return_name.setText(returnProtocol.goodsName != null ? returnProtocol.goodsName : "");
        return convertView;
    }

    /**
     * Cached child views of one return row, stored as the row's tag.
     */
    class ViewHoler {
        ImageView imageView;
        TextView tv_return_status;
        LinearLayout rl_return_staus;
        TextView return_type;
        TextView tv_return_name;
        TextView createdDateStr;
        TextView tv_return_num;
        IconfontTextView view;
    }
}
