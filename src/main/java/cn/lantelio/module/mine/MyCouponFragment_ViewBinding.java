/*
 * Fills MyCouponFragment's list and refresh-frame fields from the inflated view by id, checking
 * each view's type. unbind clears them and throws IllegalStateException if it is called a second
 * time.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.XListView.XListView;

public class MyCouponFragment_ViewBinding<T extends MyCouponFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.myCouponListview = Utils.findRequiredViewAsType(source, R.id.my_coupon_listview, "field 'myCouponListview'", XListView.class);
    target.myCouponPtrclassicframelayout = Utils.findRequiredViewAsType(source, R.id.my_coupon_ptrclassicframelayout, "field 'myCouponPtrclassicframelayout'", PtrClassicRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myCouponListview = null;
    target.myCouponPtrclassicframelayout = null;

    this.target = null;
  }
}
