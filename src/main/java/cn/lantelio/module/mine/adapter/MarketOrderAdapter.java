/*
 * Backs a market-order RecyclerView with a fixed ten rows, each inflated from the market-order
 * item layout. Every view type gets a DataViewHolder, and binding only casts the holder, so each
 * row shows the layout as inflated.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.lantelio.R;

/**
 * 行情下单
 */
public class MarketOrderAdapter extends RecyclerView.Adapter {

    public static final int MORE = 100; //lisview更多
    public static final int DATA = 400; //lisview 普通
    public static final int NOMORE = 300; //lisview nomore

    private LayoutInflater layoutInflater;

    public MarketOrderAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored. Inflating against the parent without attaching lets the layout
        // params from the XML apply.
        return new DataViewHolder(layoutInflater.inflate(R.layout.item_market_order,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateViewHolder always returning a DataViewHolder.
            DataViewHolder dataHolder = (DataViewHolder)holder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten regardless of any data.
        return 10;
    }

    /**
     * Common base for the row holders defined below.
     */
    class MarketViewHolder extends  RecyclerView.ViewHolder{

        public MarketViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DataViewHolder extends MarketViewHolder {

        public DataViewHolder(View itemView) {
            super(itemView);
            // Binds any annotated members of this holder to the inflated row.
            ButterKnife.bind(this,itemView);
        }
    }

    class NoMoreHolder extends MarketViewHolder {

        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class MoreHolder extends MarketViewHolder {

        public MoreHolder(View itemView) {
            super(itemView);
        }
    }
}
