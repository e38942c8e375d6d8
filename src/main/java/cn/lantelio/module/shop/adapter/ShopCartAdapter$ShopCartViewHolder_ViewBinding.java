/*
 * Binds the cart goods row of ShopCartAdapter.ShopCartViewHolder: eighteen view fields and seven
 * click targets. The group and item markers are both fields and click sources. The amount
 * steppers, the favorite and delete layouts and the row container are click-only and are kept here
 * just to hold their listeners. Each click goes to the matching holder method, which updates
 * selection, amounts or callbacks in the adapter. unbind must run once, after which the holder
 * holds no views and the binding holds no listeners.
 */
package cn.lantelio.module.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontTextView;

public class ShopCartAdapter$ShopCartViewHolder_ViewBinding<T extends ShopCartAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each view that carries a click listener is remembered here, one per target. The holder has no
   * field for some of them, and unbind detaches the listeners only after it has already nulled the
   * holder's fields.
   */
  private View mRbGroupView;

  private View mRbChildView;

  private View tvSubtractAmountClickView;

  private View tvAddAmountClickView;

  private View favoriteLayoutView;

  private View deleteLayoutView;

  private View llShopCartItemView;

  @UiThread
  public ShopCartAdapter$ShopCartViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlShippingAddress = Utils.findRequiredViewAsType(source, R.id.llShippingAddress, "field 'mLlShippingAddress'", LinearLayout.class);
    // rbGroup toggles the selection of every item in the row's group, rbChild that of this item
    // alone; both are cast to IconfontTextView, so a layout using another widget type fails here.
    view = Utils.findRequiredView(source, R.id.rbGroup, "field 'mRbGroup' and method 'onSelectGroup'");
    target.mRbGroup = Utils.castView(view, R.id.rbGroup, "field 'mRbGroup'", IconfontTextView.class);
    mRbGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGroup();
      }
    });
    target.mTvShippingAddress = Utils.findRequiredViewAsType(source, R.id.tvShippingAddress, "field 'mTvShippingAddress'", TextView.class);
    target.mImgGlobalIcon = Utils.findRequiredViewAsType(source, R.id.imgGlobalIcon, "field 'mImgGlobalIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rbChild, "field 'mRbChild' and method 'onSelectedItem'");
    target.mRbChild = Utils.castView(view, R.id.rbChild, "field 'mRbChild'", IconfontTextView.class);
    mRbChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedItem();
      }
    });
    target.mImgGoodsImage = Utils.findRequiredViewAsType(source, R.id.imgGoodsImage, "field 'mImgGoodsImage'", ImageView.class);
    target.mTvInvalid = Utils.findRequiredViewAsType(source, R.id.tvInvalid, "field 'mTvInvalid'", TextView.class);
    target.mTvInvalidBackground = Utils.findRequiredViewAsType(source, R.id.tvInvalidBackground, "field 'mTvInvalidBackground'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvSendDate = Utils.findRequiredViewAsType(source, R.id.tvSendDate, "field 'mTvSendDate'", TextView.class);
    target.mTvSaleProperty = Utils.findRequiredViewAsType(source, R.id.tvSaleProperty, "field 'mTvSaleProperty'", TextView.class);
    target.mTvSeparate = Utils.findRequiredViewAsType(source, R.id.tvSeparate, "field 'mTvSeparate'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
    // mTvSubtractAmount and mTvAddAmount are bound only for their enabled state; taps land on the
    // separate tvSubtractAmountClick and tvAddAmountClick views wired below.
    target.mTvSubtractAmount = Utils.findRequiredViewAsType(source, R.id.tvSubtractAmount, "field 'mTvSubtractAmount'", TextView.class);
    target.mTvAddAmount = Utils.findRequiredViewAsType(source, R.id.tvAddAmount, "field 'mTvAddAmount'", TextView.class);
    target.imgYG = Utils.findRequiredViewAsType(source, R.id.imgYG, "field 'imgYG'", ImageView.class);
    target.llAddOrReduce = Utils.findRequiredViewAsType(source, R.id.llAddOrReduce, "field 'llAddOrReduce'", LinearLayout.class);
    // The stepper targets run onSubtractAmount and onAddAmount, which enforce the 1 to 200 range
    // themselves, so a tap on a stepper that looks disabled still cannot leave that range.
    view = Utils.findRequiredView(source, R.id.tvSubtractAmountClick, "method 'onSubtractAmount'");
    tvSubtractAmountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtractAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddAmountClick, "method 'onAddAmount'");
    tvAddAmountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.favoriteLayout, "method 'onFavorite'");
    favoriteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorite();
      }
    });
    // Delete and favorite only forward to the adapter's callback, so the holder does nothing on
    // these taps when no callback is set.
    view = Utils.findRequiredView(source, R.id.deleteLayout, "method 'onDelete'");
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    // llShopCartItem routes to onGoodsPictureClick, which asks the callback to show goods details
    // for this row.
    view = Utils.findRequiredView(source, R.id.llShopCartItem, "method 'onGoodsPictureClick'");
    llShopCartItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodsPictureClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call; the target is set to null only at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlShippingAddress = null;
    target.mRbGroup = null;
    target.mTvShippingAddress = null;
    target.mImgGlobalIcon = null;
    target.mRbChild = null;
    target.mImgGoodsImage = null;
    target.mTvInvalid = null;
    target.mTvInvalidBackground = null;
    target.mTvGoodsName = null;
    target.mTvSendDate = null;
    target.mTvSaleProperty = null;
    target.mTvSeparate = null;
    target.mTvGoodsPrice = null;
    target.mTvAmount = null;
    target.mTvSubtractAmount = null;
    target.mTvAddAmount = null;
    target.imgYG = null;
    target.llAddOrReduce = null;

    // The listeners are detached after the holder fields are cleared, which is why these views are
    // kept in this binding rather than read back from the holder.
    mRbGroupView.setOnClickListener(null);
    mRbGroupView = null;
    mRbChildView.setOnClickListener(null);
    mRbChildView = null;
    tvSubtractAmountClickView.setOnClickListener(null);
    tvSubtractAmountClickView = null;
    tvAddAmountClickView.setOnClickListener(null);
    tvAddAmountClickView = null;
    favoriteLayoutView.setOnClickListener(null);
    favoriteLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    llShopCartItemView.setOnClickListener(null);
    llShopCartItemView = null;

    this.target = null;
  }
}
