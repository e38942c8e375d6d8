/*
 * Connects ApplyReturnedActivity's annotated view fields and its onViewClick handler to an
 * inflated layout, and undoes that connection. The constructor looks up each view by id, casts it
 * to the field's type and assigns it, and it gives the return, exchange and submit views
 * debouncing click listeners that forward to onViewClick. It keeps those three views so that
 * unbind can remove their listeners, clear every field and then drop the target; a second unbind
 * throws.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * T allows a subclass of the activity to use the same binding.
 */
public class ApplyReturnedActivity_ViewBinding<T extends ApplyReturnedActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can remove the click listeners it attached.
     */
    private View tvRetreatView;
    private View tvExchangeView;
    private View exitButtonView;


    /**
     * Must run on the main thread, because it touches views.
     */
    @UiThread
    public ApplyReturnedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the described field if the id is missing
        // from the layout or the view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'toolbar'", BKToolbar.class);
        target.imgGood = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'imgGood'", ImageView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.cart_name, "field 'tvGoodName'", TextView.class);
        target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rvPhotoList, "field 'rvPhotoList'", RecyclerView.class);
        target.scroll_sv = Utils.findRequiredViewAsType(source, R.id.scroll_sv, "field 'scroll_sv'", ScrollView.class);
        target.ll_sales = Utils.findRequiredViewAsType(source, R.id.sales_ll, "field 'll_sales'", LinearLayout.class);

        View view;
        // One lookup serves both the tvRetreat field and its click listener.
        view = Utils.findRequiredView(source, R.id.tv_retreat, "field 'tvRetreat' and method 'onViewClick'");
        target.tvRetreat = Utils.castView(view, R.id.tv_retreat, "field 'tvRetreat'", TextView.class);
        tvRetreatView = view;
        // The debouncing listener filters out rapid repeat taps before it calls onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClick'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        tvExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvReduce = Utils.findRequiredViewAsType(source, R.id.reduce_textview, "field 'tvReduce'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.add_textview, "field 'tvAdd'", TextView.class);
        target.tvMostCount = Utils.findRequiredViewAsType(source, R.id.mostcount, "field 'tvMostCount'", TextView.class);
        target.tvTaste = Utils.findRequiredViewAsType(source, R.id.tv_taste_value, "field 'tvTaste'", TextView.class);
        target.tvGoodNumber = Utils.findRequiredViewAsType(source, R.id.candy_prise, "field 'tvGoodNumber'", TextView.class);
        target.tvApplyCount = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'tvApplyCount'", TextView.class);

        // The submit button has no field, only a handler, so only its View reference is stored.
        view = Utils.findRequiredView(source, R.id.exit_button, "method 'onViewClick'");
        exitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbar = null;
        target.imgGood = null;
        target.tvGoodName = null;
        target.rvPhotoList = null;
        target.scroll_sv = null;
        target.ll_sales = null;
        target.tvRetreat = null;
        target.tvExchange = null;
        target.etContent = null;
        target.tvReduce = null;
        target.tvAdd = null;
        target.tvMostCount = null;
        target.tvTaste = null;
        target.tvGoodNumber = null;
        target.tvApplyCount = null;

        // Removing the listeners drops their references to the target activity.
        tvRetreatView.setOnClickListener(null);
        tvRetreatView = null;
        tvExchangeView.setOnClickListener(null);
        tvExchangeView = null;
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;

        // Clearing target last marks the binding as cleared for the check above.
        this.target = null;
    }
}
