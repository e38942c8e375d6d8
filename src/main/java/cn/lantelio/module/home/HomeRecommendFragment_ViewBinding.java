/*
 * Binds the fragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind.
 */
package cn.lantelio.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.ptr.PtrClassicHomeRefreshView;

public class HomeRecommendFragment_ViewBinding<T extends HomeRecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.goods_ptrclassicframelayout, "field 'pullToRefreshView'", PtrClassicHomeRefreshView.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecyclerView, "field 'homeRecyclerView'", RecyclerView.class);
    target.scroll_top_imageview = Utils.findRequiredViewAsType(source, R.id.scroll_top_imageview, "field 'scroll_top_imageview'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshView = null;
    target.homeRecyclerView = null;
    target.scroll_top_imageview = null;

    // Dropping the reference lets the fragment be collected and marks these bindings as cleared.
    this.target = null;
  }
}
