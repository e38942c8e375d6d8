/*
 * Looks up six views in source and stores each in a field of target, cast to that field's type.
 * The password-style toggle and the confirm button also get listeners that forward to
 * target.onClick. The binding keeps its own references to those two views so that unbind() can
 * detach them after target's fields are nulled. Construct one binding per inflated layout on the
 * UI thread, then call unbind() exactly once, since a second call throws.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds RecoverPswActivity's views and sends clicks on the show-password toggle and the confirm
 * button to onClick. unbind() undoes both.
 */
public class RecoverPswActivity_ViewBinding<T extends RecoverPswActivity> implements Unbinder {
  protected T target;

  /**
   * Held here, not read back from target, because unbind() nulls target's fields before it
   * detaches the listeners.
   */
  private View passwordStyleTextviewView;
  private View confirmBtnView;

  @UiThread
  public RecoverPswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.activityRecoverPsw = Utils.findRequiredViewAsType(source, R.id.activity_recover_psw, "field 'activityRecoverPsw'", LinearLayout.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.passNewEdit = Utils.findRequiredViewAsType(source, R.id.pass_new_edit, "field 'passNewEdit'", EditText.class);
    View view;
    // One lookup serves both the field and the listener, and the description names both, so a
    // failure message points at either use.
    view = Utils.findRequiredView(source, R.id.password_style_textview, "field 'passwordStyleTextview' and method 'onClick'");
    target.passwordStyleTextview = Utils.castView(view, R.id.password_style_textview, "field 'passwordStyleTextview'", IconfontNewTextView.class);
    passwordStyleTextviewView = view;
    // The debouncing listener lets one tap of a quick burst through, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick with the tapped view, so the activity must tell
        // them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.passConfirmEdit = Utils.findRequiredViewAsType(source, R.id.pass_confirm_edit, "field 'passConfirmEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityRecoverPsw = null;
    target.bkToolbar = null;
    target.passNewEdit = null;
    target.passwordStyleTextview = null;
    target.passConfirmEdit = null;
    target.confirmBtn = null;

    passwordStyleTextviewView.setOnClickListener(null);
    passwordStyleTextviewView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    this.target = null;
  }
}
