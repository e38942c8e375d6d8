/*
 * Adds one header row and one footer row to the given list and drives both from the touches the
 * list forwards to onTouchEvent. While the list is at its top, the header's visible height follows
 * the finger. On release past mRefreshHeight the header stays at that height and the refresh
 * callback runs; otherwise it collapses. Load more starts on a footer click, or on a release while
 * the last row is visible. mRefreshing and mLoading block repeats until stopAll, which the caller
 * must call when its data arrives. Loading more is also refused while a refresh is running.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * {@link XListView} 与 {@link XExpandableListView} 共用的下拉刷新头和加载更多尾:
 * 列表在顶部时下拉超过刷新头高度, 松手开始刷新; 开启加载更多时, 点击列表尾或在底部松手开始加载.
 */
final class XListViewHelper {

    private final ListView mListView;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final TextView mFooterText;
    /**
     * 60 dp in pixels: the pull distance needed to trigger a refresh, the header's height while
     * refreshing, and the footer's height.
     */
    private final int mRefreshHeight;

    private Runnable mOnRefresh;
    private Runnable mOnLoadMore;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no gesture is being tracked; it is reset when the finger is released.
     */
    private float mLastY = -1;

    XListViewHelper(ListView listView) {
        mListView = listView;
        Context context = listView.getContext();
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        // 刷新头: 外层容器 wrap_content, 通过内容高度控制露出的部分
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderText = text(context, "下拉刷新");
        mHeaderContent.addView(mHeaderText);
        // The inner content starts at height 0, so the header row is collapsed until
        // setHeaderHeight grows it.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable row so the header does not act as a list item.
        listView.addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = text(context, "查看更多");
        mFooterText.setHeight(mRefreshHeight);
        // The footer stays hidden until setPullLoadEnable(true).
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footer, null, false);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        return view;
    }

    void setListener(Runnable onRefresh, Runnable onLoadMore) {
        mOnRefresh = onRefresh;
        mOnLoadMore = onLoadMore;
    }

    void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // Turning refresh off also drops the refreshing state and collapses the header.
        if (!enable) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // The loading state and text are reset whether load-more is being enabled or disabled.
        mLoading = false;
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 结束刷新和加载, 恢复刷新头和列表尾
     */
    void stopAll() {
        // Footer visibility is not touched here, only its text and the loading flag.
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
        mLoading = false;
        mFooterText.setText("查看更多");
    }

    /**
     * 列表的触摸事件先经过这里, 再交给列表自身处理
     */
    void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no down was recorded, the first move only sets the reference point, so its
                // delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Raw screen coordinates do not shift when the list moves under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderContent.getLayoutParams().height;
                if (mPullRefreshEnable && !mRefreshing && mListView.getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // Dividing by 1.8 gives resistance: with the header at 40, a 36 px pull makes
                    // it 40 + 20 = 60. Pushing up never takes it below 0.
                    setHeaderHeight((int) Math.max(0, height + deltaY / 1.8f));
                    mHeaderText.setText(mHeaderContent.getLayoutParams().height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the top so pulling grows the header instead of
                    // scrolling the rows.
                    mListView.setSelection(0);
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends tracking and is
                // treated as a release.
                mLastY = -1;
                if (mPullRefreshEnable && !mRefreshing && mHeaderContent.getLayoutParams().height > 0) {
                    // The test is strictly greater, so a header at exactly mRefreshHeight
                    // collapses without refreshing.
                    if (mHeaderContent.getLayoutParams().height > mRefreshHeight) {
                        mRefreshing = true;
                        // The header rests at the threshold height, with a spinner, until stopAll
                        // collapses it.
                        setHeaderHeight(mRefreshHeight);
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderText.setText("正在刷新...");
                        if (mOnRefresh != null) {
                            mOnRefresh.run();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
    }

    private void startLoadMore() {
        // Does nothing while load-more is off, a load is already running, or a refresh is running.
        if (mPullLoadEnable && !mLoading && !mRefreshing) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            if (mOnLoadMore != null) {
                mOnLoadMore.run();
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        params.height = height;
        // Setting the params again makes the view request a new layout, so the new height takes
        // effect.
        mHeaderContent.setLayoutParams(params);
    }
}
