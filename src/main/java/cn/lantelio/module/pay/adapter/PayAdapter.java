/*
 * Drives the pay-code screen's RecyclerView. Position 0 is always the code card, and each later
 * position maps to dataList at position minus one. The hosting page pushes state in through the
 * setters (network flag, VIP level, code images, balance text, selection), and most of them call
 * notifyDataSetChanged so the next bind redraws from these fields. Clicks go back out through
 * OnClick, and picking a pay way also updates selPayWay inside the adapter before the callback
 * runs. The balance row is found by comparing a PayWay's value with BALANCE_PAY_WAY, and it is the
 * only row that can be disabled.
 */
package cn.lantelio.module.pay.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.greendao.entity.PayWay;
import cn.lantelio.utils.ZXingCodeUtils;

import java.util.List;

/**
 * 付款码页的列表: 第 0 行是付款码卡片 (条形码, 遮挡的数字, 二维码, 刷新), 之后每行一种支付方式.
 * 余额支付 (value "10") 一行显示余额, 余额不可用时置灰不能选.
 */
public class PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 点击回调: 选中支付方式, 刷新付款码, 查看付款码数字.
     */
    public interface OnClick {
        void onItemClick(int position, PayWay payWay);

        void onRefreshCodeClick();

        void onShowCodeClick();
    }

    /**
     * Package-visible so the drawer adapter can recognise the same balance row.
     */
    static final String BALANCE_PAY_WAY = "10";

    private static final int TYPE_CODE = 0;

    private static final int TYPE_PAY_WAY = 1;

    private List<PayWay> dataList;

    private boolean noNetwork;

    /**
     * The default of -1 keeps the VIP hint hidden until a level of 0 or more is set.
     */
    private int vipLevel = -1;

    private Bitmap payCodeImg;

    private CharSequence barCodeText;

    private Bitmap barCodeImg;

    private boolean disableBalance;

    private String balanceValue = "";

    /**
     * Starts on the balance value, so the balance row shows as selected before any setSelPayWay
     * call or tap.
     */
    private String selPayWay = BALANCE_PAY_WAY;

    private OnClick onClick;

    /**
     * 列表由页面持有, 页面往里加数据后调用 notifyDataSetChanged.
     */
    public void setDataList(List<PayWay> dataList) {
        // The list is kept by reference. A page that changes it later must notify again itself.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
        notifyDataSetChanged();
    }

    /**
     * 会员等级, 小于 0 为非会员.
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        notifyDataSetChanged();
    }

    /**
     * Unlike most setters this does not notify, so the card keeps its old QR image until something
     * rebinds position 0.
     */
    public void setPayCodeImg(Bitmap payCodeImg) {
        this.payCodeImg = payCodeImg;
    }

    /**
     * @param barCode ZalnolixPayCodeAlgorithm.encryptPayCode 的结果: [0] 遮挡后的文字, [1] 付款码
     */
    public void setBarCode(Object[] barCode) {
        // Index 0 must be a CharSequence and index 1 a String, or the casts throw
        // ClassCastException. An array shorter than two throws ArrayIndexOutOfBoundsException. The
        // 600 by 160 bar code bitmap is built once per call rather than on each bind, and no
        // notify follows.
        barCodeText = (CharSequence) barCode[0];
        barCodeImg = ZXingCodeUtils.createBarCode((String) barCode[1], 600, 160);
    }

    public void setDisableBalance(boolean disableBalance) {
        this.disableBalance = disableBalance;
        notifyDataSetChanged();
    }

    public void setBalanceValue(String balanceValue) {
        this.balanceValue = balanceValue;
        notifyDataSetChanged();
    }

    public void setSelPayWay(String selPayWay) {
        this.selPayWay = selPayWay;
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the code card. Adding another header would also shift the position -
        // 1 mapping in onBindViewHolder.
        return position == 0 ? TYPE_CODE : TYPE_PAY_WAY;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the code card, so a null or empty list still shows one item.
        return 1 + (dataList == null ? 0 : dataList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CODE) {
            return new CodeHolder(inflater.inflate(R.layout.item_pay_code, parent, false));
        }
        return new PayWayHolder(inflater.inflate(R.layout.item_pay_way, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CodeHolder) {
            bindCode((CodeHolder) holder);
        } else {
            // Subtracts one to skip the card. For example, adapter position 3 binds dataList index
            // 2.
            bindPayWay((PayWayHolder) holder, position - 1);
        }
    }

    private void bindCode(CodeHolder holder) {
        holder.tvNoNetwork.setVisibility(noNetwork ? View.VISIBLE : View.GONE);
        holder.ivBarCode.setImageBitmap(barCodeImg);
        holder.tvBarCodeText.setText(barCodeText);
        holder.ivQRCode.setImageBitmap(payCodeImg);
        holder.tvVipHint.setVisibility(vipLevel >= 0 ? View.VISIBLE : View.GONE);
        // One listener object is shared by the show-code text and the bar code image, so tapping
        // either one fires onShowCodeClick.
        View.OnClickListener showCode = v -> {
            // The null check lets the card render before setOnClick is called; taps made before
            // then do nothing.
            if (onClick != null) {
                onClick.onShowCodeClick();
            }
        };
        holder.tvShowCode.setOnClickListener(showCode);
        holder.ivBarCode.setOnClickListener(showCode);
        holder.tvRefreshCode.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.onRefreshCodeClick();
            }
        });
    }

    private void bindPayWay(PayWayHolder holder, int index) {
        PayWay payWay = dataList.get(index);
        boolean isBalance = BALANCE_PAY_WAY.equals(payWay.getValue());
        // Only the balance row can be disabled; every other pay way stays enabled whatever
        // disableBalance says.
        boolean enabled = !(isBalance && disableBalance);
        holder.tvName.setText(payWay.getName());
        if (isBalance) {
            // balanceValue is shown as given. When the row is disabled, the insufficient-balance
            // note is appended, so "12.00" becomes "12.00 余额不足".
            holder.tvNote.setText(disableBalance ? balanceValue + " 余额不足" : balanceValue);
        } else {
            // Cleared explicitly because holders are recycled, and a row reused from a balance row
            // would otherwise keep its note.
            holder.tvNote.setText("");
        }
        // A null value never matches, so a pay way without a value always shows the empty circle.
        holder.tvSelect.setText(payWay.getValue() != null && payWay.getValue().equals(selPayWay)
                ? R.string.iconfontnew_round_check_fill : R.string.iconfontnew_round_nomal);
        holder.itemView.setEnabled(enabled);
        // Alpha 0.4 gives the greyed look. The listener below repeats the enabled check, so a
        // disabled row never changes the selection.
        holder.itemView.setAlpha(enabled ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            if (!enabled) {
                return;
            }
            // The selection changes here, before the callback, and notifyDataSetChanged rebinds
            // every row so the old tick clears. The callback therefore sees the adapter already
            // updated.
            selPayWay = payWay.getValue();
            notifyDataSetChanged();
            if (onClick != null) {
                // index is the dataList index captured at bind time, not the adapter position.
                onClick.onItemClick(index, payWay);
            }
        });
    }

    /**
     * Looks up the card's views once per holder, so binding does not search the layout again.
     */
    static class CodeHolder extends RecyclerView.ViewHolder {
        final TextView tvNoNetwork;
        final ImageView ivBarCode;
        final TextView tvBarCodeText;
        final TextView tvShowCode;
        final ImageView ivQRCode;
        final TextView tvVipHint;
        final TextView tvRefreshCode;

        CodeHolder(View itemView) {
            super(itemView);
            tvNoNetwork = (TextView) itemView.findViewById(R.id.tvPayCodeNoNetwork);
            ivBarCode = (ImageView) itemView.findViewById(R.id.ivPayBarCode);
            tvBarCodeText = (TextView) itemView.findViewById(R.id.tvPayBarCodeText);
            tvShowCode = (TextView) itemView.findViewById(R.id.tvPayShowCode);
            ivQRCode = (ImageView) itemView.findViewById(R.id.ivPayQRCode);
            tvVipHint = (TextView) itemView.findViewById(R.id.tvPayVipHint);
            tvRefreshCode = (TextView) itemView.findViewById(R.id.tvPayRefreshCode);
        }
    }

    /**
     * Holder for a pay-way row. The drawer adapter inflates the same item_pay_way layout.
     */
    static class PayWayHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvNote;
        final TextView tvSelect;

        PayWayHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvPayWayName);
            tvNote = (TextView) itemView.findViewById(R.id.tvPayWayNote);
            tvSelect = (TextView) itemView.findViewById(R.id.tvPayWaySelect);
        }
    }
}
