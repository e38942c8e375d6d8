/*
 * Binds HomeFragment's view fields by resource id within the supplied root view and releases them
 * in unbind, in the same pattern as the channel tab's binding. The fragment holds these references
 * from construction until unbind, and a missing or mistyped view makes construction throw.
 */
package cn.lantelio.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    // target is kept so unbind can clear the same fragment; it stays non-null until unbind runs.
    this.target = target;

    // Each field is looked up under the id of the same name, except mAblHomeFragment, which comes
    // from abl_home_fragment.
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", ViewGroup.class);
    target.mAblHomeFragment = Utils.findRequiredViewAsType(source, R.id.abl_home_fragment, "field 'mAblHomeFragment'", AppBarLayout.class);
    // lin_view uses findRequiredView, so it is only checked for presence and stays a plain View
    // without a type check.
    target.lin_view = Utils.findRequiredView(source, R.id.lin_view, "field 'lin_view'");
    target.bk_logo_image = Utils.findRequiredViewAsType(source, R.id.bk_logo_image, "field 'bk_logo_image'", ImageView.class);
    target.top_right_frameLayout = Utils.findRequiredViewAsType(source, R.id.top_right_frameLayout, "field 'top_right_frameLayout'", FrameLayout.class);
    target.top_right_ts_imageView = Utils.findRequiredViewAsType(source, R.id.top_right_ts_imageView, "field 'top_right_ts_imageView'", ImageView.class);
    // Both the TabLayout and the ViewPager are required, so a layout lacking either throws here.
    target.vp_news_table = Utils.findRequiredViewAsType(source, R.id.vp_news_table, "field 'vp_news_table'", TabLayout.class);
    target.vp_news_items = Utils.findRequiredViewAsType(source, R.id.vp_news_items, "field 'vp_news_items'", ViewPager.class);
    target.news_items_container = Utils.findRequiredViewAsType(source, R.id.news_items_container, "field 'news_items_container'", LinearLayout.class);
    target.flLin = Utils.findRequiredViewAsType(source, R.id.flLin, "field 'flLin'", LinearLayout.class);
    target.all_layout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'all_layout'", LinearLayout.class);
    // Each of the all, xl, new and price rows binds both its container and its label; price alone
    // also binds the ImageView price_sort_img.
    target.all_textview = Utils.findRequiredViewAsType(source, R.id.all_textview, "field 'all_textview'", TextView.class);
    target.xl_layout = Utils.findRequiredViewAsType(source, R.id.xl_layout, "field 'xl_layout'", LinearLayout.class);
    target.xl_textview = Utils.findRequiredViewAsType(source, R.id.xl_textview, "field 'xl_textview'", TextView.class);
    target.new_layout = Utils.findRequiredViewAsType(source, R.id.new_layout, "field 'new_layout'", LinearLayout.class);
    target.new_textview = Utils.findRequiredViewAsType(source, R.id.new_textview, "field 'new_textview'", TextView.class);
    target.price_layout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'price_layout'", LinearLayout.class);
    target.price_textview = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'price_textview'", TextView.class);
    target.price_sort_img = Utils.findRequiredViewAsType(source, R.id.price_sort_img, "field 'price_sort_img'", ImageView.class);
    target.kefu_button = Utils.findRequiredViewAsType(source, R.id.kefu_button, "field 'kefu_button'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the order they were bound, so the fragment no longer holds views from
    // the old layout.
    target.edit_layout = null;
    target.mAblHomeFragment = null;
    target.lin_view = null;
    target.bk_logo_image = null;
    target.top_right_frameLayout = null;
    target.top_right_ts_imageView = null;
    target.vp_news_table = null;
    target.vp_news_items = null;
    target.news_items_container = null;
    target.flLin = null;
    target.all_layout = null;
    target.all_textview = null;
    target.xl_layout = null;
    target.xl_textview = null;
    target.new_layout = null;
    target.new_textview = null;
    target.price_layout = null;
    target.price_textview = null;
    target.price_sort_img = null;
    target.kefu_button = null;

    // Clearing target is what makes a later unbind throw.
    this.target = null;
  }
}
