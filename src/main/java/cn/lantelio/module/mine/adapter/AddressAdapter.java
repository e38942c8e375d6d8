/*
 * Shows the page's address list in a RecyclerView with one extra trailing row, and forwards every
 * row action to a callback the page sets. Row type is chosen by position alone: indexes below
 * list.size() are addresses, and the index equal to list.size() is the add row. The adapter reads
 * the page's own list, so the page must notify the adapter after changing it. The delete callback
 * gets that same list and the row's current index so the page can remove the entry in place.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;

import java.util.ArrayList;

/**
 * 收货地址列表: 每行一个地址 (设为默认, 编辑, 删除), 末尾一行 "新增收货地址".
 * 列表由页面持有, 只在原处增删.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 行上的操作, 由页面处理.
     */
    public interface OnAddressCallback {
        void onSetDefaultAddress(String id);

        void onEditAddress(AddressItemProtocol item);

        void onDeleteAddress(AddressItemProtocol item, ArrayList<AddressItemProtocol> list, int position);

        void onAddAddressClick();
    }

    /**
     * Only the two values being distinct matters, since they are only compared against each other.
     */
    private static final int TYPE_ADDRESS = 0;

    private static final int TYPE_ADD = 1;

    /**
     * Kept by reference as passed in, so changes the page makes show up on the next bind.
     */
    private final ArrayList<AddressItemProtocol> list;

    /**
     * May be null; every click handler checks it and then does nothing.
     */
    private OnAddressCallback callback;

    public AddressAdapter(ArrayList<AddressItemProtocol> list) {
        this.list = list;
    }

    public void setCallback(OnAddressCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 addresses, positions 0 to 2 are addresses and position 3 is the add row.
        return position < list.size() ? TYPE_ADDRESS : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // The add row is counted even for an empty list, so an empty list still shows that one
        // row.
        return list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.item_address_add, parent, false);
            // The listener is set at creation because the add row carries no data and is never
            // rebound.
            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAddAddressClick();
                }
            });
            // Bare anonymous holder: the add row needs no view lookups, and onBindViewHolder skips
            // it.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new AddressHolder(inflater.inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof AddressHolder)) {
            return;
        }
        AddressHolder holder = (AddressHolder) viewHolder;
        Context context = holder.itemView.getContext();
        // Captured by the click lambdas below, so each listener acts on the item bound at this
        // moment.
        AddressItemProtocol item = list.get(position);
        holder.tvName.setText(item.userName);
        holder.tvMobile.setText(item.userMobile);
        // Null parts become empty strings instead of the text "null"; the parts are joined with no
        // separator.
        holder.tvAddress.setText(text(item.provinceName) + text(item.cityName) + text(item.countyName) + text(item.address));
        if (item.isDefault()) {
            holder.tvDefault.setTextColor(context.getResources().getColor(R.color.bottom_pressed));
            holder.tvDefault.setText(context.getString(R.string.iconfontnew_round_check_fill) + " 默认地址");
        } else {
            holder.tvDefault.setTextColor(context.getResources().getColor(R.color.textcolor2));
            holder.tvDefault.setText(context.getString(R.string.iconfontnew_round_nomal) + " 设为默认");
        }
        holder.checkLayout.setOnClickListener(v -> {
            // Tapping the row that is already the default sends nothing.
            if (callback != null && !item.isDefault()) {
                callback.onSetDefaultAddress(item.id);
            }
        });
        // The label forwards its tap to the check area so both follow one rule.
        holder.tvDefault.setOnClickListener(v -> holder.checkLayout.performClick());
        holder.editLayout.setOnClickListener(v -> {
            if (callback != null) {
                callback.onEditAddress(item);
            }
        });
        holder.deleteLayout.setOnClickListener(v -> {
            // Read at click time, not at bind, because removals shift positions without rebinding
            // this row; NO_POSITION means the row is no longer placed in the list.
            int index = holder.getAdapterPosition();
            if (callback != null && index != RecyclerView.NO_POSITION) {
                callback.onDeleteAddress(item, list, index);
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Looks up the row's views once at creation so binds only set text and listeners.
     */
    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvMobile;
        final TextView tvAddress;
        final TextView tvDefault;
        final View checkLayout;
        final View editLayout;
        final View deleteLayout;

        AddressHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.username_textview);
            tvMobile = (TextView) itemView.findViewById(R.id.usermobile_textview);
            tvAddress = (TextView) itemView.findViewById(R.id.address_textview);
            tvDefault = (TextView) itemView.findViewById(R.id.checkdefault_textview);
            checkLayout = itemView.findViewById(R.id.check_layout);
            editLayout = itemView.findViewById(R.id.edit_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
        }
    }
}
