/*
 * Resolves six views from source into target's fields, checking each against its declared type. It
 * attaches debouncing listeners to the confirm button and the resend link, and these call
 * target.onClick with the tapped view. The binding stores those two clickable views itself so that
 * it can strip their listeners later. Call unbind() once when the view goes away: it nulls
 * target's fields, removes both listeners and forgets target, and a repeated call throws
 * IllegalStateException.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds RecoverPswSMSActivity's views and sends clicks on the confirm button and the resend link to
 * onClick. unbind() undoes both.
 */
public class RecoverPswSMSActivity_ViewBinding<T extends RecoverPswSMSActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately because target's matching fields are already null when unbind() reaches the
   * listener removal.
   */
  private View confirmBtnView;
  private View resendCodeTextviewView;

  @UiThread
  public RecoverPswSMSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view found is not a
    // Button, each using the given description.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // The debouncing listener lets one tap of a quick burst through, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityRecoverPswShowCode = Utils.findRequiredViewAsType(source, R.id.activity_recover_psw_show_code, "field 'activityRecoverPswShowCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.resend_code_textview, "field 'resendCodeTextview' and method 'onClick'");
    target.resendCodeTextview = Utils.castView(view, R.id.resend_code_textview, "field 'resendCodeTextview'", TextView.class);
    resendCodeTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTextview = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextview'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.codeEdit = null;
    target.confirmBtn = null;
    target.activityRecoverPswShowCode = null;
    target.resendCodeTextview = null;
    target.timeTextview = null;

    // Detaching drops the views' hold on the listeners, which capture target, so later taps no
    // longer reach onClick.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    resendCodeTextviewView.setOnClickListener(null);
    resendCodeTextviewView = null;

    this.target = null;
  }
}
