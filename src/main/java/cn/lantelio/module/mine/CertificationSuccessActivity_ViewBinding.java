/*
 * Binds each annotated view field of CertificationSuccessActivity to the view with the matching id
 * under the given root, and clears them on unbind. The constructor must run on the UI thread and
 * fails if any id is missing or holds the wrong view type. unbind nulls every field and then the
 * stored target.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class CertificationSuccessActivity_ViewBinding<T extends CertificationSuccessActivity> implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  protected T target;

  @UiThread
  public CertificationSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'loadDataLayout'", LinearLayout.class);
    target.realAuthStatusStrTv = Utils.findRequiredViewAsType(source, R.id.realAuthStatusStr_tv, "field 'realAuthStatusStrTv'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvMsvalue = Utils.findRequiredViewAsType(source, R.id.tv_msvalue, "field 'tvMsvalue'", TextView.class);
    target.userCertificationNameTextview = Utils.findRequiredViewAsType(source, R.id.user_certification_name_textview, "field 'userCertificationNameTextview'", TextView.class);
    target.userCertificationIdTextview = Utils.findRequiredViewAsType(source, R.id.user_certification_id_textview, "field 'userCertificationIdTextview'", TextView.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.loadDataLayout = null;
    target.realAuthStatusStrTv = null;
    target.tvError = null;
    target.tvMsvalue = null;
    target.userCertificationNameTextview = null;
    target.userCertificationIdTextview = null;
    target.bkToolbar = null;

    // Cleared last, so the fields above are nulled through the same reference.
    this.target = null;
  }
}
