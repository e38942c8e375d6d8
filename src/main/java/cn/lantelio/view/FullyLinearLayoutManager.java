/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so vertical drags pass to an
 * outer scrolling container.
 */
package cn.lantelio.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在列表项或滚动页面里的 RecyclerView 用: 按内容撑开全部条目, 自身不滚动, 由外层滚动.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
