/*
 * Shows phone recharge records in a RecyclerView, one row per record, grouped by the year-month
 * prefix of each record's pay time. For each row, onBindViewHolder takes that prefix and asks two
 * helpers for the first and the last list position with the same month. The month header is shown
 * only on the first row of a month, and the divider is hidden only on the last. Both helpers scan
 * the shared list, so the grouping works only if records of the same month sit next to each other.
 */
package cn.lantelio.module.phone.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lantelio.R;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderRecordProtocol;

import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeRecordAdapter extends RecyclerView.Adapter<PhoneRechargeRecordAdapter.RecordViewHolder> {

    /**
     * A null list leaves the empty default in place. A non-null list is stored by reference, not
     * copied, so later changes the caller makes to it show up in the adapter.
     */
    public PhoneRechargeRecordAdapter(@Nullable List<PhoneRechargeOrderRecordProtocol> data) {
        if (data != null) {
            mList = data;
        }
    }

    /**
     * Java runs this initializer before the constructor body, so the constructor's assignment is
     * the one that stays.
     */
    private List<PhoneRechargeOrderRecordProtocol> mList = new ArrayList<>();

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_recharge_record, parent, false);
        RecordViewHolder viewHolder = new RecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {

        PhoneRechargeOrderRecordProtocol protocol = mList.get(position);
        // The first seven characters of the pay time (a yyyy-MM prefix) are the month key. A pay
        // time of seven characters or fewer gives an empty key, both helpers then return -1, and
        // the row shows no header but does show its divider.
        String orderTime = !TextUtils.isEmpty(protocol.payTime) && protocol.payTime.length() > 7 ? protocol.payTime.substring(0, 7) : "";
        int titlePosition = getTitlePosition(orderTime);
        // The header text comes from the record's own orderMonth field, not from the key computed
        // above.
        holder.tvMonth.setText(protocol.orderMonth);
        // Example: with positions 0 to 2 in one month and 3 in the next, positions 0 and 3 show
        // the header.
        if (titlePosition == position) {
            holder.tvMonth.setVisibility(View.VISIBLE);
        } else {
            holder.tvMonth.setVisibility(View.GONE);
        }
        // Only codes 0, 1 and 2 set an icon. Any other value clears the background.
        switch (protocol.operator) {
            case 0:
                holder.imgIco.setBackgroundResource(R.mipmap.liantong_ico);
                break;
            case 1:
                holder.imgIco.setBackgroundResource(R.mipmap.yidong_ico);
                break;
            case 2:
                holder.imgIco.setBackgroundResource(R.mipmap.dianxin_ico);
                break;
            default:
                holder.imgIco.setBackgroundResource(0);
                break;
        }
        int linePosition = getLinePosition(orderTime);
        // In the same example, positions 2 and 3 hide their divider because each is the last row
        // of its month.
        if (linePosition == position) {
            holder.itemLine.setVisibility(View.GONE);
        } else {
            holder.itemLine.setVisibility(View.VISIBLE);
        }
        // Builds the detail line as the order name and the recharged number joined by a hyphen.
        holder.tvRechargeDetail.setText(String.format("%s-%s", protocol.orderName, mList.get(position).rechargePhone));
        holder.tvRechargeDate.setText(protocol.payTime);
        // The %s format turns the amount into its string form, whatever its type.
        holder.tvRechargeAmount.setText(String.format("%s", protocol.payAmount));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The constructor fills these fields by calling ButterKnife.bind, which goes through the
     * generated binding class for this holder.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMonth)
        TextView tvMonth;
        @BindView(R.id.imgIco)
        ImageView imgIco;
        @BindView(R.id.tvRechargeDetail)
        TextView tvRechargeDetail;
        @BindView(R.id.tvRechargeDate)
        TextView tvRechargeDate;
        @BindView(R.id.tvRechargeAmount)
        TextView tvRechargeAmount;
        @BindView(R.id.itemLine)
        View itemLine;

        RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Position of the first record paid in the given month (yyyy-MM), or -1
    private int getTitlePosition(String orderTime) {
        if (!TextUtils.isEmpty(orderTime)) {
            for (int i = 0; i < getItemCount(); i++) {
                // Records whose payTime is null or shorter than seven characters are skipped.
                // Each bind scans the list, so binding cost grows with list size.
                String payTime = mList.get(i).payTime;
                if (payTime == null || payTime.length() < 7) continue;
                String month = payTime.substring(0, 7);
                if (month.equals(orderTime)) return i;
            }
        }
        return -1;
    }

    // Position of the last record paid in the given month (yyyy-MM), or -1
    private int getLinePosition(String orderTime) {
        if (!TextUtils.isEmpty(orderTime)) {
            // Scans backwards, so the first match found is the last position with that month.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                String payTime = mList.get(i).payTime;
                if (payTime == null || payTime.length() < 7) continue;
                String month = payTime.substring(0, 7);
                if (month.equals(orderTime)) return i;
            }
        }
        return -1;
    }

    /**
     * A callback that receives the position of a clicked item.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(int position);
    }
}
