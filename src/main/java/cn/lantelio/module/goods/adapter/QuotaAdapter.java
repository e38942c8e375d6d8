/*
 * Lists membership levels for a list view. Each entry's level and quota message go into two text
 * views of the item_quota_level layout, and the current level gets a different colour. The list is
 * held by reference, and a null list shows no rows.
 */
package cn.lantelio.module.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.protocol.MembershipPurchaseist;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** 会员额度适配器 */
public class QuotaAdapter extends BaseAdapter {

    private List<MembershipPurchaseist> purchaseList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public QuotaAdapter(Context context, List<MembershipPurchaseist> purchaseList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.purchaseList = purchaseList;
    }

    @Override
    public int getCount() {
        return purchaseList != null ? purchaseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of reading the list.
        return position < getCount() ? purchaseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflation happens only for a new row; on every bind, the code below sets both texts
            // again and tries to set both colours.
            convertView = layoutInflater.inflate(R.layout.item_quota_level, null);
        }
        TextView tvItemQuotAmountLevel = ViewHolder.find(convertView, R.id.item_quotamount_level_textview);
        TextView tvItemQuotAmount = ViewHolder.find(convertView, R.id.item_quotamount_textview);
        // A null entry clears both texts. Non-empty texts are trimmed
        // before display.
        MembershipPurchaseist m = purchaseList.get(position);
        if (m != null) {
            if (!TextUtils.isEmpty(m.level)) {
                tvItemQuotAmountLevel.setText(m.level.trim());
            } else {
                tvItemQuotAmountLevel.setText("");
            }
            if (!TextUtils.isEmpty(m.quotaMessage)) {
                tvItemQuotAmount.setText(m.quotaMessage.trim());
            } else {
                tvItemQuotAmount.setText("");
            }
        } else {
            tvItemQuotAmountLevel.setText("");
            tvItemQuotAmount.setText("");
        }
        // A null entry gets the default colours, the same as any level
        // that is not the current one.
        try {
            // Only a currentLevelFlag of 1 marks the current level, and both views then use
            // color_1bbc9b; any other value uses textcolor3.
            if (m != null && m.currentLevelFlag == 1) {
                tvItemQuotAmountLevel.setTextColor(context.getResources().getColor(R.color.color_1bbc9b));
                tvItemQuotAmount.setTextColor(context.getResources().getColor(R.color.color_1bbc9b));
            } else {
                tvItemQuotAmountLevel.setTextColor(context.getResources().getColor(R.color.textcolor3));
                tvItemQuotAmount.setTextColor(context.getResources().getColor(R.color.textcolor3));
            }
        } catch (Exception e) {
            // Any exception from the colour lookups is printed, and the row keeps the colours it
            // had before.
            e.printStackTrace();
        }
        return convertView;
    }
}
