package cn.lantelio.wheel_adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动适配器接口
 */
public interface WheelViewAdapter {

    /**
     * 获取项数
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Returns view for specified item
     * @param index the item index
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Returns view for empty item
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察者  当适配器的数据更改时，将调用该观察者
     * @param observer the object to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
