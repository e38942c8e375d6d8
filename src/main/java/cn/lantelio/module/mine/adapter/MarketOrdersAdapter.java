/*
 * RecyclerView adapter for the page's store payments, followed by one footer row whose layout
 * depends on hasMore. The page adds to the list it passed in and then calls setType, which records
 * whether more pages exist and redraws everything. The footer then switches between the loading
 * layout and the no-more layout. Each data row opens MarketOrderDetailActivity with its order
 * number.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.MarketOrderDetailActivity;
import cn.lantelio.module.mine.presenter.protocol.MarketOrderItemProtocol;

import java.util.ArrayList;

/**
 * 门店订单列表: 每行一笔门店付款 (点击看详情), 末尾一行 "正在加载…" 或 "没有更多了".
 */
public class MarketOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three type values only need to differ from one another.
     */
    private static final int DATA = 400;

    private static final int MORE = 100;

    private static final int NOMORE = 300;

    private final Context context;

    private final ArrayList<MarketOrderItemProtocol> list;

    /**
     * true: 还有下一页, 末行显示加载中.
     */
    private boolean hasMore;

    public MarketOrdersAdapter(Context context, ArrayList<MarketOrderItemProtocol> list) {
        this.context = context;
        this.list = list;
    }

    public void setType(boolean hasMore) {
        this.hasMore = hasMore;
        // The footer's view type depends on hasMore, so a full refresh is needed for it to be
        // re-created with the other layout.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < list.size()) {
            return DATA;
        }
        // Only the position just past the data reaches this point, and that position is the
        // footer.
        return hasMore ? MORE : NOMORE;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even a footer; otherwise one footer row is added, e.g.
        // 5 orders give 6 rows with the footer at position 5.
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == DATA) {
            return new DataHolder(inflater.inflate(R.layout.item_market_orders, parent, false));
        }
        int layout = viewType == MORE ? R.layout.custom_refresh_footer : R.layout.custom_refresh_footer_no_more;
        // Bare anonymous holder: the footer has nothing to bind, and onBindViewHolder skips it.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof DataHolder)) {
            return;
        }
        DataHolder holder = (DataHolder) viewHolder;
        MarketOrderItemProtocol item = list.get(position);
        holder.tvDate.setText(item.date);
        holder.tvTime.setText(item.time);
        // payAmount goes in as given after the currency sign, with no number formatting.
        holder.tvAmount.setText(String.format("¥%s", item.payAmount));
        holder.tvStore.setText(item.storeAddress);
        holder.tvPayWay.setText(payWayName(item.payWay));
        // The listener is set again on each bind so a recycled row opens the order it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MarketOrderDetailActivity.class);
            intent.putExtra("order_no", item.orderNo);
            context.startActivity(intent);
        });
    }

    /**
     * "20" and "30" get their own names, and any other value, including null, shows as account
     * balance; calling equals on the constant keeps null from throwing.
     */
    private static String payWayName(String payWay) {
        if ("20".equals(payWay)) {
            return "支付宝";
        } else if ("30".equals(payWay)) {
            return "微信";
        }
        return "账户余额";
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvTime;
        final TextView tvAmount;
        final TextView tvStore;
        final TextView tvPayWay;

        DataHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvMarketOrderDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvMarketOrderTime);
            tvAmount = (TextView) itemView.findViewById(R.id.tvMarketOrderAmount);
            tvStore = (TextView) itemView.findViewById(R.id.tvMarketOrderStore);
            tvPayWay = (TextView) itemView.findViewById(R.id.tvMarketOrderPayWay);
        }
    }
}
