package cn.lantelio.module.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

/**
 * Binds PayFlowCostFragment's product list; unbind() clears it.
 */
public class PayFlowCostFragment_ViewBinding<T extends PayFlowCostFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PayFlowCostFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvPayFlowCostContent, "field 'rvContent'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;

    this.target = null;
  }
}
