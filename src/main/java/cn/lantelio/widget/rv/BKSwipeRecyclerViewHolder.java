/*
 * View holder for rows containing a swipe-reveal layout with id srlOption. It turns off the base
 * click handling and relays open, close and slide events to an optional BKSwipeCallback. Before
 * each bind it locks dragging when canSwipe returns false. Rows without that layout still work,
 * with swiping reported as disabled and never opened.
 */
package cn.lantelio.widget.rv;

import android.view.View;

import cn.lantelio.R;
import cn.lantelio.widget.swipe.BKSwipeCallback;
import cn.lantelio.widget.swipe.BKSwipeLayout;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public abstract class BKSwipeRecyclerViewHolder<E> extends BKRecyclerViewHolder<E> {

    private BKSwipeLayout swipeRevealLayout;

    /**
     * Read when each swipe event fires, so a callback set after construction still receives
     * events; while it is null, events are dropped.
     */
    private BKSwipeCallback callback;

    public void setCallback(BKSwipeCallback callback) {
        this.callback = callback;
    }

    public BKSwipeRecyclerViewHolder(View itemView) {
        this(itemView, null);
    }

    public BKSwipeRecyclerViewHolder(View itemView, BKSwipeCallback callback) {
        super(itemView);
        this.callback = callback;
        swipeRevealLayout = (BKSwipeLayout) itemView.findViewById(R.id.srlOption);
        if (swipeRevealLayout != null) {
            swipeRevealLayout.setSwipeListener(new BKSwipeListener());
        }
    }

    public SwipeRevealLayout getSwipeRevealLayout() {
        return swipeRevealLayout;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    protected final void display(E data) {
        // display is final so the lock state is always reset before the subclass's display() runs,
        // which matters because holders are reused across rows.
        resetSwipe();
        super.display(data);
    }

    public boolean isSwipeEnabled() {
        return swipeRevealLayout != null && canSwipe();
    }

    protected void resetSwipe() {
        if (swipeRevealLayout != null) {
            swipeRevealLayout.setLockDrag(!canSwipe());
        }
    }

    protected abstract boolean canSwipe();

    public boolean isOpened() {
        return swipeRevealLayout != null ? swipeRevealLayout.isOpened() : false;
    }

    private class BKSwipeListener implements SwipeRevealLayout.SwipeListener {

        @Override
        public void onClosed(SwipeRevealLayout view) {
            if (callback != null) {
                callback.onClose(view);
            }
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
            if (callback != null) {
                callback.onOpen(view);
            }
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
            if (callback != null) {
                // The cast drops the fraction, so an offset of 12.9 is passed as 12.
                callback.onSwipe(view, (int) slideOffset);
            }
        }
    }

}
