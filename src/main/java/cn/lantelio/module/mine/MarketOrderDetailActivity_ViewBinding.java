/*
 * The constructor looks up nine views in the source view and stores each one in a field of the
 * target activity. unbind sets the same nine fields back to null and drops the target. The fields
 * therefore hold views only between the two calls. The field name tvOrderAddress is bound to the
 * id tv_store_address.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds the views of MarketOrderDetailActivity's order summary; unbind() clears them.
 */
public class MarketOrderDetailActivity_ViewBinding<T extends MarketOrderDetailActivity> implements Unbinder {
  /**
   * Null after unbind has run; this is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public MarketOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.tvOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvOrderAddress'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.tvTextDiscount = Utils.findRequiredViewAsType(source, R.id.tv_text_discount, "field 'tvTextDiscount'", TextView.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor sets is cleared here, so the activity holds none of these views
    // after unbind.
    target.tvOrderAddress = null;
    target.tvPayAmount = null;
    target.tvDiscountAmount = null;
    target.tvOrderNo = null;
    target.tvCreateTime = null;
    target.tvPayWay = null;
    target.tvTextDiscount = null;
    target.bkToolbar = null;
    target.llContent = null;

    // Cleared after the fields, so a later unbind throws instead of running again.
    this.target = null;
  }
}
