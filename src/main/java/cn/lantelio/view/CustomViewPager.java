/*
 * ViewPager that asks its parents not to intercept at touch down, so a horizontal swipe stays with
 * the pager. Once a move has travelled further vertically than horizontally from the down point,
 * it allows interception again so the outer scrolling container can take over.
 */
package cn.lantelio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可上下滚动的页面里的轮播 ViewPager: 手指横向滑动时不让外层滚动控件抢走事件.
 */
public class CustomViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Done at the start of every gesture: the origin is recorded and outer
                // interception is blocked until the direction of the move is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖向滑动交还给外层
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Every event still reaches ViewPager's own handling, so paging itself is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
