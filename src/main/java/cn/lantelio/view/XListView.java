/*
 * ListView that delegates pull-to-refresh and load-more to an XListViewHelper made in each
 * constructor. The helper installs the header and footer rows, and each touch is shown to it
 * before the list processes it.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 带下拉刷新和加载更多的 ListView. 刷新或加载完成后调用 stopAll().
 */
public class XListView extends ListView {

    /**
     * 刷新 / 加载更多回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final XListViewHelper mHelper;

    public XListView(Context context) {
        super(context);
        mHelper = new XListViewHelper(this);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new XListViewHelper(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mHelper.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mHelper.setPullLoadEnable(enable);
    }

    public void setXListViewListener(final IXListViewListener l) {
        // Turns the two callbacks into Runnables; a null listener fails immediately with
        // NullPointerException when the method references are created.
        mHelper.setListener(l::onRefresh, l::onLoadMore);
    }

    /**
     * 结束刷新和加载更多
     */
    public void stopAll() {
        mHelper.stopAll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper runs before super, so header dragging and normal list scrolling both see
        // every event.
        mHelper.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
