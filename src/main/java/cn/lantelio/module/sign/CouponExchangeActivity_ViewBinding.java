/*
 * Links the activity's view fields to views looked up by id in the given root view, and clears
 * them again on unbind.
 */
package cn.lantelio.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class CouponExchangeActivity_ViewBinding<T extends CouponExchangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponExchangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes these lookups throw with the field name in the
    // message.
    target.conList = Utils.findRequiredViewAsType(source, R.id.con_list, "field 'conList'", GridView.class);
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conList = null;
    target.tbBKToolbar = null;

    this.target = null;
  }
}
