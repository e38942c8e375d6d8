/*
 * Binds the six view fields of OrderEvaluateDetailActivity to views found by id under a source
 * view, and clears them again on unbind. The constructor looks up each id with ButterKnife's
 * required lookup, which fails with the quoted field name if a view is missing or has another
 * type. unbind nulls every field and then target, so a second call throws.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class OrderEvaluateDetailActivity_ViewBinding<T extends OrderEvaluateDetailActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public OrderEvaluateDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must match a view of the stated class in the inflated layout, or binding stops
        // here.
        target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rvPhotoList, "field 'rvPhotoList'", RecyclerView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_order_good_name, "field 'tvGoodName'", TextView.class);
        target.imgGood = Utils.findRequiredViewAsType(source, R.id.iv_order_good_image, "field 'imgGood'", ImageView.class);
        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.tv_mark_content, "field 'etContent'", EditText.class);
        target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, since target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The view references are dropped so the activity does not keep its views after unbinding.
        target.rvPhotoList = null;
        target.tvGoodName = null;
        target.imgGood = null;
        target.tbBKToolbar = null;
        target.etContent = null;
        target.ratingbar = null;

        this.target = null;
    }
}
