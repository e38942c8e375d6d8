/*
 * Copies the activity's toolbar, RecyclerView and LinearLayout from the source view into the
 * target's fields, and nulls them again in unbind. unbind works only once per binding: it clears
 * target, so a second call throws.
 */
package cn.lantelio.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class UserSignActivity_ViewBinding<T extends UserSignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.rvUserSign = Utils.findRequiredViewAsType(source, R.id.rvUserSign, "field 'rvUserSign'", RecyclerView.class);
    target.llUserSign = Utils.findRequiredViewAsType(source, R.id.ll_userSign, "field 'llUserSign'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached only when unbind runs again after an earlier call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.rvUserSign = null;
    target.llUserSign = null;

    this.target = null;
  }
}
