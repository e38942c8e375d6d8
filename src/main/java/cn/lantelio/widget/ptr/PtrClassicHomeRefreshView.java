/*
 * Pull-to-refresh container whose header is a private TextView that is both the header view and
 * the UI handler. The frame calls the handler's callbacks as the pull moves through prepare,
 * refresh, complete and reset, and each one sets the header text. refreshToComplete ends a refresh
 * from outside.
 */
package cn.lantelio.widget.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 首页列表的下拉刷新容器: 唯一的子 View 是内容, 头部是一行随下拉状态变化的提示文字.
 */
public class PtrClassicHomeRefreshView extends PtrFrameLayout {

    public PtrClassicHomeRefreshView(Context context) {
        this(context, null);
    }

    public PtrClassicHomeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HomeRefreshHeader header = new HomeRefreshHeader(context);
        setHeaderView(header);
        // The header must be registered as a handler as well as set as the header view, or its
        // text would never change.
        addPtrUIHandler(header);
        // 首页有横向滑动的轮播图, 横向滑动时不触发下拉
        disableWhenHorizontalMove(true);
    }

    /**
     * 结束刷新, 收起头部.
     */
    public void refreshToComplete() {
        // Delegates to the frame's refreshComplete, which then calls onUIRefreshComplete on the
        // header.
        refreshComplete();
    }

    private static class HomeRefreshHeader extends TextView implements PtrUIHandler {

        HomeRefreshHeader(Context context) {
            super(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setTextColor(Color.DKGRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setText("下拉刷新");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // Text changes only while a finger is down in the prepare state. It reads
            // release-to-refresh once the pull passes the refresh offset and pull-to-refresh below
            // it.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
