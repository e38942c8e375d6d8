/*
 * RecyclerView that calls OnBottomListener.OnBottom from onScrolled when an upward scroll leaves
 * it unable to scroll further down. It does not use a scroll listener, so callers' own listeners
 * stay free.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到底部时通知 {@link OnBottomListener} 的 RecyclerView, 用于加载更多.
 * 不占用 setOnScrollListener, 调用方仍可设置自己的滚动监听.
 */
public class BottomRecyclerView extends RecyclerView {

    /**
     * While null, reaching the bottom notifies no one.
     */
    private OnBottomListener mOnBottomListener;

    public BottomRecyclerView(Context context) {
        super(context);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        mOnBottomListener = onBottomListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 向上滑动(dy > 0)后已不能再往下滚, 即到达底部; 停在底部时不会再收到滚动, 所以每次到底只通知一次
        if (dy > 0 && mOnBottomListener != null && !canScrollVertically(1)) {
            mOnBottomListener.OnBottom();
        }
    }

    /**
     * Called on the UI thread from onScrolled, once each time the list reaches its bottom.
     */
    public interface OnBottomListener {
        void OnBottom();
    }
}
