/*
 * Copies four views of a GoodsClassifyFragmnet out of a source view into the fragment's fields,
 * and clears them again under ButterKnife's Unbinder contract. The constructor looks up each view
 * by resource id and casts it to the field's type. unbind sets those same fields to null and drops
 * the target, so the binding can be released only once.
 */
package cn.lantelio.module.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;

public class GoodsClassifyFragmnet_ViewBinding<T extends GoodsClassifyFragmnet> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsClassifyFragmnet_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is absent from
    // source or the view has a different type. A layout mismatch therefore shows up while binding.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.goods_recover_ptrclassicframelayout, "field 'loadingLayout'", PtrClassicRefreshView.class);
    target.goods_recover_list = Utils.findRequiredViewAsType(source, R.id.goods_recover_list, "field 'goods_recover_list'", BottomRecyclerView.class);
    target.scroll_top_imageview = Utils.findRequiredViewAsType(source, R.id.scroll_top_imageview, "field 'scroll_top_imageview'", ImageView.class);
    target.top_imageview = Utils.findRequiredViewAsType(source, R.id.top_imageview, "field 'top_imageview'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target marks bindings already released, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingLayout = null;
    target.goods_recover_list = null;
    target.scroll_top_imageview = null;
    target.top_imageview = null;

    this.target = null;
  }
}
