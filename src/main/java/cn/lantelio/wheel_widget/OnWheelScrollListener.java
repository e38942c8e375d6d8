package cn.lantelio.wheel_widget;

/**
 * 滚动监听接口
 * <p>可以在滚动开始并完成时知道，查询控件的当前项等。
 */
public interface OnWheelScrollListener {

    /**
     * 滚动开始时调用回调方法
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动完成时调用回调方法
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
