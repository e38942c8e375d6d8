/*
 * Connects HomeChannelTypeFragment's @BindView fields to views found by id in the given root view,
 * and clears them again in unbind.
 */
package cn.lantelio.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BottomRecyclerView;
import cn.lantelio.widget.ptr.PtrClassicHomeRefreshView;

public class HomeChannelTypeFragment_ViewBinding<T extends HomeChannelTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeChannelTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view has a
    // different type.
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.goods_ptrclassicframelayout, "field 'pullToRefreshView'", PtrClassicHomeRefreshView.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecyclerView, "field 'homeRecyclerView'", BottomRecyclerView.class);
    target.scroll_top_imageview = Utils.findRequiredViewAsType(source, R.id.scroll_top_imageview, "field 'scroll_top_imageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of passing silently; nulling target marks the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its views while it lives on.
    target.pullToRefreshView = null;
    target.homeRecyclerView = null;
    target.scroll_top_imageview = null;

    this.target = null;
  }
}
