/*
 * Caches child view lookups per parent in a SparseArray kept as the parent's tag, so repeated find
 * calls skip findViewById.
 */
package cn.lantelio.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        SparseArray<View> viewHolder;
        T childView = null;
        if (view != null) {
            if (view.getTag() instanceof SparseArray)
                viewHolder = (SparseArray<View>) view.getTag();
            else
                viewHolder = null;

            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            childView = (T) viewHolder.get(id);
            // A null view returns null, and a tag that is not a SparseArray is replaced. A missing
            // id caches null and is searched again on the next call.
            if (childView == null) {
                childView = (T) view.findViewById(id);
                viewHolder.put(id, childView);
            }
        }
        return childView;
    }
}
