/*
 * Fills the seven view fields of a ShopCartAdapter.RecommendGoodsViewHolder from a
 * recommended-goods row and nulls them on unbind. Every lookup is required and type-checked. A
 * layout that lacks one of these ids, or uses another widget type for it, therefore fails when the
 * holder is created rather than later when it is displayed.
 */
package cn.lantelio.module.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class ShopCartAdapter$RecommendGoodsViewHolder_ViewBinding<T extends ShopCartAdapter.RecommendGoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopCartAdapter$RecommendGoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgGlobalIcon = Utils.findRequiredViewAsType(source, R.id.imgGlobalIcon, "field 'mImgGlobalIcon'", ImageView.class);
    target.mImgJJSXIcon = Utils.findRequiredViewAsType(source, R.id.imgJJSXIcon, "field 'mImgJJSXIcon'", ImageView.class);
    target.mImgGoodsImage = Utils.findRequiredViewAsType(source, R.id.imgGoodsImage, "field 'mImgGoodsImage'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvFromPrice = Utils.findRequiredViewAsType(source, R.id.tvFromPrice, "field 'mTvFromPrice'", TextView.class);
    target.mTvVipDGJPrice = Utils.findRequiredViewAsType(source, R.id.tvVipDGJPrice, "field 'mTvVipDGJPrice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call clears the target reference at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the holder outlive its views without keeping the row layout
    // reachable.
    target.mImgGlobalIcon = null;
    target.mImgJJSXIcon = null;
    target.mImgGoodsImage = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
    target.mTvFromPrice = null;
    target.mTvVipDGJPrice = null;

    this.target = null;
  }
}
