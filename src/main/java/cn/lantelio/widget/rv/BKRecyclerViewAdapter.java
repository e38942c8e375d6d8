/*
 * Base RecyclerView adapter that builds view holders in two steps: the layout id for each view
 * type is inflated against the parent, then handed to buildViewHolder. Binding passes each
 * position's item data to the holder's display.
 */
package cn.lantelio.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BKRecyclerViewAdapter extends RecyclerView.Adapter<BKRecyclerViewHolder> {

    @Override
    public final BKRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getItemView(parent, viewType);
        return buildViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final BKRecyclerViewHolder holder, int position) {
        holder.display(getItemData(position));
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; the parent
     * still supplies the layout params.
     */
    protected View getItemView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemViewLayout(layout), parent, false);
    }

    protected abstract int getItemViewLayout(int viewType);

    protected abstract BKRecyclerViewHolder buildViewHolder(View itemView, int viewType);

    public abstract <E> E getItemData(int position);
}
