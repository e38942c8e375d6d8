package cn.lantelio.wheel_widget;

/**
 * 滚轮点击监听接口
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheelView 滚轮控件 the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheelView, int itemIndex);
}
