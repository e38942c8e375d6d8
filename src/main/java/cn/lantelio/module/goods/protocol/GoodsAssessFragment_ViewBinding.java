/*
 * Binder that assigns the fragment's HeadBottomRecyclerView field from the inflated view and
 * clears it on unbind. Unbind works once; a second call throws IllegalStateException because the
 * target is already null.
 */
package cn.lantelio.module.goods.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.HeadBottomRecyclerView;

public class GoodsAssessFragment_ViewBinding<T extends GoodsAssessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsAssessFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout lacks this id or the view is not a
    // HeadBottomRecyclerView.
    target.hbrvGoodsAssess = Utils.findRequiredViewAsType(source, R.id.hbrvGoodsAssess, "field 'hbrvGoodsAssess'", HeadBottomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hbrvGoodsAssess = null;

    this.target = null;
  }
}
