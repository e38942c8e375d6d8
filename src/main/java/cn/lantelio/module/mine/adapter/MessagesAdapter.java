/*
 * Backs a message list. refreshData replaces the held messages and loadData appends another page,
 * and both redraw the list. getView fills in the title, content and date, showing empty text for
 * any missing field. It also sets a click listener that opens a screen chosen by message type when
 * the message has a related id: types 1 and 4 open order details with the related status and id,
 * type 2 opens goods details for that id, and type 3 opens the coupon list.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.mine.MyCouponActivity;
import cn.lantelio.module.mine.OrdersDetailActivity;
import cn.lantelio.module.mine.presenter.protocol.MessageItemProtocol;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends BaseAdapter {
    private ArrayList<MessageItemProtocol> msItemProtocols;
    private LayoutInflater layoutInflater;
    private Context context;

    public MessagesAdapter(Context context) {
        // The list is created only here and never reassigned, so the null checks below always
        // pass. Callers' lists are copied into it rather than kept.
        msItemProtocols = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<MessageItemProtocol> list) {
        if (msItemProtocols != null) {
            msItemProtocols.clear();
            // The argument must not be null, because ArrayList.addAll throws on a null collection.
            msItemProtocols.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void loadData(List<MessageItemProtocol> list) {
        if (msItemProtocols != null) {
            // Appends after the existing rows, so calling loadData with the same page twice shows
            // those messages twice.
            msItemProtocols.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return msItemProtocols != null ? msItemProtocols.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < getCount() ? msItemProtocols.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are reused, and ViewHolder.find resolves each child on whichever row is passed
            // in.
            convertView = layoutInflater.inflate(R.layout.item_message, null);
        }
        TextView ms_title_textview = ViewHolder.find(convertView, R.id.ms_title_textview);
        TextView ms_content_textview = ViewHolder.find(convertView, R.id.ms_content_textview);
        TextView ms_date_textview = ViewHolder.find(convertView, R.id.ms_date_textview);

        MessageItemProtocol ms = msItemProtocols.get(position);

        // Each field falls back to empty text so a recycled row never keeps a previous message's
        // text.
        if (ms != null) {
            if (ms.msgTitle != null) {
                ms_title_textview.setText(ms.msgTitle);
            } else {
                ms_title_textview.setText("");
            }

            if (ms.msgContent != null) {
                ms_content_textview.setText(ms.msgContent);
            } else {
                ms_content_textview.setText("");
            }

            if (ms.sendDateStr != null) {
                ms_date_textview.setText(ms.sendDateStr);
            } else {
                ms_date_textview.setText("");
            }
        }

        // A new listener replaces the old one on every bind, so a recycled row opens the message
        // now shown in it.
        convertView.setOnClickListener(v -> {
            // A message without a related id ignores taps.
            if (!TextUtils.isEmpty(ms.relatedId)) {
                switch (ms.msgType) {
                    case 1:
                        Intent intent = new Intent(context, OrdersDetailActivity.class);
                        // 订单状态
                        intent.putExtra("ordertype", ms.relatedStatus);
                        // 订单ID
                        intent.putExtra("ordernum", ms.relatedId);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent i = new Intent(context, CommodityParticularsActivity.class);
                        i.putExtra("goodsno", ms.relatedId);
                        context.startActivity(i);
                        break;
                    // Coupon messages open the coupon list without passing the related id.
                    case 3:
                        Intent in = new Intent(context, MyCouponActivity.class);
                        context.startActivity(in);
                        break;
                    // Type 4 starts the same order screen with the same extras as type 1.
                    case 4:
                        Intent oin = new Intent(context, OrdersDetailActivity.class);
                        // 订单状态
                        oin.putExtra("ordertype", ms.relatedStatus);
                        // 订单ID
                        oin.putExtra("ordernum", ms.relatedId);
                        context.startActivity(oin);
                        break;
                    // Any other message type does nothing when tapped.
                    default:
                        break;
                }
            }
        });


        return convertView;

    }
}
