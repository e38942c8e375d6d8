/*
 * Connects MyCouponActivity to its inflated layout. The constructor finds each required view by
 * id, casts it to the field's type and stores it on the target. It also routes clicks on the two
 * tab labels and the exchange button to target.onClick through debouncing listeners. Those three
 * views are kept so unbind can detach their listeners. unbind nulls every bound field and the
 * stored target, and a second call throws IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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

public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  protected T target;

  private View tvUseableView;
  private View tvUnusableView;
  private View btExchangeView;

  @UiThread
  public MyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    View view;
    // Looked up as a plain View first because the same instance also gets the click listener. The
    // descriptive string is used in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tvUseable, "field 'tvUseable' and method 'onClick'");
    target.tvUseable = Utils.castView(view, R.id.tvUseable, "field 'tvUseable'", TextView.class);
    tvUseableView = view;
    // The debouncing listener ignores further clicks until the current one has been handled. This
    // keeps one fast double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnusable, "field 'tvUnusable' and method 'onClick'");
    target.tvUnusable = Utils.castView(view, R.id.tvUnusable, "field 'tvUnusable'", TextView.class);
    tvUnusableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpCoupon = Utils.findRequiredViewAsType(source, R.id.vpCoupon, "field 'vpCoupon'", ViewPager.class);
    target.etExchangeCode = Utils.findRequiredViewAsType(source, R.id.et_exchange_code, "field 'etExchangeCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_exchange, "field 'btExchange' and method 'onClick'");
    target.btExchange = Utils.castView(view, R.id.bt_exchange, "field 'btExchange'", Button.class);
    btExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.conversion = Utils.findRequiredViewAsType(source, R.id.conversion, "field 'conversion'", LinearLayout.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'baseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.tvUseable = null;
    target.tvUnusable = null;
    target.vpCoupon = null;
    target.etExchangeCode = null;
    target.btExchange = null;
    target.conversion = null;
    target.baseLayout = null;

    // Removing the listeners drops the anonymous listeners that hold a reference to target.
    tvUseableView.setOnClickListener(null);
    tvUseableView = null;
    tvUnusableView.setOnClickListener(null);
    tvUnusableView = null;
    btExchangeView.setOnClickListener(null);
    btExchangeView = null;

    this.target = null;
  }
}
