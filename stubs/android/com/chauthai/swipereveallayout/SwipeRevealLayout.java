// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which can't be had here: a row of two
// children, the first (the secondary view, e.g. a delete button) lying at the right edge behind the second
// (the main view). Dragging the main view to the left reveals the secondary one; open/close move it by code.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * ViewDragHelper drags only the second child, keeping its left between paddingLeft minus range and
 * paddingLeft, where range is the first child's measured width. On release it opens on a leftward
 * fling or, at zero speed, past half the range (range 120: mainLeft -70 opens, -50 closes).
 * setOpenedState notifies binderListener, then swipeListener, only on a real change. attrs reach
 * only FrameLayout, so the library's drag-edge and mode attributes have no effect in this stub.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    /** ViewBinderHelper's own listener, beside the app's. */
    SwipeListener binderListener;
    private boolean lockDrag;
    private boolean opened;
    private int mainLeft;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !lockDrag && child == mainView();
            }

            @Override
            public void onViewCaptured(View child, int pointerId) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - range(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public void onViewPositionChanged(View changed, int left, int top, int dx, int dy) {
                mainLeft = left - getPaddingLeft();
                if (swipeListener != null && range() > 0) {
                    swipeListener.onSlide(SwipeRevealLayout.this, -mainLeft / (float) range());
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -mainLeft > range() / 2);
                dragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? range() : 0), child.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    setOpenedState(mainLeft != 0);
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        View main = mainView();
        int left = getPaddingLeft() - (open ? range() : 0);
        if (animation && main != null && dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        setOpenedState(open);
        requestLayout();
    }

    private void setOpenedState(boolean nowOpened) {
        if (nowOpened == opened) {
            return;
        }
        opened = nowOpened;
        for (SwipeListener l : new SwipeListener[]{binderListener, swipeListener}) {
            if (l == null) {
                continue;
            }
            if (opened) {
                l.onOpened(this);
            } else {
                l.onClosed(this);
            }
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View secondary = getChildAt(0);
        View main = getChildAt(1);
        int end = right - left - getPaddingRight();
        secondary.layout(end - secondary.getMeasuredWidth(), secondary.getTop(), end, secondary.getBottom());
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainLeft = opened ? -range() : 0;
        }
        main.offsetLeftAndRight(getPaddingLeft() + mainLeft - main.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
