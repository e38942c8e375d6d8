/*
 * Base for ListView adapters: it holds a context and a list, and leaves getView to subclasses,
 * which build rows through ViewHolder.get.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有数据, 子类用 ViewHolder.get 实现 getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem still needs a non-null list and a valid
        // position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
