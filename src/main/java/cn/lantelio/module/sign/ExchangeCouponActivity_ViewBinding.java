/*
 * Connects the activity's annotated view fields to the views of its layout, and later clears them
 * again. The constructor looks up each required view by id under source and stores it in the
 * matching field of the target. unbind sets every one of those fields back to null and drops the
 * target, so it can run only once for each binding.
 */
package cn.lantelio.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Generic in T so that a subclass of the activity can be bound by this same class.
 */
public class ExchangeCouponActivity_ViewBinding<T extends ExchangeCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist; the quoted text names the field
    // in the error raised when it does not.
    target.btCouponExchangeIntegral = Utils.findRequiredViewAsType(source, R.id.bt_coupon_exchangeIntegral, "field 'btCouponExchangeIntegral'", Button.class);
    target.btCouponMakeIntegral = Utils.findRequiredViewAsType(source, R.id.bt_coupon_makeIntegral, "field 'btCouponMakeIntegral'", Button.class);
    target.llExchangeCouponBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_exchangeCoupon_bottomButton, "field 'llExchangeCouponBottomButton'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tvPriceType'", TextView.class);
    target.tvCouponCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_couponAmount, "field 'tvCouponCouponAmount'", TextView.class);
    target.tvCouponContent = Utils.findRequiredViewAsType(source, R.id.tv_coupon_content, "field 'tvCouponContent'", TextView.class);
    target.tvCouponUserRange = Utils.findRequiredViewAsType(source, R.id.tv_coupon_userRange, "field 'tvCouponUserRange'", TextView.class);
    target.layoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'layoutSelect'", LinearLayout.class);
    target.tvCouponRang = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rang, "field 'tvCouponRang'", TextView.class);
    target.tvCouponExchangeIntegral = Utils.findRequiredViewAsType(source, R.id.tv_coupon_exchangeIntegral, "field 'tvCouponExchangeIntegral'", TextView.class);
    target.tvCouponInfoContent = Utils.findRequiredViewAsType(source, R.id.tv_coupon_infoContent, "field 'tvCouponInfoContent'", TextView.class);
    target.llExchangeCouponContentPart = Utils.findRequiredViewAsType(source, R.id.ll_exchangeCoupon_contentPart, "field 'llExchangeCouponContentPart'", LinearLayout.class);
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btCouponExchangeIntegral = null;
    target.btCouponMakeIntegral = null;
    target.llExchangeCouponBottomButton = null;
    target.tvInfo = null;
    target.tvPriceType = null;
    target.tvCouponCouponAmount = null;
    target.tvCouponContent = null;
    target.tvCouponUserRange = null;
    target.layoutSelect = null;
    target.tvCouponRang = null;
    target.tvCouponExchangeIntegral = null;
    target.tvCouponInfoContent = null;
    target.llExchangeCouponContentPart = null;
    target.tbBKToolbar = null;

    // Clearing target marks the binding as used and ends its reference to the activity.
    this.target = null;
  }
}
