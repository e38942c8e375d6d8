/*
 * Listener for swipe-row events; three of its methods take the typed swipe layout and onSwipe
 * takes a plain View.
 */
package cn.lantelio.widget.swipe;

import android.view.View;

/**
 * 侧滑行的状态回调.
 *
 * @param <T> 侧滑布局的类型
 */
public interface BKSwipeCallback<T> {

    void onSwipe(View swipeView, int direction);

    void onOpen(T swipeView);

    void onClose(T swipeView);

    void onStartOpen(T swipeView);
}
