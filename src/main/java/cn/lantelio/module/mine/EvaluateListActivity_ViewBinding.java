/*
 * Binds the four views that EvaluateListActivity uses into its package-visible fields by ID, and
 * clears them again in unbind.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class EvaluateListActivity_ViewBinding<T extends EvaluateListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing from the layout or has another view type,
    // and uses the quoted field name in that error.
    target.rlLoadView = Utils.findRequiredViewAsType(source, R.id.load_data_view_layout, "field 'rlLoadView'", RelativeLayout.class);
    target.lvEvaluate = Utils.findRequiredViewAsType(source, R.id.evaluate_listview, "field 'lvEvaluate'", XListView.class);
    target.ptrClassicRefreshView = Utils.findRequiredViewAsType(source, R.id.evaluate_list_view, "field 'ptrClassicRefreshView'", PtrClassicFrameLayout.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlLoadView = null;
    target.lvEvaluate = null;
    target.ptrClassicRefreshView = null;
    target.bkToolbar = null;

    this.target = null;
  }
}
