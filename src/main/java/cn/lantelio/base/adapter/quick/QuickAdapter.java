/*
 * RecyclerView adapter for a single row layout. onCreateViewHolder inflates mLayoutResId and wires
 * one click listener per holder, and onBindViewHolder hands the item at that position to the
 * subclass's convert. The list is held by reference, so callers change it and notify the adapter
 * themselves.
 */
package cn.lantelio.base.adapter.quick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器: 子类在 convert 里填充一行, 点击一行回调 OnItemClickListener.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final BaseAdapterHelper helper = new BaseAdapterHelper(view);
        // The listener is set once per holder and reads the position at click time, so a row
        // rebound to another item reports the right index.
        view.setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            // NO_POSITION occurs while an item is being removed or before layout; such clicks are
            // dropped.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Null data shows as an empty list.
        return mData == null ? 0 : mData.size();
    }
}
