/*
 * Binds ClassifyFragment's six view fields by finding each id in the inflated source view and
 * casting it to the field's type, then sets them back to null on unbind. The constructor must run
 * on the UI thread after the layout exists. findRequiredViewAsType fails with an exception naming
 * the field if an id is missing or has the wrong type. unbind can run once: it clears the stored
 * target, so a second call throws.
 */
package cn.lantelio.module.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class ClassifyFragment_ViewBinding<T extends ClassifyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClassifyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the view is missing or of
        // another type.
        target.classify_recycler_lift = Utils.findRequiredViewAsType(source, R.id.classify_listview, "field 'classify_recycler_lift'", RecyclerView.class);
        target.empty_textview = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsEmpty, "field 'empty_textview'", TextView.class);
        target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", RelativeLayout.class);
        target.classify_gridview = Utils.findRequiredViewAsType(source, R.id.classify_gridview, "field 'classify_gridview'", RecyclerView.class);
        target.top_right_frameLayout = Utils.findRequiredViewAsType(source, R.id.top_right_frameLayout, "field 'top_right_frameLayout'", FrameLayout.class);
        target.top_right_ts_imageView = Utils.findRequiredViewAsType(source, R.id.top_right_ts_imageView, "field 'top_right_ts_imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.classify_recycler_lift = null;
        target.empty_textview = null;
        target.edit_layout = null;
        target.classify_gridview = null;
        target.top_right_frameLayout = null;
        target.top_right_ts_imageView = null;

        // Dropping the reference marks the binding as cleared for the check above.
        this.target = null;
    }
}
