/*
 * Gives PayWayWindowViewHolder its view references: the constructor finds each required view in
 * the source view and casts it to its field's type. unbind() then clears those fields so the
 * holder stops referencing the views.
 */
package cn.lantelio.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.ExpandRecyclerView;

/**
 * Holds the target only between construction and unbind().
 */
public class PayActivity$PayWayWindowViewHolder_ViewBinding<T extends PayActivity.PayWayWindowViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity$PayWayWindowViewHolder_ViewBinding(T target, View source) {
    // The target is kept so that unbind() can clear the same fields it filled.
    this.target = target;

    target.btnAlertClosePay = Utils.findRequiredViewAsType(source, R.id.btnAlertClosePay, "field 'btnAlertClosePay'", ImageButton.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
    target.rvPayWay = Utils.findRequiredViewAsType(source, R.id.rvPayWay, "field 'rvPayWay'", ExpandRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws rather than passing silently, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAlertClosePay = null;
    target.tvMessage = null;
    target.tvPayMoney = null;
    target.rvPayWay = null;

    this.target = null;
  }
}
