/*
 * Connects OrdersFragment's four view fields to views in its layout by id, and clears them again.
 * The constructor looks up each id in the source view and throws if a view is missing or of
 * another type. unbind sets the fields and the stored target to null, so a second call throws
 * IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BottomRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class OrdersFragment_ViewBinding<T extends OrdersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrdersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ordersPtrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.orders_ptrClassicRefreshView, "field 'ordersPtrClassicRefreshView'", PtrClassicFrameLayout.class);
    target.rvFreshOrders = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rvFreshOrders'", BottomRecyclerView.class);
    target.rlLoadView = Utils.findRequiredViewAsType(source, R.id.load_View, "field 'rlLoadView'", RelativeLayout.class);
    target.btDataError = Utils.findRequiredViewAsType(source, R.id.data_error_button, "field 'btDataError'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersPtrClassicRefreshView = null;
    target.rvFreshOrders = null;
    target.rlLoadView = null;
    target.btDataError = null;

    this.target = null;
  }
}
