/*
 * Binds the cart header's empty-cart block and login block into a
 * ShopCartAdapter.ShopCartHeaderViewHolder as plain View fields, and sends taps on the buy button
 * to its onBuy. unbind clears both fields and the listener and throws if it is repeated.
 */
package cn.lantelio.module.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class ShopCartAdapter$ShopCartHeaderViewHolder_ViewBinding<T extends ShopCartAdapter.ShopCartHeaderViewHolder> implements Unbinder {
  protected T target;

  private View buttonBuyView;

  @UiThread
  public ShopCartAdapter$ShopCartHeaderViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlShopCartEmpty = Utils.findRequiredView(source, R.id.llShopCartEmpty, "field 'mLlShopCartEmpty'");
    target.mRlShopCartLogin = Utils.findRequiredView(source, R.id.rlShopCartLogin, "field 'mRlShopCartLogin'");
    // The buy button has no field in the holder, so only this binding keeps its view, which unbind
    // needs to detach the listener.
    view = Utils.findRequiredView(source, R.id.button_buy, "method 'onBuy'");
    buttonBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlShopCartEmpty = null;
    target.mRlShopCartLogin = null;

    buttonBuyView.setOnClickListener(null);
    buttonBuyView = null;

    this.target = null;
  }
}
