package cn.lantelio.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child-view lookups in a SparseArray kept as the item view's tag, so each id is looked up
 * with findViewById only once per item view.
 */
public class ViewHolder {

    public static <T extends View> T find(final View itemView, final int key) {
        T view = null;
        if (itemView != null) {
            SparseArray<View> viewHolder = null;
            // Any tag that is not a SparseArray is replaced by a new cache; a null item view gives
            // null.
            if (itemView.getTag() instanceof SparseArray) {
                //noinspection unchecked
                viewHolder = (SparseArray<View>) itemView.getTag();
            }
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                itemView.setTag(viewHolder);
            }
            //noinspection unchecked
            view = (T) viewHolder.get(key);
            if (view == null) {
                view = (T) itemView.findViewById(key);
                viewHolder.put(key, view);
            }
        }
        return view;
    }

}
