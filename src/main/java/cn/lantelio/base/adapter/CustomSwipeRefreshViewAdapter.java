/*
 * Adds swipe-to-reveal rows, managed by a ViewBinderHelper, on top of the footer adapter. Each
 * bind of a swipeable holder registers its layout under its position as a string id. Those ids are
 * also kept in a list so that closeAll can close every registered layout. Open states are saved to
 * and restored from a Bundle through the helper. The swipe callbacks have empty bodies.
 */
package cn.lantelio.base.adapter;

import android.os.Bundle;
import android.view.View;

import cn.lantelio.widget.rv.BKRecyclerViewHolder;
import cn.lantelio.widget.rv.BKSwipeRecyclerViewHolder;
import cn.lantelio.widget.swipe.BKSwipeCallback;
import cn.lantelio.widget.swipe.BKSwipeLayout;

import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomSwipeRefreshViewAdapter<VH extends BKRecyclerViewHolder> extends CustomRefreshViewAdapter<VH> implements BKSwipeCallback<BKSwipeLayout> {
    protected final ViewBinderHelper binderHelper = new ViewBinderHelper();
    protected List<String> swipeLayoutIds = new ArrayList<>();

    public void setSingle(boolean single) {
        binderHelper.setOpenOnlyOne(single);
    }

    @Override
    public void onBindViewHolder(BKRecyclerViewHolder holder, int position) {
        if (holder instanceof BKSwipeRecyclerViewHolder) {
            // The position becomes the id, so row 3 gets "3" and its open state follows the
            // position rather than the item.
            String id = String.valueOf(position);
            // Removing the id first keeps it in the list at most once on rebind. If the holder is
            // no longer swipeable, the id stays out.
            swipeLayoutIds.remove(id);
            if (((BKSwipeRecyclerViewHolder) holder).isSwipeEnabled()) {
                swipeLayoutIds.add(id);
                binderHelper.bind(((BKSwipeRecyclerViewHolder) holder).getSwipeRevealLayout(), id);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    @Override
    public void onSwipe(View swipeView, int direction) {

    }

    @Override
    public void onOpen(BKSwipeLayout swipeView) {

    }

    @Override
    public void onClose(BKSwipeLayout swipeView) {

    }

    @Override
    public void onStartOpen(BKSwipeLayout swipeView) {

    }

    public void closeAll() {
        for (String id : swipeLayoutIds) {
            binderHelper.closeLayout(id);
        }
    }
}
