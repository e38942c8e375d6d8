/*
 * Shared refresh and load-more state for the two list classes. It starts a refresh or a load from
 * three triggers: onOverScrollY, onScroll reaching the end, and a footer tap. startRefresh and
 * startLoadMore let at most one of the two run at a time. Each sets its flag and updates the hint
 * rows before calling the listener. stopAll clears both flags. update maps the enable and busy
 * flags onto the header's and footer's visibility and text.
 */
package cn.lantelio.widget.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * {@link XListView} 和 {@link cn.lantelio.widget.XExpandableListView} 共用的下拉刷新和加载更多:
 * 在顶部继续下拉时刷新, 在底部继续上拉, 滑到底部或点 "查看更多" 时加载下一页;
 * 加载期间不再重复触发, 直到 stopAll().
 */
public class XListViewHelper implements AbsListView.OnScrollListener {

    /**
     * Shown only while a refresh is running.
     */
    private final TextView mHeader;
    /**
     * Shown whenever loading is enabled; its text says whether a load is running.
     */
    private final TextView mFooter;
    private boolean mRefreshEnable;
    private boolean mLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Last scroll state reported by the list, used to ignore onScroll calls that are not caused by
     * the user.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    private XListView.IXListViewListener mListener;
    private AbsListView.OnScrollListener mScrollListener;

    /**
     * 给列表加上头部和底部; 列表须再把自己的滚动监听设为本对象, 并把越界滚动交给 {@link #onOverScrollY}.
     */
    public XListViewHelper(ListView listView) {
        Context context = listView.getContext();
        mHeader = hint(context);
        mFooter = hint(context);
        // A footer tap goes through the same guard, so taps during a load or refresh are ignored.
        mFooter.setOnClickListener(v -> startLoadMore());
        // Added as non-selectable rows with no data object; each hint sits inside its own wrapper.
        listView.addHeaderView(wrap(mHeader), null, false);
        listView.addFooterView(wrap(mFooter), null, false);
        // Both enable flags start false, so header and footer start hidden.
        update();
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        // Disabling also drops a running refresh so the header hides; enabling does not start one.
        mRefreshing = mRefreshing && enable;
        update();
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        // Disabling drops a running load and hides the footer.
        mLoading = mLoading && enable;
        update();
    }

    public void setXListViewListener(XListView.IXListViewListener listener) {
        mListener = listener;
    }

    /** 调用方自己的滚动监听, 由本对象转发 */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** 结束刷新和加载的状态 */
    public void stopAll() {
        // Must follow each onRefresh or onLoadMore, or every later trigger stays blocked.
        mRefreshing = false;
        mLoading = false;
        update();
    }

    /**
     * 列表已到边缘仍被拖动: deltaY < 0 为在顶部下拉, > 0 为在底部上拉.
     */
    public void onOverScrollY(int deltaY, boolean isTouchEvent) {
        // Over-scrolls from a fling are ignored; only finger drags trigger.
        if (!isTouchEvent) {
            return;
        }
        // A deltaY of 0 starts nothing.
        if (deltaY < 0) {
            startRefresh();
        } else if (deltaY > 0) {
            startLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before forwarding so onScroll checks the newest state.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 只在用户滑动时判断, 避免首次布局时列表不满一屏就自动加载
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        // A refresh is refused while a load runs, and the reverse holds in startLoadMore, so at
        // most one runs.
        if (!mRefreshEnable || mRefreshing || mLoading || mListener == null) {
            return;
        }
        // Flag and hint are set before the callback, so a listener that calls stopAll straight
        // away leaves the final state idle.
        mRefreshing = true;
        update();
        mListener.onRefresh();
    }

    private void startLoadMore() {
        if (!mLoadEnable || mLoading || mRefreshing || mListener == null) {
            return;
        }
        mLoading = true;
        update();
        mListener.onLoadMore();
    }

    private void update() {
        mHeader.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
        // The header text never changes; only its visibility follows the flag.
        mHeader.setText("正在刷新...");
        mFooter.setVisibility(mLoadEnable ? View.VISIBLE : View.GONE);
        mFooter.setText(mLoading ? "正在加载..." : "查看更多");
    }

    private static TextView hint(Context context) {
        TextView tv = new TextView(context);
        // 12dp above and below, e.g. 36px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return tv;
    }

    /** 包一层, 隐藏提示时这一行不占高度 */
    private static View wrap(TextView hint) {
        FrameLayout box = new FrameLayout(hint.getContext());
        box.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }
}
