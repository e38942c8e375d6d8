/*
 * Binds the views of a CrowdFundingActivity layout to the activity's fields by resource id and
 * clears them again in unbind, in the Butter Knife binder form. It attaches no listeners, so it
 * keeps no views of its own. Only the target reference records whether it is still bound.
 */
package cn.lantelio.module.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.IconfontTextView;

/** @noinspection ALL*/
public class CrowdFundingActivity_ViewBinding<T extends CrowdFundingActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null value to reject a repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is absent from
   * source or the view cannot be cast to the field's type. Fields assigned before such a failure
   * stay set.
   */
  @UiThread
  public CrowdFundingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.itvToolBarBack = Utils.findRequiredViewAsType(source, R.id.itvToolBarBack, "field 'itvToolBarBack'", IconfontTextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    // Named like a text view but bound as ImageView, so the layout element with id
    // top_right_textview must be an ImageView or a subclass, or the cast here fails.
    target.topRightTextview = Utils.findRequiredViewAsType(source, R.id.top_right_textview, "field 'topRightTextview'", ImageView.class);
    target.tvToolBarShopCarCount = Utils.findRequiredViewAsType(source, R.id.tvToolBarShopCarCount, "field 'tvToolBarShopCarCount'", TextView.class);
    target.rlToolBarRightLayout = Utils.findRequiredViewAsType(source, R.id.rlToolBarRightLayout, "field 'rlToolBarRightLayout'", RelativeLayout.class);
    // goods_viewpager is cast to the project's CustomViewPager, so a plain ViewPager under this id
    // would fail the cast.
    target.goodsViewpager = Utils.findRequiredViewAsType(source, R.id.goods_viewpager, "field 'goodsViewpager'", CustomViewPager.class);
    target.viewpagerPointLayout = Utils.findRequiredViewAsType(source, R.id.viewpager_point_layout, "field 'viewpagerPointLayout'", LinearLayout.class);
    target.goodsNameTextview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goodsNameTextview'", TextView.class);
    target.memberPriceTextview = Utils.findRequiredViewAsType(source, R.id.member_price_textview, "field 'memberPriceTextview'", TextView.class);
    target.marketPriceTextview = Utils.findRequiredViewAsType(source, R.id.market_price_textview, "field 'marketPriceTextview'", TextView.class);
    target.shipAddressTextview = Utils.findRequiredViewAsType(source, R.id.ship_address_textview, "field 'shipAddressTextview'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressbarHintTextview = Utils.findRequiredViewAsType(source, R.id.progressbar_hint_textview, "field 'progressbarHintTextview'", TextView.class);
    target.selectGoodsCountTextview = Utils.findRequiredViewAsType(source, R.id.select_goods_count_textview, "field 'selectGoodsCountTextview'", TextView.class);
    target.selectGoodsCountLayout = Utils.findRequiredViewAsType(source, R.id.select_goods_count_layout, "field 'selectGoodsCountLayout'", RelativeLayout.class);
    target.goodsDetailsCheckBtn = Utils.findRequiredViewAsType(source, R.id.goods_details_check_btn, "field 'goodsDetailsCheckBtn'", RadioButton.class);
    target.goodsPropertyCheckBtn = Utils.findRequiredViewAsType(source, R.id.goods_property_check_btn, "field 'goodsPropertyCheckBtn'", RadioButton.class);
    target.goodsDetailsCheckRadiogroup = Utils.findRequiredViewAsType(source, R.id.goods_details_check_radiogroup, "field 'goodsDetailsCheckRadiogroup'", RadioGroup.class);
    target.goodsDetailsCheckContainer = Utils.findRequiredViewAsType(source, R.id.goods_details_check_container, "field 'goodsDetailsCheckContainer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    target.collectionTextview = Utils.findRequiredViewAsType(source, R.id.collection_textview, "field 'collectionTextview'", IconfontTextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    target.buyLayout = Utils.findRequiredViewAsType(source, R.id.buy_layout, "field 'buyLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.crowdfundingLayout = Utils.findRequiredViewAsType(source, R.id.crowdfunding_layout, "field 'crowdfundingLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the activity outlive its views without holding them. Fields
    // read after this point are null.
    target.itvToolBarBack = null;
    target.tvTopTitle = null;
    target.topRightTextview = null;
    target.tvToolBarShopCarCount = null;
    target.rlToolBarRightLayout = null;
    target.goodsViewpager = null;
    target.viewpagerPointLayout = null;
    target.goodsNameTextview = null;
    target.memberPriceTextview = null;
    target.marketPriceTextview = null;
    target.shipAddressTextview = null;
    target.progressBar = null;
    target.progressbarHintTextview = null;
    target.selectGoodsCountTextview = null;
    target.selectGoodsCountLayout = null;
    target.goodsDetailsCheckBtn = null;
    target.goodsPropertyCheckBtn = null;
    target.goodsDetailsCheckRadiogroup = null;
    target.goodsDetailsCheckContainer = null;
    target.scrollView = null;
    target.shareLayout = null;
    target.collectionTextview = null;
    target.collectLayout = null;
    target.buyLayout = null;
    target.contentLayout = null;
    target.crowdfundingLayout = null;

    // Cleared last so the null check above rejects later calls.
    this.target = null;
  }
}
