/*
 * Binds goods lines to RecyclerView rows, each showing a picture, name, member price, amount,
 * optional sale-property text and an optional planned delivery date. Two values fixed at
 * construction shape every row: isForecast equal to 1 lets the delivery date appear, and
 * thNormalType equal to "1" shows an icon and pads the name. A single click listener is attached
 * to each row when its view is created, and it reports no position or item.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.shop.protocol.WaresItemProtocol;
import cn.lantelio.utils.PriceUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WaresAdapter extends RecyclerView.Adapter<WaresAdapter.ViewHolder> {

    private Context                       context;
    private ArrayList<WaresItemProtocol>  waresItemProtocols;
    private OnItemClickLitener            mOnItemClickLitener;
    /**
     * Only the value 1 lets the planned delivery date appear; any other value hides it.
     */
    private int                           isForecast;
    /**
     * Compared with "1" by calling equals on it, so it must be non-null.
     */
    private String                        thNormalType;

    public WaresAdapter(Context context, ArrayList<WaresItemProtocol> waresItemProtocols, int isForecast, String thNormalType) {
        this.context = context;
        this.waresItemProtocols = waresItemProtocols;
        this.isForecast = isForecast;
        this.thNormalType = thNormalType;
    }

    @Override
    public WaresAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // RecyclerView.
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wares, null);
        // The listener is checked only when a row is created, so one set after rows exist never
        // reaches those rows; the click passes no position or item.
        if (mOnItemClickLitener != null) {
            mainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick();
                }
            });
        }
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WaresItemProtocol itemProtocol = waresItemProtocols.get(position);
        Glide.with(context).load(itemProtocol.goodsPicture).into(holder.imgCommodity);

        // The divider is hidden for the first row and for a single-item list, and shown for every
        // later row; e.g. three items give hidden, shown, shown.
        if (waresItemProtocols.size() == 1) {
            holder.orderDiver.setVisibility(View.GONE);
        } else if (position != 0) {
            holder.orderDiver.setVisibility(View.VISIBLE);
        } else {
            holder.orderDiver.setVisibility(View.GONE);
        }

        // Both branches set the icon's visibility and the name, so a reused row never keeps the
        // other type's state.
        if (thNormalType.equals("1")) {
            holder.imgYgIcon.setVisibility(View.VISIBLE);
            holder.tvCommodityName.setText(String.format("               %s", itemProtocol.goodsName));
        } else {
            holder.imgYgIcon.setVisibility(View.GONE);
            holder.tvCommodityName.setText(itemProtocol.goodsName);
        }
        // memberPrice is passed through PriceUtil.parsePrice and prefixed with the yuan sign.
        holder.tvCommodityMoney.setText("￥" + PriceUtil.parsePrice(itemProtocol.memberPrice));

        // The amount is filled into the warescount_string resource format.
        holder.tvCommodityCount.setText(context.getString(R.string.warescount_string, itemProtocol.amount));
        // Each optional field is either set and shown or hidden, so a reused row never shows stale
        // text.
        if (!TextUtils.isEmpty(itemProtocol.saleProperty)) {
            holder.tvDescribe.setText(itemProtocol.saleProperty);
            holder.tvDescribe.setVisibility(View.VISIBLE);
        } else {
            holder.tvDescribe.setVisibility(View.GONE);
        }

        // The date shows only when forecasting is on and this item has a non-empty date; either
        // condition failing hides it.
        if (isForecast == 1 && !TextUtils.isEmpty(itemProtocol.plan_deliver_date)) {
            holder.tvForecastCome.setText(itemProtocol.plan_deliver_date);
            holder.tvForecastCome.setVisibility(View.VISIBLE);
        } else {
            holder.tvForecastCome.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return waresItemProtocols != null
                       ? waresItemProtocols.size() : 0;
    }

    /**
     * Looks up each row's views once at creation, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCommodityName;
        public TextView tvDescribe;
        public ImageView imgCommodity;
        public ImageView imgYgIcon;
        public TextView  tvCommodityMoney;
        public TextView  tvForecastCome;
        public TextView  tvCommodityCount;
        public LinearLayout orderListItem;
        public View orderDiver;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            imgCommodity = (ImageView) itemView.findViewById(R.id.img_commodity);
            tvCommodityMoney = (TextView) itemView.findViewById(R.id.tv_commodity_money);
            tvCommodityCount = (TextView) itemView.findViewById(R.id.tv_commodity_count);
            tvForecastCome = (TextView) itemView.findViewById(R.id.tv_forecast_come);
            imgYgIcon = (ImageView) itemView.findViewById(R.id.iv_order_yg_icon);
            orderListItem = (LinearLayout) itemView.findViewById(R.id.order_list_item);
            orderDiver = itemView.findViewById(R.id.order_list_diver);
        }
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder reads the listener only
     * then.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Row-click callback; it carries no position, so the receiver cannot tell which row was
     * tapped.
     */
    public interface OnItemClickLitener {

        void onItemClick();
    }
}
