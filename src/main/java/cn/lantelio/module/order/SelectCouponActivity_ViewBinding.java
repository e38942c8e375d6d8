/*
 * Binds the ten views of SelectCouponActivity to its fields, then clears them on unbind. The
 * constructor looks up each id in the source view and casts it to the field's type; Butterknife's
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls every field
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.BKToolbar;

public class SelectCouponActivity_ViewBinding<T extends SelectCouponActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public SelectCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.etExchangeCode = Utils.findRequiredViewAsType(source, R.id.et_exchange_code, "field 'etExchangeCode'", EditText.class);
    target.btExchange = Utils.findRequiredViewAsType(source, R.id.bt_exchange, "field 'btExchange'", Button.class);
    target.conversion = Utils.findRequiredViewAsType(source, R.id.conversion, "field 'conversion'", LinearLayout.class);
    target.tvSelectCheck = Utils.findRequiredViewAsType(source, R.id.tv_select_check, "field 'tvSelectCheck'", IconfontTextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    target.lvCoupon = Utils.findRequiredViewAsType(source, R.id.lv_coupon, "field 'lvCoupon'", ListView.class);
    target.btDefine = Utils.findRequiredViewAsType(source, R.id.bt_define, "field 'btDefine'", Button.class);
    target.llContext = Utils.findRequiredViewAsType(source, R.id.ll_context, "field 'llContext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from keeping its views after unbinding.
    target.tbBKToolbar = null;
    target.etExchangeCode = null;
    target.btExchange = null;
    target.conversion = null;
    target.tvSelectCheck = null;
    target.tvExplain = null;
    target.llExplain = null;
    target.lvCoupon = null;
    target.btDefine = null;
    target.llContext = null;

    this.target = null;
  }
}
