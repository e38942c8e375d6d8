/*
 * Connects the confirm-order screen's layout to a ConfirmOrderActivity. The constructor looks up
 * each view by resource id, stores it in a field on the activity, and sends clicks from five views
 * to the activity's onViewClick. It also keeps those five clicked views in its own fields.
 * unbind() later clears every field it set on the activity, removes the five listeners and drops
 * the activity. Because an unbound instance has a null target, unbind() runs only once per
 * binding.
 */
package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.BKToolbar;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * The activity being filled in. It is set only by the constructor and cleared last in unbind(),
   * so a null value means the binding is already released.
   */
  protected T target;

  /**
   * The five View fields hold the clicked views so that unbind() can remove their listeners
   * without searching the layout again.
   */
  private View llCouponView;

  private View confirmExpressLayoutView;

  private View btSubmitView;

  private View bt_dinggouren_confirmView;

  private View addressLayoutView;

  /**
   * This must run on the UI thread after the activity's layout has been inflated under source.
   * Each required lookup fails with an exception if the id is missing or the view has the wrong
   * class. The quoted description names the field or method in that error message.
   */
  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LinearLayout.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_address_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_address_phone, "field 'tvOrderPhone'", TextView.class);
    target.tvOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_address, "field 'tvOrderAddress'", TextView.class);
    target.tvSendAddress = Utils.findRequiredViewAsType(source, R.id.tv_send_address, "field 'tvSendAddress'", TextView.class);
    target.llForecast = Utils.findRequiredViewAsType(source, R.id.ll_forecast, "field 'llForecast'", LinearLayout.class);
    target.tvForecastDate = Utils.findRequiredViewAsType(source, R.id.tv_forecast_date, "field 'tvForecastDate'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.money_textview, "field 'tvMoney'", TextView.class);
    // For clickable views, the lookup and the cast are done separately so the raw View can be kept
    // for its listener. The description mentions both the field and onViewClick because either one
    // needs the view to exist.
    view = Utils.findRequiredView(source, R.id.confirm_coupon, "field 'llCoupon' and method 'onViewClick'");
    target.llCoupon = Utils.castView(view, R.id.confirm_coupon, "field 'llCoupon'", LinearLayout.class);
    llCouponView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onViewClick
    // twice. It passes the clicked view through, which lets the one onViewClick handler tell its
    // five sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.coupon_num, "field 'tvCouponNum'", TextView.class);
    target.tvCouponContent = Utils.findRequiredViewAsType(source, R.id.coupon_content, "field 'tvCouponContent'", TextView.class);
    target.tvExpressCompany = Utils.findRequiredViewAsType(source, R.id.express_company, "field 'tvExpressCompany'", TextView.class);
    target.tvExpressArrow = Utils.findRequiredViewAsType(source, R.id.confirm_express_arrow, "field 'tvExpressArrow'", TextView.class);
    target.llConfirmExpress = Utils.findRequiredViewAsType(source, R.id.ll_confirm_express, "field 'llConfirmExpress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_express, "field 'confirmExpressLayout' and method 'onViewClick'");
    target.confirmExpressLayout = Utils.castView(view, R.id.confirm_express, "field 'confirmExpressLayout'", LinearLayout.class);
    confirmExpressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'bkToolbar'", BKToolbar.class);
    target.confirmExpressList = Utils.findRequiredViewAsType(source, R.id.confirm_express_list, "field 'confirmExpressList'", ScrollListView.class);
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", ScrollListView.class);
    target.lvOrderResult = Utils.findRequiredViewAsType(source, R.id.lv_order_result, "field 'lvOrderResult'", ScrollListView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btSubmit' and method 'onViewClick'");
    target.btSubmit = Utils.castView(view, R.id.submit_btn, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llHideLayout = Utils.findRequiredViewAsType(source, R.id.ll_comfirmOrder_hideLayout, "field 'llHideLayout'", LinearLayout.class);
    target.llConfirmOrderMoney = Utils.findRequiredViewAsType(source, R.id.confirm_order_money, "field 'llConfirmOrderMoney'", LinearLayout.class);
    target.confirmDataLayout = Utils.findRequiredViewAsType(source, R.id.confirm_data_layout, "field 'confirmDataLayout'", LinearLayout.class);
    target.orderAddressLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_address, "field 'orderAddressLayout'", LinearLayout.class);
    target.tvPleaseSelectedAddress = Utils.findRequiredViewAsType(source, R.id.tv_please_selected_address, "field 'tvPleaseSelectedAddress'", TextView.class);
    target.certifyInfoLayout = Utils.findRequiredViewAsType(source, R.id.confirm_certify_info, "field 'certifyInfoLayout'", LinearLayout.class);
    target.dinggourenxmEditText = Utils.findRequiredViewAsType(source, R.id.dinggoure_xingming, "field 'dinggourenxmEditText'", EditText.class);
    target.dinggourensfzEditText = Utils.findRequiredViewAsType(source, R.id.dinggoure_shenfenzheng, "field 'dinggourensfzEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_dinggouren_confirm, "field 'bt_dinggouren_confirm' and method 'onViewClick'");
    target.bt_dinggouren_confirm = Utils.castView(view, R.id.bt_dinggouren_confirm, "field 'bt_dinggouren_confirm'", Button.class);
    bt_dinggouren_confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This is bound as a plain View with no cast, so any widget type in the layout is accepted.
    target.background_for_cerify = Utils.findRequiredView(source, R.id.background_for_cerify, "field 'background_for_cerify'");
    // address_layout gets a click handler but no field on the activity, so addressLayoutView is
    // the only reference to it. It still has to be released in unbind().
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'onViewClick'");
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() fails fast here, before any listener field that is already null
    // could be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields stops it from reaching views from a destroyed layout.
    target.loadView = null;
    target.tvOrderName = null;
    target.tvOrderPhone = null;
    target.tvOrderAddress = null;
    target.tvSendAddress = null;
    target.llForecast = null;
    target.tvForecastDate = null;
    target.tvMoney = null;
    target.llCoupon = null;
    target.tvCouponNum = null;
    target.tvCouponContent = null;
    target.tvExpressCompany = null;
    target.tvExpressArrow = null;
    target.llConfirmExpress = null;
    target.confirmExpressLayout = null;
    target.bkToolbar = null;
    target.confirmExpressList = null;
    target.lvGoods = null;
    target.lvOrderResult = null;
    target.btSubmit = null;
    target.llHideLayout = null;
    target.llConfirmOrderMoney = null;
    target.confirmDataLayout = null;
    target.orderAddressLayout = null;
    target.tvPleaseSelectedAddress = null;
    target.certifyInfoLayout = null;
    target.dinggourenxmEditText = null;
    target.dinggourensfzEditText = null;
    target.bt_dinggouren_confirm = null;
    target.background_for_cerify = null;

    // Each anonymous listener holds the activity through the captured target. Removing the
    // listeners breaks the link from view to activity, so the views no longer keep the activity
    // alive.
    llCouponView.setOnClickListener(null);
    llCouponView = null;
    confirmExpressLayoutView.setOnClickListener(null);
    confirmExpressLayoutView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    bt_dinggouren_confirmView.setOnClickListener(null);
    bt_dinggouren_confirmView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;

    // Clearing target last marks the binding as released for the guard above.
    this.target = null;
  }
}
