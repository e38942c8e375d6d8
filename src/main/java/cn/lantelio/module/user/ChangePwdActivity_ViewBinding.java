/*
 * Binds the views of a password-change screen to fields on its activity and sends clicks from two
 * of them to the activity's onClick, then undoes all of it in unbind. The constructor looks up
 * each view by id in source, casts it to the field's type and stores it on target. The confirm
 * button and the registerGetyzm view also get a click listener, and their View references are kept
 * here so unbind can detach those listeners. unbind may run once; a second call throws
 * IllegalStateException because target is null by then.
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
import cn.lantelio.view.ChangePWDTimeButton;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.widget.BKToolbar;

/**
 * 修改密码
 */

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.confirmBtn so unbind can still remove the listener after it has nulled
   * the activity's field.
   */
  private View confirmBtnView;

  private View registerGetyzmView;

  @UiThread
  public ChangePwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.passNewEdit = Utils.findRequiredViewAsType(source, R.id.pass_new_edit, "field 'passNewEdit'", EditText.class);
    target.passwordStyleTextview = Utils.findRequiredViewAsType(source, R.id.password_style_textview, "field 'passwordStyleTextview'", IconfontNewTextView.class);
    target.passConfirmNewEdit = Utils.findRequiredViewAsType(source, R.id.pass_confirm_new_edit, "field 'passConfirmNewEdit'", EditText.class);
    target.confirmPasswordStyleTextview = Utils.findRequiredViewAsType(source, R.id.confirm_password_style_textview, "field 'confirmPasswordStyleTextview'", IconfontNewTextView.class);
    // The view is looked up once, and that same instance is stored on the field and given the
    // listener.
    View view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // Both listeners call the same target.onClick, so the activity tells the two views apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account_line_layout = Utils.findRequiredViewAsType(source, R.id.account_line_layout, "field 'account_line_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_getyzm, "field 'registerGetyzm' and method 'onClick'");
    target.registerGetyzm = Utils.castView(view, R.id.register_getyzm, "field 'registerGetyzm'", ChangePWDTimeButton.class);
    registerGetyzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numRegEdit = Utils.findRequiredViewAsType(source, R.id.num_reg_edit, "field 'numRegEdit'", EditText.class);
    target.reg_dxyzm = Utils.findRequiredViewAsType(source, R.id.reg_dxyzm, "field 'reg_dxyzm'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.passNewEdit = null;
    target.passwordStyleTextview = null;
    target.passConfirmNewEdit = null;
    target.confirmPasswordStyleTextview = null;
    target.confirmBtn = null;
    target.account_line_layout = null;
    target.registerGetyzm = null;
    target.numRegEdit = null;
    target.reg_dxyzm = null;

    // The listeners are cleared through the references kept here, because the activity's fields
    // were already set to null above.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    registerGetyzmView.setOnClickListener(null);
    registerGetyzmView = null;

    this.target = null;
  }
}
