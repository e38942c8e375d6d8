/*
 * Stacks its children vertically, each sized exactly to this view, and shows one page at a time by
 * scrolling the container itself. At rest scrollY equals mPage times the height.
 * onInterceptTouchEvent takes a vertical drag away from the children in two cases: an upward drag
 * on page 0 when the top child is at its bottom and canScroll allows it, and a downward drag on
 * page 1 when the bottom child is at its top. onTouchEvent then moves with the finger between the
 * two pages. On release it picks the target page, and the move there is animated through the
 * Scroller and computeScroll. mDragging links all three methods.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上拉查看详情的两页容器: 第一个子控件 (上半页) 滚到底后继续上拉, 切换到第二个子控件 (下半页);
 * 下半页滚到顶后继续下拉, 切回上半页. 每页高度等于本控件高度, 切换后通过 {@link CurrentPageNum} 回调页码.
 */
public class PullUpToLoadMore extends ViewGroup {

    /**
     * 页码回调
     */
    public interface CurrentPageNum {
        /**
         * 切换完成后回调当前页: 0 上半页, 1 下半页
         */
        void getCurrentPageNum(int index);

        /**
         * 是否允许上拉进入下半页 (数据加载完成前返回 false)
         */
        boolean canScroll();
    }

    /**
     * Drives the 400 ms settle animation after release; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;
    /**
     * The minimum finger travel before a vertical move counts as a page drag.
     */
    private final int mTouchSlop;
    private CurrentPageNum mCurrentPageNum;
    /**
     * 0 for the top page, 1 for the bottom; it changes only when the finger is released in
     * onTouchEvent.
     */
    private int mPage;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentPageNum(CurrentPageNum currentPageNum) {
        mCurrentPageNum = currentPageNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring takes the spec size under both AT_MOST and EXACTLY, so the
        // container fills what its parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly the container's size, so each page is one container
            // height whatever its content; scrolling children scroll inside that.
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // With a height of 1000, child 0 occupies 0 to 1000 and child 1 occupies 1000 to 2000;
            // scrolling is clamped to that range, so only the first two pages are reachable.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Snaps back to the current page after a relayout, for example after a height change, but
        // not during a drag or animation, which would make the view jump.
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(0, mPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so every touch is left to the
        // children.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                // Reset on each new gesture so a drag never carries over from the last one.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the previous move; a negative value
                // means the finger moved up.
                float dy = ev.getY() - mDownY;
                View top = getChildAt(0);
                View bottom = getChildAt(1);
                if (mPage == 0 && dy < -mTouchSlop && !top.canScrollVertically(1)
                        && mCurrentPageNum != null && mCurrentPageNum.canScroll()) {
                    mDragging = true;
                } else if (mPage == 1 && dy > mTouchSlop && !bottom.canScrollVertically(-1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mLastY = ev.getY();
                    // Stops any running settle animation so the drag starts from the current
                    // scroll position.
                    mScroller.forceFinished(true);
                }
                break;
            default:
                break;
        }
        // Once this returns true the framework sends the rest of the gesture to onTouchEvent
        // instead of the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // 按下处没有子控件接收事件时, 在这里判断是否开始拖动
                    onInterceptTouchEvent(ev);
                }
                if (mDragging) {
                    // The finger moving up makes mLastY - getY positive and scrolls toward page 1.
                    // Example: height 1000, scrollY 0, finger up 30 px gives 30; the result is
                    // clamped to the range 0 to 1000.
                    int y = getScrollY() + (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    scrollTo(0, Math.max(0, Math.min(height, y)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Example with height 1200: page 0 switches when scrollY exceeds 200, and page
                    // 1 switches back when scrollY drops below 1000; otherwise the view springs
                    // back to the same page.
                    int page = mPage;
                    // 拖动超过一页的 1/6 就切换
                    if (mPage == 0 && getScrollY() > height / 6) {
                        page = 1;
                    } else if (mPage == 1 && getScrollY() < height - height / 6) {
                        page = 0;
                    }
                    // Animates from the current scroll to the top of the target page over 400 ms;
                    // the distance is negative when returning to page 0.
                    mScroller.startScroll(0, getScrollY(), 0, page * height - getScrollY(), 400);
                    invalidate();
                    // The callback fires once per real change, at release, before the animation
                    // has finished.
                    if (page != mPage) {
                        mPage = page;
                        if (mCurrentPageNum != null) {
                            mCurrentPageNum.getCurrentPageNum(page);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event, including an ACTION_DOWN that no child consumed, keeps
        // the rest of the gesture coming here, which the non-dragging ACTION_MOVE branch relies
        // on.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the animation lasts; postInvalidate asks for the next frame
        // until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
