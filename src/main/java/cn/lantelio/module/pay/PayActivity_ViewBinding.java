/*
 * Binds PayActivity's toolbar and pay-way RecyclerView fields by id from the root view, and each
 * lookup fails if the view is absent or has the wrong type. unbind nulls both fields again.
 */
package cn.lantelio.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bkToolbar, "field 'bkToolbar'", BKToolbar.class);
    target.rvPayWay = Utils.findRequiredViewAsType(source, R.id.rvPayWay, "field 'rvPayWay'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.rvPayWay = null;

    this.target = null;
  }
}
