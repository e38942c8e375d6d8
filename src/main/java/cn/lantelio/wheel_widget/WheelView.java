/*
 * Draws the adapter's items in a vertical stack centred on currentItem, shifted by
 * scrollingOffset. A finger drag feeds pixel deltas to doScroll, which moves currentItem whenever
 * the offset passes a whole item. On release, a Scroller fling is driven frame by frame by
 * scrollStep. When the fling ends off-centre, justify runs a short snap animation through the same
 * runnable. finishScrolling then zeroes the offset. startScrolling and finishScrolling pair the
 * listener calls so each scroll sequence reports one start and one finish.
 */
package cn.lantelio.wheel_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import cn.lantelio.wheel_adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直排列适配器给出的各项, 当前项显示在中间两条分隔线之间.
 * 手指拖动或快速滑动后自动对齐到最近的一项; 每次滚动开始和结束时通知 OnWheelScrollListener.
 */
public class WheelView extends View {

    /** 没有数据时每项的默认高度 (dp) */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /** 当前项相对中间位置的偏移, 正数表示内容向下移 */
    private int scrollingOffset;
    /**
     * Cached row height in pixels, where 0 means not measured yet; setViewAdapter resets it to 0.
     */
    private int itemHeight;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Y of the last applied move. It is advanced by the truncated int delta, so the fractional
     * remainder carries into the next move.
     */
    private float lastTouchY;
    /**
     * Last Scroller y, so each frame hands only the difference to doScroll. It is reset to 0
     * before every fling or startScroll, because both start at 0.
     */
    private int lastScrollY;
    /**
     * Guards the listeners so start and finish are each sent once per scroll sequence, even when a
     * new touch lands during a fling.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the snap animation runs. It decides whether hitting an edge stops the animation
     * and whether a finished animation snaps again or ends.
     */
    private boolean justifying;
    /**
     * One recycled view per drawn slot, passed back to the adapter as cachedView.
     */
    private View[] itemViews = new View[0];
    private final Paint linePaint = new Paint();

    /**
     * One animation frame: advance the scroller and apply the change through doScroll.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            boolean atEdge = doScroll(y - lastScrollY);
            lastScrollY = y;
            // During a fling, reaching the first or last item stops the animation early; during a
            // snap the edge flag is ignored. Example: a fling that ends with offset 30 goes to
            // justify, while one that ends with offset 0 goes straight to finishScrolling.
            if (more && !(atEdge && !justifying)) {
                postOnAnimation(this);
            } else if (!justifying && scrollingOffset != 0) {
                scroller.forceFinished(true);
                justify();
            } else {
                scroller.forceFinished(true);
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置可见的项数
     */
    public void setVisibleItems(int count) {
        // The count is not checked. onDraw draws count/2+1 items on each side, so 5 gives 3 per
        // side and 7 slots in all.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 设置数据适配器; 当前项超出新数据范围时移到最后一项
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // Example: if the current item is 9 and the new adapter has 4 items, it becomes 3; an
        // empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        // Cleared so the next getItemHeight measures the new adapter's first item.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接选中指定项 (超出范围时忽略), 不产生滚动通知
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Lazily computes the row height. It starts from 40dp (120px at density 3) and is replaced by
     * item 0's unconstrained measured height when that is positive. Every row is assumed to be as
     * tall as item 0.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            itemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
            if (getItemsCount() > 0) {
                View view = viewAdapter.getItem(0, null, null);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (view.getMeasuredHeight() > 0) {
                    itemHeight = view.getMeasuredHeight();
                }
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is rows times visible count, for example 120*5 = 600px, unless the
        // parent's spec limits it. The width is taken from the spec as given.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int center = getHeight() / 2;
        int h = getItemHeight();
        int count = getItemsCount();
        // 上下各多画一项, 拖动时边缘不留空
        int half = visibleItems / 2 + 1;
        // The array is rebuilt only when the slot count changes, so views stay cached between
        // frames.
        if (itemViews.length != half * 2 + 1) {
            itemViews = new View[half * 2 + 1];
        }
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Slots before the first item or past the last are left blank, which gives the empty
            // space at the ends of the list.
            if (index < 0 || index >= count) {
                continue;
            }
            int slot = i + half;
            View view = viewAdapter.getItem(index, itemViews[slot], null);
            itemViews[slot] = view;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            // Example: view height 600, so center 300, h 120, i=-1 and offset 30 give
            // 300-60-120+30 = 150.
            int top = center - h / 2 + i * h + scrollingOffset;
            // restoreToCount undoes both the translation and the faded layer, if one was added.
            int saveCount = canvas.save();
            canvas.translate(0, top);
            if (index != currentItem) {
                // 非当前项淡化显示
                canvas.saveLayerAlpha(0, 0, width, h, 110);
            }
            view.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        // The two lines bound the centre slot, one row tall.
        canvas.drawLine(0, center - h / 2f, width, center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, width, center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when the view is disabled or has no items, so nothing behind
        // the wheel receives them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling or snap so the finger takes over; justifying
                // is cleared so the animation path starts fresh on release.
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move of 2.7px gives dy 2; lastTouchY advances by 2, so the remaining
                // 0.7 counts toward the next move.
                int dy = (int) (event.getY() - lastTouchY);
                doScroll(dy);
                lastTouchY += dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second. Its sign follows the finger, so a positive value
                // moves content down, the same direction as a positive offset.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // Recycled and nulled so the next touch obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                // The fling starts at 0 with very wide vertical bounds, so only doScroll's edge
                // check stops it at the ends of the list.
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollStep);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按像素滚动, 越过半项以上时改变当前项; 到达第一项或最后一项时停住, 返回 true
     */
    private boolean doScroll(int delta) {
        // Adds delta to the offset and converts whole rows into item changes; integer division
        // keeps the leftover inside one row. Example: h=100, item 5, offset 0, delta 130 gives
        // offset 130, pos 4 and new offset 30. At item 0, delta 40 gives offset 40, which is
        // zeroed and reported as an edge.
        int h = getItemHeight();
        int count = getItemsCount();
        // With no items, true is returned so a running animation stops.
        if (count == 0) {
            return true;
        }
        scrollingOffset += delta;
        int pos = currentItem - scrollingOffset / h;
        int clamped = Math.max(0, Math.min(count - 1, pos));
        int offset = scrollingOffset - (currentItem - clamped) * h;
        boolean atEdge = false;
        if ((clamped == 0 && offset > 0) || (clamped == count - 1 && offset < 0)) {
            offset = 0;
            atEdge = true;
        }
        currentItem = clamped;
        scrollingOffset = offset;
        invalidate();
        return atEdge;
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        // By default the offset is moved back to 0. When the wheel has moved more than half a row
        // toward a neighbour that exists, it finishes the move instead. Example: h=100, item 4,
        // offset 60 gives delta 40; doScroll turns offset 100 into item 3 with offset 0.
        int h = getItemHeight();
        int delta = -scrollingOffset;
        if (scrollingOffset > h / 2 && currentItem > 0) {
            delta = h - scrollingOffset;
        } else if (scrollingOffset < -h / 2 && currentItem < getItemsCount() - 1) {
            delta = -h - scrollingOffset;
        }
        // An already aligned wheel ends the scroll sequence at once.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // A 200ms animation from 0 to delta, whose changes scrollStep applies.
        scroller.startScroll(0, 0, 0, delta, 200);
        postOnAnimation(scrollStep);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Clears the snap flag and any leftover offset before notifying listeners.
     */
    private void finishScrolling() {
        justifying = false;
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
