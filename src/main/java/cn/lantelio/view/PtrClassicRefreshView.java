/*
 * A PtrClassicFrameLayout whose two constructors both call init, so the same header settings apply
 * whether the view is built in code or inflated from XML.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新容器: 包住一个内容控件, 顶部是经典刷新头 (箭头, 提示文字, 上次更新时间);
 * 调用方设置 PtrHandler, 刷新结束后调用 refreshComplete().
 */
public class PtrClassicRefreshView extends PtrClassicFrameLayout {

    public PtrClassicRefreshView(Context context) {
        super(context);
        init();
    }

    public PtrClassicRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 每个页面各自记录上次更新时间; 刷新时刷新头停留在顶部
        setLastUpdateTimeRelateObject(getContext());
        setKeepHeaderWhenRefresh(true);
    }
}
