/*
 * RecyclerView holder that memoises findViewById results per id, with typed accessors for text and
 * image views.
 */
package cn.lantelio.base.adapter.quick;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * QuickAdapter 的行: 缓存按 id 找到的子控件.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Looked up on itemView once per id. A missing id caches null and is searched again on
            // the next call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        // The cast throws ClassCastException if the id is not a TextView.
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }
}
