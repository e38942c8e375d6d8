/*
 * ButterKnife binding for the payment result screen. The constructor looks up each of the eight
 * views by id in the root view, checks its type and stores it in the matching activity field.
 * Unbind sets those fields back to null. Unbinding again after that throws IllegalStateException,
 * because the stored target has been cleared.
 */
package cn.lantelio.module.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class PhoneRechargeResultActivity_ViewBinding<T extends PhoneRechargeResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneRechargeResultActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can later clear the same activity's fields.
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.mImgPayState = Utils.findRequiredViewAsType(source, R.id.imgPayState, "field 'mImgPayState'", ImageView.class);
    target.mTvPayState = Utils.findRequiredViewAsType(source, R.id.tvPayState, "field 'mTvPayState'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'mTvIntegral'", TextView.class);
    target.mBtnBackHome = Utils.findRequiredViewAsType(source, R.id.btnBackHome, "field 'mBtnBackHome'", Button.class);
    target.mBtnIntegralStore = Utils.findRequiredViewAsType(source, R.id.btnIntegralStore, "field 'mBtnIntegralStore'", Button.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mLlSuccess = Utils.findRequiredViewAsType(source, R.id.llSuccess, "field 'mLlSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end marks the binding as released, so a later call fails on this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.mImgPayState = null;
    target.mTvPayState = null;
    target.mTvIntegral = null;
    target.mBtnBackHome = null;
    target.mBtnIntegralStore = null;
    target.mBtnBack = null;
    target.mLlSuccess = null;

    this.target = null;
  }
}
