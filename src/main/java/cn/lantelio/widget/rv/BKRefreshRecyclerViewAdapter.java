/*
 * Adapter that lays out an optional header at position 0, then the data rows, then an optional
 * footer. getItemViewType maps each position either to one of two reserved negative types or to
 * the subclass's data type. Layout lookup and holder creation then switch on that type to reach
 * the matching header, footer or data hooks.
 */
package cn.lantelio.widget.rv;

import android.view.View;

public abstract class BKRefreshRecyclerViewAdapter<VH extends BKRecyclerViewHolder> extends BKRecyclerViewAdapter {

    /**
     * Reserved view types; getDataListViewType must not return these values, or its rows would be
     * built as header or footer.
     */
    public static final int VIEW_TYPE_HEADER = -20200;

    public static final int VIEW_TYPE_FOOTER = -20210;

    @Override
    public final int getItemViewType(int position) {
        if (position == getHeaderViewPosition() && showHeader()) {
            return VIEW_TYPE_HEADER;
        } else if (position >= getDataListSize() + dataListIndexOffset()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return getDataListViewType(position);
        }
    }

    @Override
    protected final int getItemViewLayout(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return getHeaderViewLayout();
            case VIEW_TYPE_FOOTER:
                return getFooterViewLayout();
            default:
                return getDataListViewLayout(viewType);
        }
    }

    @Override
    protected final BKRecyclerViewHolder buildViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return buildHeaderViewHolder(itemView);
            case VIEW_TYPE_FOOTER:
                return buildFooterViewHolder(itemView);
            default:
                return buildDataListViewHolder(itemView, viewType);
        }
    }

    @Override
    public final int getItemCount() {
        return getDataListSize() + dataListIndexOffset() + (showFooter() ? 1 : 0);
    }

    protected final int dataListIndexOffset() {
        return (showHeader() ? 1 : 0);
    }

    public final int getHeaderViewPosition() {
        return 0;
    }

    public abstract int getDataListViewLayout(int viewType);

    public abstract int getHeaderViewLayout();

    public abstract int getFooterViewLayout();

    public abstract boolean showHeader();

    public abstract boolean showFooter();

    public abstract int getDataListSize();

    public abstract int getDataListViewType(int position);

    public abstract BKRecyclerViewHolder buildHeaderViewHolder(View view);

    public abstract BKRecyclerViewHolder buildFooterViewHolder(View view);

    public abstract VH buildDataListViewHolder(View view, int viewType);
}
