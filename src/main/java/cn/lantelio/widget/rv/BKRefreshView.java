/*
 * Custom RelativeLayout that inflates a pull-to-refresh frame around a RecyclerView and forwards
 * adapter, layout manager and decoration calls to that list. It can also show an empty view from a
 * ViewStub. A scroll listener checks on each scroll state change whether the list is near its end
 * and, when load more is enabled, calls the OnLoadMoreListener. setAdapter must run before
 * scrolling with a linear layout manager, since it creates the position helper the check uses. A
 * listener must be set before load more is enabled.
 */
package cn.lantelio.widget.rv;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import cn.lantelio.R;
import cn.lantelio.widget.ptr.PtrClassicHomeRefreshView;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * 对{@link RecyclerView}的封装,带下拉刷新({@link PtrClassicHomeRefreshView})和上拉加载更多
 */
public class BKRefreshView extends RelativeLayout {

    private PtrClassicHomeRefreshView mPtrFrameLayout;

    private RecyclerView mRecyclerView;

    private ViewStub emptyViewStub;
    private View mEmptyView;

    /**
     * 列表为空的时候显示的资源
     */
    protected int mEmptyId = 0;

    private RecyclerView.OnScrollListener mOnScrollListener;

    private boolean mIsLoadMoreEnabled = false;

    /**
     * Filled in from the layout manager at a scroll state change while it is still null, then
     * kept.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    /**
     * Snapshot of the list written by each load-more check: item count, attached child count, and
     * first and last visible positions.
     */
    private int mVisibleItemCount = 0;
    private int mFirstVisibleItem;
    private int lastVisibleItemPosition;
    private int mTotalItemCount = 0;

    private OnLoadMoreListener onLoadMoreListener;

    private int previousTotal = 0;

    private RecyclerViewPositionHelper mRecyclerViewHelper;

    public BKRefreshView(Context context) {
        this(context, null);
    }

    public BKRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BKRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    private void initAttrs(AttributeSet attrs) {
    }

    protected void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, the inflated layout is attached to this view and the root itself
        // is returned, so view and this find the same children.
        View view = inflater.inflate(R.layout.custom_recycler_view_layout, this);

        mPtrFrameLayout = (PtrClassicHomeRefreshView) findViewById(R.id.ptr_classic_frame_layout);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.ultimate_recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Every later call uses both views, so a layout lacking either fails here instead.
        if (mPtrFrameLayout == null || mRecyclerView == null) {
            throw new RuntimeException("PtrFrameLayout & RecyclerView cant be null!");
        }

        emptyViewStub = (ViewStub) view.findViewById(R.id.emptyViewStub);
        // When mEmptyId is nonzero, its layout is inflated into the stub and the empty view starts
        // hidden.
        if (mEmptyId != 0) {
            emptyViewStub.setLayoutResource(mEmptyId);
            mEmptyView = emptyViewStub.inflate();
            emptyViewStub.setVisibility(GONE);
        }


        setDefaultScrollListener();
    }

    /**
     * 设置默认的条目动画
     */
    public void setAnimator() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 清空动画
     */
    public void clearAnimator() {
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * 设置滚动监听
     */
    protected void setDefaultScrollListener() {
        // Removing the previous listener first keeps repeated calls from registering the check
        // twice.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Detection runs only when the scroll state changes (idle, dragging or settling),
                // not on every scrolled pixel.
                scroll_load_more_detection(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 此方法用于上拉加载更多
     */
    private void scroll_load_more_detection(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        //获得当前的类型
        if (layoutManagerType == null) {
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids
            // would be detected as linear.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        mTotalItemCount = layoutManager.getItemCount();
        mVisibleItemCount = layoutManager.getChildCount();

        switch (layoutManagerType) {
            // Linear lists use the position helper built in setAdapter, which is null until then.
            case LINEAR:
                //框架里面使用的linearLayoutManager
                mFirstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                lastVisibleItemPosition = mRecyclerViewHelper.findLastVisibleItemPosition();
                break;
            case GRID:
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager ly = (GridLayoutManager) layoutManager;
                    lastVisibleItemPosition = ly.findLastVisibleItemPosition();
                    mFirstVisibleItem = ly.findFirstVisibleItemPosition();
                }
                break;
            default:
                break;
        }

        // Fires once the first visible position reaches the count of items off screen. With 20
        // items and 5 visible children, a first visible position of 15 gives 20 - 5 = 15 <= 15, so
        // loadMore is called; at 14 it is not.
        if (mTotalItemCount - mVisibleItemCount <= mFirstVisibleItem) {
            if (mIsLoadMoreEnabled) {
                // Passes the adapter's full count, which for a BKRefreshRecyclerViewAdapter
                // includes header and footer rows, together with the last visible position.
                onLoadMoreListener.loadMore(mRecyclerView.getAdapter().getItemCount(), lastVisibleItemPosition);
            }
            previousTotal = mTotalItemCount;
        }

    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        mIsLoadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return mIsLoadMoreEnabled;
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        mPtrFrameLayout.refreshToComplete();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrFrameLayout.setPtrHandler(ptrHandler);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * 显示没有数据的界面
     */
    public void setEmptyView(@LayoutRes int emptyResourceId) {
        // A ViewStub inflates only once, so the first valid id wins and later calls are ignored;
        // ids of zero or below are skipped.
        if (mEmptyView == null && emptyResourceId > 0) {
            emptyViewStub.setLayoutResource(emptyResourceId);
            // setLayoutInflater exists only from API 16 on; older versions keep the stub's own
            // inflater.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                emptyViewStub.setLayoutInflater(LayoutInflater.from(getContext()));
            }
            mEmptyView = emptyViewStub.inflate();
        }
    }

    public void showEmptyView(boolean isShow) {
        // After inflation, ViewStub forwards setVisibility to the inflated view, so this toggles
        // the empty view itself; before any empty view exists the call does nothing.
        if (emptyViewStub != null && mEmptyView != null) {
            emptyViewStub.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setLoadMoreView(@LayoutRes int defaultLayoutId) {
    }

    public void setLoadMoreView(View customView) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    /**
     * Kinds of layout manager the load-more check accepts; any other kind throws on the first
     * scroll state change.
     */
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Receives load-more requests; it is called on each scroll state change while the list stays
     * near its end, so repeated calls for the same position can arrive.
     */
    public interface OnLoadMoreListener {
        /**
         * @param itemsCount 返回Item总量
         * @param maxLastVisiblePosition 返回最后一个可见position量
         */
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }
}
