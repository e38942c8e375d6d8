/*
 * Binds AdviceOrdersActivity's annotated view fields with Butter Knife. The constructor finds five
 * views in source by id and assigns them to the activity. unbind sets those fields back to null
 * and drops the target, so it can run only once.
 */
package cn.lantelio.easemob.helpdeskdemo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AdviceOrdersActivity_ViewBinding<T extends AdviceOrdersActivity> implements Unbinder {
  /**
   * Activity whose fields are bound; it is null after unbind.
   */
  protected T target;

  @UiThread
  public AdviceOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field from its description string.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.lvAdviceOrder = Utils.findRequiredViewAsType(source, R.id.lv_advice_order, "field 'lvAdviceOrder'", XListView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.orders_ptrclassicframelayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.rlOrdersEmpty = Utils.findRequiredViewAsType(source, R.id.orders_empty_relativelayout, "field 'rlOrdersEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.bkToolbar = null;
    target.lvAdviceOrder = null;
    target.ptrClassicFrameLayout = null;
    target.rlOrdersEmpty = null;

    this.target = null;
  }
}
