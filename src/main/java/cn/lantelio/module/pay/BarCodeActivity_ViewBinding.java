/*
 * Binds the two views BarCodeActivity uses, by id from the given root, and clears them on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and unbind nulls the
 * fields so the activity no longer holds its views.
 */
package cn.lantelio.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class BarCodeActivity_ViewBinding<T extends BarCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BarCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBarCode = Utils.findRequiredViewAsType(source, R.id.tvBarCode, "field 'tvBarCode'", TextView.class);
    target.llBarCodeLayout = Utils.findRequiredViewAsType(source, R.id.llBarCodeLayout, "field 'llBarCodeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBarCode = null;
    target.llBarCodeLayout = null;

    this.target = null;
  }
}
