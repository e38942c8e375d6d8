/*
 * Binds RegisterActivity's views by id and routes clicks on the register button, the agreement
 * text and the password icon to its onClick; unbind undoes all of this. The constructor assigns
 * the activity's fields directly, so those fields must not be private. It also keeps the three
 * clickable views so unbind can remove their listeners. Every lookup is required: a missing id or
 * a wrong view type throws at bind time, and the message names the field involved.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.TimeButton;
import cn.lantelio.widget.BKToolbar;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View registerBtnView;

  private View registerAgreementView;

  private View passwordStyleView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.numRegEdit = Utils.findRequiredViewAsType(source, R.id.num_reg_edit, "field 'numRegEdit'", EditText.class);
    target.regDxyzm = Utils.findRequiredViewAsType(source, R.id.reg_dxyzm, "field 'regDxyzm'", EditText.class);
    target.registerGetyzm = Utils.findRequiredViewAsType(source, R.id.register_getyzm, "field 'registerGetyzm'", TimeButton.class);
    target.tbTv = Utils.findRequiredViewAsType(source, R.id.tb_tv, "field 'tbTv'", ImageView.class);
    target.passRegEdit = Utils.findRequiredViewAsType(source, R.id.pass_reg_edit, "field 'passRegEdit'", EditText.class);
    target.secretRegEdit = Utils.findRequiredViewAsType(source, R.id.secret_reg_edit, "field 'secretRegEdit'", EditText.class);
    // Each clickable view is found once as a plain View to attach its listener, then cast for the
    // field, so one lookup serves both.
    View view;
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled. It then passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_agreement_textview, "field 'registerAgreementTextview' and method 'onClick'");
    target.registerAgreementTextview = Utils.castView(view, R.id.register_agreement_textview, "field 'registerAgreementTextview'", TextView.class);
    registerAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_style_textview, "field 'passwordStyleTextview' and method 'onClick'");
    target.passwordStyleTextview = Utils.castView(view, R.id.password_style_textview, "field 'passwordStyleTextview'", IconfontNewTextView.class);
    passwordStyleView = view;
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
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.numRegEdit = null;
    target.regDxyzm = null;
    target.registerGetyzm = null;
    target.tbTv = null;
    target.passRegEdit = null;
    target.secretRegEdit = null;
    target.registerBtn = null;
    target.registerAgreementTextview = null;
    target.passwordStyleTextview = null;

    // Clears the listeners, which hold the activity, once the fields are nulled; this keeps the
    // views from pointing back at the activity.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    registerAgreementView.setOnClickListener(null);
    registerAgreementView = null;
    passwordStyleView.setOnClickListener(null);
    passwordStyleView = null;

    this.target = null;
  }
}
