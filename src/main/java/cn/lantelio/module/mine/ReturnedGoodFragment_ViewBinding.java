/*
 * Binds the expandable order list and the pull-to-refresh frame into ReturnedGoodFragment by id,
 * each as a required view of its expected type. unbind sets both fields back to null and releases
 * target.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.XExpandableListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReturnedGoodFragment_ViewBinding<T extends ReturnedGoodFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReturnedGoodFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderExpandList = Utils.findRequiredViewAsType(source, R.id.order_expand_list, "field 'orderExpandList'", XExpandableListView.class);
    target.ordersPtrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.ptrclassicframelayout, "field 'ordersPtrClassicRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is cleared, any further unbind call throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderExpandList = null;
    target.ordersPtrClassicRefreshView = null;

    this.target = null;
  }
}
