/*
 * Provides an adapter base with no header and a footer that shows either a loading-more layout or
 * a no-more view, chosen by the hasMore flag. The footer holder reads the outer adapter's hasMore
 * each time display runs, so callers must set the flag before the footer is rebound. The no-more
 * view lives in a ViewStub that is inflated only the first time it is needed, and the holder
 * records that it did so.
 */
package cn.lantelio.base.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.widget.rv.BKRecyclerViewHolder;
import cn.lantelio.widget.rv.BKRefreshRecyclerViewAdapter;

public abstract class CustomRefreshViewAdapter<VH extends BKRecyclerViewHolder> extends BKRefreshRecyclerViewAdapter<VH> {

    /**
     * Starts as false, so the footer shows the no-more view until a caller sets it to true.
     */
    private boolean hasMore = false;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean showHeader() {
        return false;
    }

    @Override
    public int getHeaderViewLayout() {
        return 0;
    }

    @Override
    public BKRecyclerViewHolder buildHeaderViewHolder(View headView) {
        return null;
    }

    @Override
    public int getFooterViewLayout() {
        return R.layout.custom_refresh_footer;
    }

    @Override
    public BKRecyclerViewHolder buildFooterViewHolder(View footer){
        return new CustomFooterViewHolder(footer);
    }

    class CustomFooterViewHolder extends BKRecyclerViewHolder {
        @BindView(R.id.refresh_footer_load_more_layout)
        RelativeLayout refresh_footer_load_more_layout;
        @BindView(R.id.refresh_footer_no_more_view_stub)
        ViewStub refresh_footer_no_more_view_stub;

        /**
         * A ViewStub can be inflated only once, so this flag keeps later calls from inflating it
         * again.
         */
        private boolean inflated = false;

        public CustomFooterViewHolder(View view) {
            super(view);
        }

        @Override
        protected void display() {
            if (hasMore) {
                showLoadMoreView();
            } else {
                showNoMoreView();
            }
        }

        private void showLoadMoreView() {
            this.refresh_footer_load_more_layout.setVisibility(View.VISIBLE);
            // Before inflation there is no no-more view to hide, so the stub is left alone.
            if (inflated)
                this.refresh_footer_no_more_view_stub.setVisibility(View.GONE);
        }

        private void showNoMoreView() {
            this.refresh_footer_load_more_layout.setVisibility(View.GONE);
            if (!inflated) {
                this.refresh_footer_no_more_view_stub.inflate();
                inflated = true;
            }
            // After inflation, ViewStub.setVisibility acts on the inflated view, so this shows it
            // again if showLoadMoreView hid it earlier.
            this.refresh_footer_no_more_view_stub.setVisibility(View.VISIBLE);
        }
    }
}
