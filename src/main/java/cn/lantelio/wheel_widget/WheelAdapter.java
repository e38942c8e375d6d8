package cn.lantelio.wheel_widget;

/**
 * 滚动适配器接口
 */
public interface WheelAdapter {

    /**
     * 获取项数
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 返回一个特定的项目
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);

    /**
     * 获取项文本的最大长度
     * @return the maximum length of item text
     */
    public int getMaximumLength();
}
