/*
 * Copies the toolbar view into a RechargeAccountActivity's tbBKToolbar field, and clears it and
 * its own target in unbind(). unbind() throws on a second call.
 */
package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class RechargeAccountActivity_ViewBinding<T extends RechargeAccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so repeat calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;

    this.target = null;
  }
}
