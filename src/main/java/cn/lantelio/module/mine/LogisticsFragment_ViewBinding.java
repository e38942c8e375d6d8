/*
 * Binds the fragment's company label, tracking-number label and list view by ID, and clears them
 * in unbind. A missing ID or wrong view type makes the constructor throw, and calling unbind twice
 * throws IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.ScrollListView;

public class LogisticsFragment_ViewBinding<T extends LogisticsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
    target.tvExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'tvExpressNumber'", TextView.class);
    target.lvLogistics = Utils.findRequiredViewAsType(source, R.id.lv_logistics, "field 'lvLogistics'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLogisticsCompany = null;
    target.tvExpressNumber = null;
    target.lvLogistics = null;

    this.target = null;
  }
}
