/*
 * Binds the content container, the order list and the refresh view of MarketOrderActivity by ID
 * into its fields, and clears them in unbind. The constructor throws if any ID is missing or has a
 * different view type.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;

public class MarketOrderActivity_ViewBinding<T extends MarketOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MarketOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.marketListContent = Utils.findRequiredViewAsType(source, R.id.market_list_content, "field 'marketListContent'", LinearLayout.class);
    target.marketOrderList = Utils.findRequiredViewAsType(source, R.id.rv_market_order_list, "field 'marketOrderList'", BottomRecyclerView.class);
    target.marketPtrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.market_orders_ptrClassicRefreshView, "field 'marketPtrClassicRefreshView'", PtrClassicRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing twice is rejected, because target is set to null at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.marketListContent = null;
    target.marketOrderList = null;
    target.marketPtrClassicRefreshView = null;

    this.target = null;
  }
}
