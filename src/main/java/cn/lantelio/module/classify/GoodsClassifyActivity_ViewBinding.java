/*
 * Binds the activity's annotated fields to their views: the constructor looks up each id in the
 * source view, checks its type and stores it in the matching package-visible field. unbind
 * reverses this by nulling every field and then the target, so the activity holds no view
 * references afterwards. The two methods must run in that order: constructor first, unbind at most
 * once.
 */
package cn.lantelio.module.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

/**
 * T may be the activity or a subclass, so fields are reached through the target's declared type.
 */
public class GoodsClassifyActivity_ViewBinding<T extends GoodsClassifyActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  protected T target;

  @UiThread
  public GoodsClassifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType fail here, and the
    // quoted field name is used in its message.
    target.vp_news_table = Utils.findRequiredViewAsType(source, R.id.vp_news_table, "field 'vp_news_table'", TabLayout.class);
    target.all_layout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'all_layout'", LinearLayout.class);
    target.all_textview = Utils.findRequiredViewAsType(source, R.id.all_textview, "field 'all_textview'", TextView.class);
    target.xl_layout = Utils.findRequiredViewAsType(source, R.id.xl_layout, "field 'xl_layout'", LinearLayout.class);
    target.xl_textview = Utils.findRequiredViewAsType(source, R.id.xl_textview, "field 'xl_textview'", TextView.class);
    target.new_layout = Utils.findRequiredViewAsType(source, R.id.new_layout, "field 'new_layout'", LinearLayout.class);
    target.new_textview = Utils.findRequiredViewAsType(source, R.id.new_textview, "field 'new_textview'", TextView.class);
    target.price_layout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'price_layout'", LinearLayout.class);
    target.price_textview = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'price_textview'", TextView.class);
    target.search_edit_text = Utils.findRequiredViewAsType(source, R.id.editText, "field 'search_edit_text'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.top_left_textivew, "field 'back'", TextView.class);
    target.price_sort_img = Utils.findRequiredViewAsType(source, R.id.price_sort_img, "field 'price_sort_img'", ImageView.class);
    target.news_items_container = Utils.findRequiredViewAsType(source, R.id.news_items_container, "field 'news_items_container'", LinearLayout.class);
    target.vp_news_items = Utils.findRequiredViewAsType(source, R.id.vp_news_items, "field 'vp_news_items'", ViewPager.class);
    target.vp_news_linelayout = Utils.findRequiredViewAsType(source, R.id.vp_news_linelayout, "field 'vp_news_linelayout'", LinearLayout.class);
    target.top_right_frameLayout = Utils.findRequiredViewAsType(source, R.id.top_right_frameLayout, "field 'top_right_frameLayout'", FrameLayout.class);
    target.top_right_ts_imageView = Utils.findRequiredViewAsType(source, R.id.top_right_ts_imageView, "field 'top_right_ts_imageView'", ImageView.class);
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_news_table = null;
    target.all_layout = null;
    target.all_textview = null;
    target.xl_layout = null;
    target.xl_textview = null;
    target.new_layout = null;
    target.new_textview = null;
    target.price_layout = null;
    target.price_textview = null;
    target.search_edit_text = null;
    target.back = null;
    target.price_sort_img = null;
    target.news_items_container = null;
    target.vp_news_items = null;
    target.vp_news_linelayout = null;
    target.top_right_frameLayout = null;
    target.top_right_ts_imageView = null;
    target.edit_layout = null;

    // Clearing target drops the reference to the activity, and marks the binding as already
    // cleared.
    this.target = null;
  }
}
