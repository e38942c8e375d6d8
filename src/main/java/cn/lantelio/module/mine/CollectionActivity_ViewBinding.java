/*
 * Connects the four @BindView fields of CollectionActivity to the views with matching ids under
 * the given source view, and sets them back to null on unbind. findRequiredViewAsType fails when a
 * view with the id is missing or has another type. Only the first unbind succeeds, because it sets
 * target to null and a second call throws IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.rv.BKRefreshView;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {

    /**
     * Non-null only between construction and the first unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public CollectionActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'mTbBKToolbar'", BKToolbar.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'mRvContent'", BKRefreshView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'mTvDelete'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTbBKToolbar = null;
        target.mRvContent = null;
        target.mTvDelete = null;
        target.mLlContent = null;

        this.target = null;
    }
}
