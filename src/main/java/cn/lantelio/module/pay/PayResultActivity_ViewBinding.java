/*
 * Connects PayResultActivity's @BindView fields to views in a layout and later clears them. The
 * constructor fills each field from source by id and expected class. unbind sets the same fields
 * to null and drops target, so a second call fails. Every field assigned here must match one
 * declared on the activity, and the two lists must stay in step.
 */
package cn.lantelio.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class PayResultActivity_ViewBinding<T extends PayResultActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null here marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public PayResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted field description goes into that error message.
        target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bkToolbar, "field 'bkToolbar'", BKToolbar.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.btnPayAgain = Utils.findRequiredViewAsType(source, R.id.btnPayAgain, "field 'btnPayAgain'", Button.class);
        target.llPayFailure = Utils.findRequiredViewAsType(source, R.id.llPayFailure, "field 'llPayFailure'", LinearLayout.class);
        target.svPaySuccess = Utils.findRequiredViewAsType(source, R.id.svPaySuccess, "field 'svPaySuccess'", ScrollView.class);
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
        target.tvSpareMoney = Utils.findRequiredViewAsType(source, R.id.tvSpareMoney, "field 'tvSpareMoney'", TextView.class);
        target.llSpareMoney = Utils.findRequiredViewAsType(source, R.id.llSpareMoney, "field 'llSpareMoney'", LinearLayout.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
        target.tvPlaceOrderTime = Utils.findRequiredViewAsType(source, R.id.tvPlaceOrderTime, "field 'tvPlaceOrderTime'", TextView.class);
        target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'tvPayWay'", TextView.class);
        target.tvMartAddress = Utils.findRequiredViewAsType(source, R.id.tvMartAddress, "field 'tvMartAddress'", TextView.class);
        target.llPayVIP = Utils.findRequiredViewAsType(source, R.id.llPayVIP, "field 'llPayVIP'", LinearLayout.class);
        target.btnPayVIP = Utils.findRequiredViewAsType(source, R.id.btnPayVIP, "field 'btnPayVIP'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Catches a second unbind, because this.target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any use of these fields in PayResultActivity sees null, so view code must
        // not run once the binding is cleared.
        target.bkToolbar = null;
        target.btnClose = null;
        target.btnPayAgain = null;
        target.llPayFailure = null;
        target.svPaySuccess = null;
        target.tvPayMoney = null;
        target.tvSpareMoney = null;
        target.llSpareMoney = null;
        target.tvOrderNumber = null;
        target.tvPlaceOrderTime = null;
        target.tvPayWay = null;
        target.tvMartAddress = null;
        target.llPayVIP = null;
        target.btnPayVIP = null;

        // Cleared last so the check at the top of unbind can detect a repeated call.
        this.target = null;
    }
}
