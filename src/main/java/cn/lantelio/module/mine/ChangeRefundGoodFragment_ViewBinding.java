/*
 * Binds the two view fields of ChangeRefundGoodFragment to the views with the matching ids under
 * the given root, and nulls them on unbind. Each lookup throws if the id is missing or holds
 * another view type.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChangeRefundGoodFragment_ViewBinding<T extends ChangeRefundGoodFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeRefundGoodFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The Ptr frame is bound before the list; each lookup is independent, so the order does not
    // matter.
    target.ordersPtrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.ptrclassicframelayout, "field 'ordersPtrClassicRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_check_schedule, "field 'mListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersPtrClassicRefreshView = null;
    target.mListView = null;

    this.target = null;
  }
}
