/*
 * Connects a BindPhoneActivity instance to its layout. The constructor finds each required view by
 * id, assigns it to the activity's field, and routes clicks on the bind button to the activity's
 * onClick. Butter Knife throws if any required id is missing. unbind reverses this by clearing the
 * fields and the listener.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View btnBindLoginView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtBindMobile = Utils.findRequiredViewAsType(source, R.id.edtBindMobile, "field 'edtBindMobile'", EditText.class);
    target.edtBindPassword = Utils.findRequiredViewAsType(source, R.id.edtBindPassword, "field 'edtBindPassword'", EditText.class);
    // The bind button is kept in btnBindLoginView so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btnBindLogin, "field 'btnBindLogin' and method 'onClick'");
    target.btnBindLogin = Utils.castView(view, R.id.btnBindLogin, "field 'btnBindLogin'", Button.class);
    btnBindLoginView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a rapid
    // double tap starts only one bind attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtBindMobile = null;
    target.edtBindPassword = null;
    target.btnBindLogin = null;
    target.tbBKToolbar = null;

    btnBindLoginView.setOnClickListener(null);
    btnBindLoginView = null;

    this.target = null;
  }
}
