package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.BottomRecyclerView;

public class MarketOrdersActivity_ViewBinding<T extends MarketOrdersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MarketOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type. The quoted field name identifies which
    // binding failed in the resulting error.
    target.marketListContent = Utils.findRequiredViewAsType(source, R.id.market_list_content, "field 'marketListContent'", LinearLayout.class);
    target.marketOrderList = Utils.findRequiredViewAsType(source, R.id.rv_market_order_list, "field 'marketOrderList'", BottomRecyclerView.class);
    target.marketPtrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.market_orders_ptrClassicRefreshView, "field 'marketPtrClassicRefreshView'", PtrClassicRefreshView.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.marketListContent = null;
    target.marketOrderList = null;
    target.marketPtrClassicRefreshView = null;
    target.bkToolbar = null;

    // Dropping the reference lets the activity be collected and marks this binding as used up.
    this.target = null;
  }
}
