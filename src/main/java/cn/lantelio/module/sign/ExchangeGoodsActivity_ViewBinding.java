/*
 * Fills the view fields of an ExchangeGoodsActivity from a root view and later clears them. The
 * constructor looks up each of sixteen views by its layout id and casts it to the field's type.
 * unbind sets the same sixteen fields back to null and then drops the target, so it can run once
 * after construction.
 */
package cn.lantelio.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.widget.BKToolbar;

public class ExchangeGoodsActivity_ViewBinding<T extends ExchangeGoodsActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Must run on the main thread. Every lookup is required: a missing id, or a view of another
   * class, makes the lookup throw, and the quoted field name passed with it goes into the error
   * message.
   */
  @UiThread
  public ExchangeGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cvpParticulars = Utils.findRequiredViewAsType(source, R.id.cvpParticulars, "field 'cvpParticulars'", CustomViewPager.class);
    target.llExchangeGoodsTopVpPoint = Utils.findRequiredViewAsType(source, R.id.llExchangeGoodsTopVpPoint, "field 'llExchangeGoodsTopVpPoint'", LinearLayout.class);
    target.rlExchangeGoodsTopVpPart = Utils.findRequiredViewAsType(source, R.id.rlExchangeGoodsTopVpPart, "field 'rlExchangeGoodsTopVpPart'", RelativeLayout.class);
    target.tvExchangeGoodsGoodsName = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsGoodsName, "field 'tvExchangeGoodsGoodsName'", TextView.class);
    target.tvExchangeGoodsNeedsIntegral = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsNeedsIntegral, "field 'tvExchangeGoodsNeedsIntegral'", TextView.class);
    target.tvExchangeGoodsPlus = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsPlus, "field 'tvExchangeGoodsPlus'", TextView.class);
    target.tvExchangeGoodsNeedsMoney = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsNeedsMoney, "field 'tvExchangeGoodsNeedsMoney'", TextView.class);
    target.tvExchangeGoodsOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsOriginalPrice, "field 'tvExchangeGoodsOriginalPrice'", TextView.class);
    target.rlExchangeGoodsExLayout = Utils.findRequiredViewAsType(source, R.id.rlExchangeGoodsExLayout, "field 'rlExchangeGoodsExLayout'", RelativeLayout.class);
    target.tvExchangeGoodsRemainCount = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsRemainCount, "field 'tvExchangeGoodsRemainCount'", TextView.class);
    target.tvExchangeGoodsExInfo = Utils.findRequiredViewAsType(source, R.id.tvExchangeGoodsExInfo, "field 'tvExchangeGoodsExInfo'", TextView.class);
    // rlLoadview is bound as a LinearLayout despite its prefix, so the layout view with this id
    // has to be a LinearLayout or the cast check fails.
    target.rlLoadview = Utils.findRequiredViewAsType(source, R.id.rlLoadview, "field 'rlLoadview'", LinearLayout.class);
    target.btExchangeGoods = Utils.findRequiredViewAsType(source, R.id.btExchangeGoods, "field 'btExchangeGoods'", Button.class);
    target.btExchangeGoodsMakeIntegral = Utils.findRequiredViewAsType(source, R.id.btExchangeGoodsMakeIntegral, "field 'btExchangeGoodsMakeIntegral'", Button.class);
    target.llExchangeGoodsBottomLayout = Utils.findRequiredViewAsType(source, R.id.llExchangeGoodsBottomLayout, "field 'llExchangeGoodsBottomLayout'", LinearLayout.class);
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
  }

  /**
   * Subclasses that override this must call it.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvpParticulars = null;
    target.llExchangeGoodsTopVpPoint = null;
    target.rlExchangeGoodsTopVpPart = null;
    target.tvExchangeGoodsGoodsName = null;
    target.tvExchangeGoodsNeedsIntegral = null;
    target.tvExchangeGoodsPlus = null;
    target.tvExchangeGoodsNeedsMoney = null;
    target.tvExchangeGoodsOriginalPrice = null;
    target.rlExchangeGoodsExLayout = null;
    target.tvExchangeGoodsRemainCount = null;
    target.tvExchangeGoodsExInfo = null;
    target.rlLoadview = null;
    target.btExchangeGoods = null;
    target.btExchangeGoodsMakeIntegral = null;
    target.llExchangeGoodsBottomLayout = null;
    target.tbBKToolbar = null;

    // Cleared last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
