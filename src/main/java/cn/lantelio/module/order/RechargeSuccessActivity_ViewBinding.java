package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Wires the success screen's toolbar, balance label and order button to its fields by looking each
 * one up by id in the given source view. unbind nulls those fields and then the stored target, so
 * a second unbind fails.
 */
public class RechargeSuccessActivity_ViewBinding<T extends RechargeSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, and the
    // error names the field.
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.tvRemainAccount = Utils.findRequiredViewAsType(source, R.id.tvRemainMoney, "field 'tvRemainAccount'", TextView.class);
    target.toOrderBtn = Utils.findRequiredViewAsType(source, R.id.btnToOrderList, "field 'toOrderBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared at the end of unbind, so repeating the call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.tvRemainAccount = null;
    target.toOrderBtn = null;

    this.target = null;
  }
}
