/*
 * Binds views from a layout to fields of the target activity and sends clicks on six of those
 * views to the target's single onClick method. The constructor looks up each view in the source
 * view by resource id and casts it to the field's type; the quoted text names the field, and also
 * the method for clickable views, so a lookup failure says what was expected. The six clickable
 * views are also kept in private fields here, so unbind can detach their listeners. The
 * constructor runs once, and unbind may then be called once.
 */
package cn.lantelio.module.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.MyViewPager;

public class CommodityParticularsActivity_ViewBinding<T extends CommodityParticularsActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared, which unbind
   * checks.
   */
  protected T target;

  /**
   * Each of these six fields keeps a view that got a click listener, so unbind can remove the
   * listener without looking the view up again.
   */
  private View llComParACollectView;

  private View btComParAAddCartView;

  private View btComParABuyNowView;

  private View btComParAPreSellView;

  private View itvComParABackView;

  private View llComParAShopCartView;

  /**
   * Must run on the UI thread. Fields are assigned in layout-lookup order, and the constructor
   * stops at the first view that fails, leaving any later fields unset.
   */
  @UiThread
  public CommodityParticularsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws rather than returning null when the id is absent from source or the view is not a
    // MyViewPager.
    target.mvpComParAContent = Utils.findRequiredViewAsType(source, R.id.mvpComParAContent, "field 'mvpComParAContent'", MyViewPager.class);
    target.llComParAShare = Utils.findRequiredViewAsType(source, R.id.llComParAShare, "field 'llComParAShare'", LinearLayout.class);
    target.itvComParACollect = Utils.findRequiredViewAsType(source, R.id.itvComParACollect, "field 'itvComParACollect'", IconfontTextView.class);
    // Clickable views are found as a plain View first, so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.llComParACollect, "field 'llComParACollect' and method 'onClick'");
    target.llComParACollect = Utils.castView(view, R.id.llComParACollect, "field 'llComParACollect'", LinearLayout.class);
    llComParACollectView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view on, so the
    // target's onClick must tell views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the collect view: cast, remember, then attach a listener that forwards to
    // onClick.
    view = Utils.findRequiredView(source, R.id.btComParAAddCart, "field 'btComParAAddCart' and method 'onClick'");
    target.btComParAAddCart = Utils.castView(view, R.id.btComParAAddCart, "field 'btComParAAddCart'", Button.class);
    btComParAAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btComParABuyNow, "field 'btComParABuyNow' and method 'onClick'");
    target.btComParABuyNow = Utils.castView(view, R.id.btComParABuyNow, "field 'btComParABuyNow'", Button.class);
    btComParABuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btComParAPreSell, "field 'btComParAPreSell' and method 'onClick'");
    target.btComParAPreSell = Utils.castView(view, R.id.btComParAPreSell, "field 'btComParAPreSell'", Button.class);
    btComParAPreSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are only cast and assigned; unbind just nulls their fields.
    target.llComParABottomLayoutChild = Utils.findRequiredViewAsType(source, R.id.llComParABottomLayoutChild, "field 'llComParABottomLayoutChild'", LinearLayout.class);
    target.llComParABottomLayout = Utils.findRequiredViewAsType(source, R.id.llComParABottomLayout, "field 'llComParABottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.itvComParABack, "field 'itvComParABack' and method 'onClick'");
    target.itvComParABack = Utils.castView(view, R.id.itvComParABack, "field 'itvComParABack'", IconfontTextView.class);
    itvComParABackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvComParAGoods = Utils.findRequiredViewAsType(source, R.id.tvComParAGoods, "field 'tvComParAGoods'", TextView.class);
    target.tvComParADetails = Utils.findRequiredViewAsType(source, R.id.tvComParADetails, "field 'tvComParADetails'", TextView.class);
    target.tvComParAAssess = Utils.findRequiredViewAsType(source, R.id.tvComParAAssess, "field 'tvComParAAssess'", TextView.class);
    target.llComParATitleButtons = Utils.findRequiredViewAsType(source, R.id.llComParATitleButtons, "field 'llComParATitleButtons'", LinearLayout.class);
    target.tvComParADetailsSingleTitle = Utils.findRequiredViewAsType(source, R.id.tvComParADetailsSingleTitle, "field 'tvComParADetailsSingleTitle'", TextView.class);
    // The shop-cart view is the sixth and last view that forwards clicks to onClick.
    view = Utils.findRequiredView(source, R.id.llComParAShopCart, "field 'llComParAShopCart' and method 'onClick'");
    target.llComParAShopCart = Utils.castView(view, R.id.llComParAShopCart, "field 'llComParAShopCart'", LinearLayout.class);
    llComParAShopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvComParAShopCartCount = Utils.findRequiredViewAsType(source, R.id.tvComParAShopCartCount, "field 'tvComParAShopCartCount'", TextView.class);
    target.rlComParATitleBar = Utils.findRequiredViewAsType(source, R.id.rlComParATitleBar, "field 'rlComParATitleBar'", RelativeLayout.class);
    target.rlComParARoot = Utils.findRequiredViewAsType(source, R.id.rlComParARoot, "field 'rlComParARoot'", RelativeLayout.class);
    target.rlComParGoodsLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rlComParGoodsLoadingLayout, "field 'rlComParGoodsLoadingLayout'", RelativeLayout.class);
    target.ivComParGoodsLoadingImg = Utils.findRequiredViewAsType(source, R.id.ivComParGoodsLoadingImg, "field 'ivComParGoodsLoadingImg'", ImageView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so the fields and listeners here are
   * cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the target is set to null at the end of a successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvpComParAContent = null;
    target.llComParAShare = null;
    target.itvComParACollect = null;
    target.llComParACollect = null;
    target.btComParAAddCart = null;
    target.btComParABuyNow = null;
    target.btComParAPreSell = null;
    target.llComParABottomLayoutChild = null;
    target.llComParABottomLayout = null;
    target.itvComParABack = null;
    target.tvComParAGoods = null;
    target.tvComParADetails = null;
    target.tvComParAAssess = null;
    target.llComParATitleButtons = null;
    target.tvComParADetailsSingleTitle = null;
    target.llComParAShopCart = null;
    target.tvComParAShopCartCount = null;
    target.rlComParATitleBar = null;
    target.rlComParARoot = null;
    target.rlComParGoodsLoadingLayout = null;
    target.ivComParGoodsLoadingImg = null;

    // Listeners are removed before the references are dropped, so a view that outlives the binding
    // no longer calls into the activity.
    llComParACollectView.setOnClickListener(null);
    llComParACollectView = null;
    btComParAAddCartView.setOnClickListener(null);
    btComParAAddCartView = null;
    btComParABuyNowView.setOnClickListener(null);
    btComParABuyNowView = null;
    btComParAPreSellView.setOnClickListener(null);
    btComParAPreSellView = null;
    itvComParABackView.setOnClickListener(null);
    itvComParABackView = null;
    llComParAShopCartView.setOnClickListener(null);
    llComParAShopCartView = null;

    // Clearing target last marks the binding as spent; any exception above leaves it set.
    this.target = null;
  }
}
