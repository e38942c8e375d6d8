/*
 * Finds six views under source and assigns them to target's fields, checking each against its
 * field type. The captcha image and the confirm button are also routed to target.onClick through
 * debouncing listeners, and the binding keeps both views in its own private fields. unbind() first
 * clears target's six fields, then removes both listeners through those private references, then
 * drops target, so any later unbind() throws.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds RecoverPswGetCodeActivity's views and sends clicks on the confirm button and the captcha
 * image to onClick. unbind() undoes both.
 */
public class RecoverPswGetCodeActivity_ViewBinding<T extends RecoverPswGetCodeActivity> implements Unbinder {
  protected T target;

  private View verificationRegImgView;
  private View confirmBtnView;

  @UiThread
  public RecoverPswGetCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'numEdit'", EditText.class);
    target.verificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'verificationCodeEdit'", EditText.class);
    View view;
    // Lookups run in source order, so if several ids are absent the exception names the first one
    // reached.
    view = Utils.findRequiredView(source, R.id.verification_reg_img, "field 'verificationRegImg' and method 'onClick'");
    target.verificationRegImg = Utils.castView(view, R.id.verification_reg_img, "field 'verificationRegImg'", ImageView.class);
    verificationRegImgView = view;
    // The debouncing listener lets one tap of a quick burst through, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captcha taps and confirm taps reach the same onClick, which receives the tapped view to
        // tell them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityRecoverPass = Utils.findRequiredViewAsType(source, R.id.activity_recover_pass, "field 'activityRecoverPass'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, because the last line of this method sets it to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.numEdit = null;
    target.verificationCodeEdit = null;
    target.verificationRegImg = null;
    target.confirmBtn = null;
    target.activityRecoverPass = null;

    verificationRegImgView.setOnClickListener(null);
    verificationRegImgView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    this.target = null;
  }
}
