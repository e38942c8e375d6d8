/*
 * Connects CertificationActivity's layout views to its fields and wires the submit button to
 * submitCertification through a debounced click listener. The constructor looks up each view by
 * id, failing if a required view is missing or of the wrong type; unbind reverses this by clearing
 * the fields and the listener, and a second call throws.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class CertificationActivity_ViewBinding<T extends CertificationActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null to mark the binding as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View btCertificationSubmitView;

  @UiThread
  public CertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    view = Utils.findRequiredView(source, R.id.bt_certification_submit, "field 'btCertificationSubmit' and method 'submitCertification'");
    target.btCertificationSubmit = Utils.castView(view, R.id.bt_certification_submit, "field 'btCertificationSubmit'", Button.class);
    btCertificationSubmitView = view;
    // Repeated clicks in quick succession are ignored, so rapid taps do not start several
    // submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitCertification();
      }
    });
    target.certificationUserName = Utils.findRequiredViewAsType(source, R.id.certification_user_name, "field 'certificationUserName'", EditText.class);
    target.certificationUserId = Utils.findRequiredViewAsType(source, R.id.certification_user_id, "field 'certificationUserId'", EditText.class);
    target.scview = Utils.findRequiredViewAsType(source, R.id.scview, "field 'scview'", ScrollView.class);
    target.certificationMain = Utils.findRequiredViewAsType(source, R.id.certification_main, "field 'certificationMain'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.btCertificationSubmit = null;
    target.certificationUserName = null;
    target.certificationUserId = null;
    target.scview = null;
    target.certificationMain = null;

    // Removing the listener drops its reference to the activity.
    btCertificationSubmitView.setOnClickListener(null);
    btCertificationSubmitView = null;

    this.target = null;
  }
}
