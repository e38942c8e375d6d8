/*
 * ExpandableListView that hands pull-to-refresh and load-more to an XListViewHelper. The helper
 * adds the header and footer. It is registered as the real scroll listener, and every over-scroll
 * delta is passed to it. The public setters and stopAll only forward to it.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import cn.lantelio.widget.XListView.XListView;
import cn.lantelio.widget.XListView.XListViewHelper;

/**
 * 带下拉刷新和上拉加载更多的 ExpandableListView, 行为同 {@link XListView}.
 */
public class XExpandableListView extends ExpandableListView {

    private final XListViewHelper mHelper;

    public XExpandableListView(Context context) {
        this(context, null);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in the constructor, so its header and footer are added before any adapter is set.
        mHelper = new XListViewHelper(this);
        // super is called directly because this class's own override stores the listener in the
        // helper instead of registering it.
        super.setOnScrollListener(mHelper);
    }

    public void setPullRefreshEnable(boolean enable) {
        mHelper.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mHelper.setPullLoadEnable(enable);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mHelper.setXListViewListener(listener);
    }

    public void stopAll() {
        mHelper.stopAll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is stored in the helper and receives forwarded events, so the
        // helper stays the listener the list actually calls.
        mHelper.setOnScrollListener(l);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The helper sees each over-scroll first; the default handling and its result are
        // unchanged.
        mHelper.onOverScrollY(deltaY, isTouchEvent);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Extends XListView's interface so the same listener object fits the helper's setter.
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
