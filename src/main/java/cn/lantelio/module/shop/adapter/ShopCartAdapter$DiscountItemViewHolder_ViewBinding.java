/*
 * Wires the discount-item row's views into a ShopCartAdapter.DiscountItemViewHolder and releases
 * them again. The constructor finds the check box and the name label in the row view and sends
 * check box clicks to the holder's onCheckClick. unbind later clears those fields and the
 * listener, and may run only once.
 */
package cn.lantelio.module.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class ShopCartAdapter$DiscountItemViewHolder_ViewBinding<T extends ShopCartAdapter.DiscountItemViewHolder> implements Unbinder {
  protected T target;

  private View ck_discount_item_checkView;

  @UiThread
  public ShopCartAdapter$DiscountItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The check box is both a bound field and a click source, so its view is also kept in this
    // binding for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.ck_discount_item_check, "field 'ck_discount_item_check' and method 'onCheckClick'");
    target.ck_discount_item_check = Utils.castView(view, R.id.ck_discount_item_check, "field 'ck_discount_item_check'", CheckBox.class);
    ck_discount_item_checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClick();
      }
    });
    target.tv_discount_item_name = Utils.findRequiredViewAsType(source, R.id.tv_discount_item_name, "field 'tv_discount_item_name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of working on an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ck_discount_item_check = null;
    target.tv_discount_item_name = null;

    ck_discount_item_checkView.setOnClickListener(null);
    ck_discount_item_checkView = null;

    this.target = null;
  }
}
