/*
 * Lists the pay ways in the choose-a-method drawer, one row per dataList entry with no header row.
 * The balance row, matched through PayAdapter.BALANCE_PAY_WAY, is greyed and unclickable when
 * there is no network or the balance is flagged insufficient; other rows are always pickable. Each
 * setter stores its value and notifies, so rows rebind from the new state.
 */
package cn.lantelio.module.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.greendao.entity.PayWay;
import cn.lantelio.utils.PriceUtil;

import java.util.List;

/**
 * 余额付款失败后弹出的 "选择支付方式" 列表. 余额一行显示余额; 余额不足或无网络时置灰不能选.
 */
public class PayWayDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 选中一种支付方式.
     */
    public interface OnClick {
        void onItemClick(int position, PayWay payWay);
    }

    private List<PayWay> dataList;

    /**
     * Kept as a raw amount and formatted with PriceUtil.parsePrice only when the balance row is
     * bound.
     */
    private double balance;

    private boolean disableBalance;

    private boolean noNetwork;

    private OnClick onClick;

    public void setDataList(List<PayWay> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setBalance(double balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void setDisableBalance(boolean disableBalance) {
        this.disableBalance = disableBalance;
        notifyDataSetChanged();
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, parent, false);
        // The selection icon is hidden once at inflate time because this list has no selected
        // state. Rows are recycled only within this adapter, so the icon stays hidden.
        view.findViewById(R.id.tvPayWaySelect).setVisibility(View.GONE);
        // An empty anonymous holder is enough, because the views are looked up by id on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayWay payWay = dataList.get(position);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tvPayWayName);
        TextView tvNote = (TextView) holder.itemView.findViewById(R.id.tvPayWayNote);
        tvName.setText(payWay.getName());
        boolean enabled = true;
        if (PayAdapter.BALANCE_PAY_WAY.equals(payWay.getValue())) {
            // No network wins over the balance checks: the row is disabled and shows the network
            // note whatever disableBalance is.
            if (noNetwork) {
                enabled = false;
                tvNote.setText("网络不可用");
            } else {
                enabled = !disableBalance;
                // With disableBalance set, the note is "余额 ¥" plus parsePrice(balance) plus "
                // 余额不足"; without it the suffix is empty.
                tvNote.setText(String.format("余额 ¥%s%s", PriceUtil.parsePrice(balance), disableBalance ? " 余额不足" : ""));
            }
        } else {
            tvNote.setText("");
        }
        // Copied to a final local because the lambda below can capture only effectively final
        // variables.
        final boolean canPick = enabled;
        holder.itemView.setEnabled(canPick);
        holder.itemView.setAlpha(canPick ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            if (canPick && onClick != null) {
                onClick.onItemClick(position, payWay);
            }
        });
    }
}
