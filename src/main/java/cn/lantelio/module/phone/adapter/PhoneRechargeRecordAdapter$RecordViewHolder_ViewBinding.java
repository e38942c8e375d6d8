/*
 * Binds the views of one recharge-record row to the fields of the adapter's view holder, and
 * clears them again on unbind. The constructor fills every field from the row's root view.
 * unbind() nulls those fields and drops the target, so it can run only once per binding.
 */
package cn.lantelio.module.phone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

/**
 * Holds the view holder whose fields were filled, until unbind() sets it to null.
 */
public class PhoneRechargeRecordAdapter$RecordViewHolder_ViewBinding<T extends PhoneRechargeRecordAdapter.RecordViewHolder> implements Unbinder {
    protected T target;

    /**
     * Looks each view up by its resource id under the given root view. ButterKnife's lookup throws
     * if a required view is absent, and the string names the field in that error.
     */
    @UiThread
    public PhoneRechargeRecordAdapter$RecordViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
        target.imgIco = Utils.findRequiredViewAsType(source, R.id.imgIco, "field 'imgIco'", ImageView.class);
        target.tvRechargeDetail = Utils.findRequiredViewAsType(source, R.id.tvRechargeDetail, "field 'tvRechargeDetail'", TextView.class);
        target.tvRechargeDate = Utils.findRequiredViewAsType(source, R.id.tvRechargeDate, "field 'tvRechargeDate'", TextView.class);
        target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tvRechargeAmount, "field 'tvRechargeAmount'", TextView.class);
        // The divider is stored as a plain View, so it is looked up without a type check.
        target.itemLine = Utils.findRequiredView(source, R.id.itemLine, "field 'itemLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMonth = null;
        target.imgIco = null;
        target.tvRechargeDetail = null;
        target.tvRechargeDate = null;
        target.tvRechargeAmount = null;
        target.itemLine = null;

        // Clearing the target is what makes any later unbind() call throw.
        this.target = null;
    }
}
