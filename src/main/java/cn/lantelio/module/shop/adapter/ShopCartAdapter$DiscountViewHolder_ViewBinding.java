/*
 * Connects the discount header row's seven views to a ShopCartAdapter.DiscountViewHolder. The
 * constructor finds each required view by id, checks it against its expected widget type and makes
 * the title bar call onTitleBarClick, which folds or unfolds the discount list. unbind reverses
 * all of this and must not be called twice.
 */
package cn.lantelio.module.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class ShopCartAdapter$DiscountViewHolder_ViewBinding<T extends ShopCartAdapter.DiscountViewHolder> implements Unbinder {
  protected T target;

  private View discount_titile_bar_lay_outView;

  @UiThread
  public ShopCartAdapter$DiscountViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, when the holder is created; the descriptive string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.discount_titile_bar_lay_out, "field 'discount_titile_bar_lay_out' and method 'onTitleBarClick'");
    target.discount_titile_bar_lay_out = Utils.castView(view, R.id.discount_titile_bar_lay_out, "field 'discount_titile_bar_lay_out'", RelativeLayout.class);
    discount_titile_bar_lay_outView = view;
    // Clicks go through ButterKnife's debouncing listener, so a second tap that arrives before the
    // first has been handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarClick();
      }
    });
    target.discount_titile_content = Utils.findRequiredViewAsType(source, R.id.discount_titile_content, "field 'discount_titile_content'", LinearLayout.class);
    target.img_discount_title = Utils.findRequiredViewAsType(source, R.id.img_discount_title, "field 'img_discount_title'", ImageView.class);
    target.tv_discount_name = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'tv_discount_name'", TextView.class);
    target.tv_discount_time = Utils.findRequiredViewAsType(source, R.id.tv_discount_time, "field 'tv_discount_time'", TextView.class);
    target.tv_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tv_discount_price'", TextView.class);
    target.tv_discount_max_amount = Utils.findRequiredViewAsType(source, R.id.tv_discount_max_amount, "field 'tv_discount_max_amount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discount_titile_bar_lay_out = null;
    target.discount_titile_content = null;
    target.img_discount_title = null;
    target.tv_discount_name = null;
    target.tv_discount_time = null;
    target.tv_discount_price = null;
    target.tv_discount_max_amount = null;

    // The listener is removed before the view reference is dropped, so the row view no longer
    // reaches the holder through the anonymous listener.
    discount_titile_bar_lay_outView.setOnClickListener(null);
    discount_titile_bar_lay_outView = null;

    this.target = null;
  }
}
