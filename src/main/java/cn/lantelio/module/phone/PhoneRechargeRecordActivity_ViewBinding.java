/*
 * ButterKnife binding that fills the activity's toolbar and record-list fields from the given root
 * view and clears them on unbind. Each view is looked up by id and cast to its field type, so a
 * missing view fails at bind time.
 */
package cn.lantelio.module.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.rv.BKRefreshView;

public class PhoneRechargeRecordActivity_ViewBinding<T extends PhoneRechargeRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneRechargeRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.mRvRechargeRecord = Utils.findRequiredViewAsType(source, R.id.rvRechargeRecord, "field 'mRvRechargeRecord'", BKRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.mRvRechargeRecord = null;

    this.target = null;
  }
}
