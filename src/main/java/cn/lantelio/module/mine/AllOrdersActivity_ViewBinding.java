/*
 * ButterKnife binding that finds the toolbar, tab layout and view pager by id in the source view
 * and stores them in the activity's fields, failing if a view is missing or of the wrong type.
 * unbind clears those fields and the stored target, so calling it a second time throws.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class AllOrdersActivity_ViewBinding<T extends AllOrdersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AllOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ordersTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_orders, "field 'ordersTabLayout'", TabLayout.class);
    target.ordersViewPager = Utils.findRequiredViewAsType(source, R.id.orders_view_pager, "field 'ordersViewPager'", ViewPager.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersTabLayout = null;
    target.ordersViewPager = null;
    target.bkToolbar = null;

    this.target = null;
  }
}
