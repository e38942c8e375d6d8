/*
 * Shows a grid of recharge options from a list owned by the caller. Every cell is forced to the
 * width and height given at construction. Each bind fills in the face value, sale price and
 * first-recharge badge and greys disabled items. Only taps on enabled items reach
 * OnItemClickListener, which receives the current adapter position.
 */
package cn.lantelio.module.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.phone.protocol.PhoneChargeProtocol;

import java.util.List;

/**
 * 话费 / 流量面值格子: 面值, 售价, 首充标记. 不可用的面值 (isEnabled 为 false) 置灰且不响应点击.
 */
public class PayCallOrFlowCostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 点击一个可用的面值.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final LayoutInflater mInflater;

    private final List<PhoneChargeProtocol> mList;

    /**
     * Pixel sizes written into each cell's layout params, overriding the sizes set in
     * item_phone_charge.
     */
    private final int mItemWidth;

    private final int mItemHeight;

    private OnItemClickListener mOnItemClickListener;

    public PayCallOrFlowCostAdapter(Context context, List<PhoneChargeProtocol> list, int itemWidth, int itemHeight) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_phone_charge, parent, false);
        // The layout is inflated with the parent and without attaching, so params is filled in
        // here and can be resized in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneChargeProtocol item = mList.get(position);
        TextView tvFace = (TextView) holder.itemView.findViewById(R.id.tvPhoneChargeFace);
        TextView tvSale = (TextView) holder.itemView.findViewById(R.id.tvPhoneChargeSale);
        TextView tvFirst = (TextView) holder.itemView.findViewById(R.id.tvPhoneChargeFirst);
        tvFace.setText(item.facePrice);
        // A null or empty sale price shows no text; otherwise "30" becomes "售价30元".
        tvSale.setText(TextUtils.isEmpty(item.salePrice) ? "" : "售价" + item.salePrice + "元");
        // Only the exact string "1" shows the badge; null or any other value hides it.
        tvFirst.setVisibility("1".equals(item.firstRechargePrivilegeFlag) ? View.VISIBLE : View.GONE);
        holder.itemView.setEnabled(item.isEnabled);
        holder.itemView.setAlpha(item.isEnabled ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound one, so a list that changed
            // since binding still reports the right index. NO_POSITION means the holder is being
            // removed, and the tap is dropped.
            int index = holder.getAdapterPosition();
            // item is captured at bind time, so isEnabled is checked on the object bound to this
            // cell.
            if (item.isEnabled && index != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index);
            }
        });
    }
}
