/*
 * Lists the items of an order for splitting and lets the user tick items that have arrived. Each
 * bind redraws the tick glyph and color from checkedPositions, so ticks survive row recycling. The
 * tick control is shown only for items whose delivery status is 1. Tapping it flips the glyph,
 * adds or removes the position in the set, and reports the change to the GetSplitCallBack, which
 * receives the order item id keyed by position. The callback must be set through
 * setGetSplitCallBack before any tick is tapped.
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
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 拆单adapter
 */

public class OrderSplitAdapter extends BaseAdapter {
    private List<OrderDetailItemProtocol> list;
    private LayoutInflater inflater;
    private Context mContext;
    private GetSplitCallBack getSplitCallBack;
    /**
     * Positions the user has ticked. It is read on each bind because the glyph text on a recycled
     * view belongs to whatever row it showed before.
     */
    private Set<Integer> checkedPositions = new HashSet<Integer>();

    public OrderSplitAdapter(Context context, List<OrderDetailItemProtocol> list) {
        this.list = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Needs to be called before the first tap on a tick, since the click handler calls the
     * callback directly.
     */
    public void setGetSplitCallBack(GetSplitCallBack getSplitCallBack) {
        this.getSplitCallBack = getSplitCallBack;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_split_order, null);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.goods_name_textview);
            holder.paramsTextView = (TextView) convertView.findViewById(R.id.params_textview);
            holder.statusTextView = (TextView) convertView.findViewById(R.id.goods_inventory_status);
            holder.pictureImageView = (ImageView) convertView.findViewById(R.id.goods_imgview);
            holder.checkTextView = (TextView) convertView.findViewById(R.id.item_radioButton);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderDetailItemProtocol model = (OrderDetailItemProtocol) getItem(position);
        // The tick starts hidden on every bind, and only rows with delivery status 1 make it
        // visible again, so a recycled row never shows a tick for an item that has not arrived.
        holder.checkTextView.setVisibility(View.INVISIBLE);
        // Glyph and color come from the set, not the view. For example, if position 2 is in the
        // set it gets the check glyph in textcolor6; otherwise it gets the normal circle in
        // textcolor2.
        boolean checked = checkedPositions.contains(position);
        holder.checkTextView.setText(checked ? R.string.iconfontnew_round_check : R.string.iconfontnew_round_nomal);
        holder.checkTextView.setTextColor(mContext.getResources().getColor(checked ? R.color.textcolor6 : R.color.textcolor2));
        if (model != null) {
            Glide.with(holder.pictureImageView.getContext()).load(model.goodsImg).into(holder.pictureImageView);
            holder.nameTextView.setText(model.goodsName);
            holder.paramsTextView.setText(model.saleProperty);
            // Status 1 shows the arrived label in textcolor6 and exposes the tick; status 0 shows
            // the not-arrived label in textcolor5 and leaves the tick hidden.
            if (model.deliverStaus == 1) {
                holder.statusTextView.setText("已到货");
                holder.checkTextView.setVisibility(View.VISIBLE);
                holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.textcolor6));
            } else if (model.deliverStaus == 0) {
                holder.statusTextView.setText("未到货");
                holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.textcolor5));
            }
            // Final copy so the anonymous listener can update this row's tick view.
            final Holder holder1 = holder;
            holder.checkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checked state is shown by the toggle's glyph text and kept by position. The
                    // normal-circle glyph means unchecked, and any other text counts as checked.
                    if (holder1.checkTextView.getText().equals(mContext.getString(R.string.iconfontnew_round_nomal))) {
                        holder1.checkTextView.setText(R.string.iconfontnew_round_check);
                        holder1.checkTextView.setTextColor(mContext.getResources().getColor(R.color.textcolor6));
                        checkedPositions.add(position);
                        // The put sends the order item id keyed by position, while the remove
                        // sends only the position, so the receiver has to key its data by that
                        // same position.
                        getSplitCallBack.putItemMap(position, model.orderItemId);
                    } else {
                        holder1.checkTextView.setText(R.string.iconfontnew_round_nomal);
                        holder1.checkTextView.setTextColor(mContext.getResources().getColor(R.color.textcolor2));
                        checkedPositions.remove(position);
                        getSplitCallBack.removeItemMap(position);
                    }
                }
            });
        }
        return convertView;
    }

    class Holder {
        ImageView pictureImageView;
        TextView nameTextView;
        TextView paramsTextView;
        TextView statusTextView;
        TextView checkTextView;
    }

    /**
     * Implemented by the screen that gathers the items chosen for splitting. A put for a position
     * always comes before the remove for it, because the glyph must be in the checked state before
     * a tap removes it.
     */
    public interface GetSplitCallBack {
        void putItemMap(int position, String orderItemId);

        void removeItemMap(int position);
    }

}
