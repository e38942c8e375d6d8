/*
 * Wires the views of a StockpileGoodsActivity layout to the activity's fields and click handler,
 * and undoes that wiring. The constructor finds each view by id under the given root, casts it to
 * the field's type and stores it on the target. Ten of those views also get a debounced click
 * listener that forwards to target.onClick, and the binding keeps each of them in its own field.
 * unbind nulls every bound field on the target, removes the ten listeners and drops its reference
 * to the target, so a second call fails.
 */
package cn.lantelio.module.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.DeleteTextViewSingle;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.datepicker.CalendarView;

/**
 * T is the activity type being bound; the binding holds it only between construction and unbind.
 */
public class StockpileGoodsActivity_ViewBinding<T extends cn.lantelio.module.goods.StockpileGoodsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it to tell whether the bindings are
   * still live.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view, so unbind can detach its listener after the
   * target's own field has been nulled.
   */
  private View intvStockpileGoodsPriceSubtractView;

  private View intvStockpileGoodsPriceAddView;

  private View intvStockpileGoodsNumSubtractView;

  private View intvStockpileGoodsNumAddView;

  private View llStockpileGoodsQuotaMessageView;

  private View llStockpileGoodsAddCartView;

  private View tvStockpileGoodsBuyNowView;

  private View rlStockpileShopCartView;

  private View llShareLayoutView;

  private View leftTextViewView;

  /**
   * Must run on the UI thread, and source must be a root that contains every id looked up below; a
   * missing id or wrong view type throws, naming the field in the message, and fields after it are
   * never set.
   */
  @UiThread
  public StockpileGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same object can be cast,
    // stored and given a listener in turn.
    View view;
    // Plain fields use findRequiredViewAsType, which does lookup and cast in one call; the id
    // shopcar_count_textview and the field name differ, because matching is by id only.
    target.tvShopCarCountTextview = Utils.findRequiredViewAsType(source, R.id.shopcar_count_textview, "field 'tvShopCarCountTextview'", TextView.class);
    // CalendarView here is the app's own datepicker class, so the layout element with this id must
    // be that class or a subclass.
    target.cvStockpileGoods = Utils.findRequiredViewAsType(source, R.id.cvStockpileGoods, "field 'cvStockpileGoods'", CalendarView.class);
    target.tvStockpileGoodsBid = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsBid, "field 'tvStockpileGoodsBid'", TextView.class);
    // Clickable views are looked up untyped first; the description names both the field and method
    // 'onClick', so a failure message says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.intvStockpileGoodsPriceSubtract, "field 'intvStockpileGoodsPriceSubtract' and method 'onClick'");
    // castView then checks the type for the field assignment, while the untyped view is the one
    // that gets the listener.
    target.intvStockpileGoodsPriceSubtract = Utils.castView(view, R.id.intvStockpileGoodsPriceSubtract, "field 'intvStockpileGoodsPriceSubtract'", IconfontNewTextView.class);
    intvStockpileGoodsPriceSubtractView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched
    // and re-enabled on the main thread; its flag is shared by all such listeners, so a quick tap
    // on another bound button is dropped too. The clicked view is passed on so target.onClick can
    // tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price edit field gets no listener; only the views fetched through findRequiredView in
    // this constructor receive one.
    target.etStockpileGoodsPrice = Utils.findRequiredViewAsType(source, R.id.etStockpileGoodsPrice, "field 'etStockpileGoodsPrice'", EditText.class);
    target.llStockpileGoodsPriceLayout = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsPriceLayout, "field 'llStockpileGoodsPriceLayout'", LinearLayout.class);
    // Price add and subtract share the one onClick handler, as do all ten clickable views bound
    // here.
    view = Utils.findRequiredView(source, R.id.intvStockpileGoodsPriceAdd, "field 'intvStockpileGoodsPriceAdd' and method 'onClick'");
    target.intvStockpileGoodsPriceAdd = Utils.castView(view, R.id.intvStockpileGoodsPriceAdd, "field 'intvStockpileGoodsPriceAdd'", IconfontNewTextView.class);
    intvStockpileGoodsPriceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llStockpileGoodsBuyCountLayout = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsBuyCountLayout, "field 'llStockpileGoodsBuyCountLayout'", LinearLayout.class);
    target.tvStockpileGoodsAccountPrice = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsAccountPrice, "field 'tvStockpileGoodsAccountPrice'", TextView.class);
    // DeleteTextViewSingle is a custom view type; a layout element of another class under this id
    // makes the cast throw.
    target.dtvsStockpileGoodsDaoGouJin = Utils.findRequiredViewAsType(source, R.id.dtvsStockpileGoodsDaoGouJin, "field 'dtvsStockpileGoodsDaoGouJin'", DeleteTextViewSingle.class);
    target.tvStockpileGoodsDaoGouJin1 = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsDaoGouJin1, "field 'tvStockpileGoodsDaoGouJin1'", TextView.class);
    target.llStockpileGoodsJieSuanJia = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsJieSuanJia, "field 'llStockpileGoodsJieSuanJia'", LinearLayout.class);
    // The quantity subtract and add buttons follow the same lookup, cast, store and listen steps
    // as the price buttons.
    view = Utils.findRequiredView(source, R.id.intvStockpileGoodsNumSubtract, "field 'intvStockpileGoodsNumSubtract' and method 'onClick'");
    target.intvStockpileGoodsNumSubtract = Utils.castView(view, R.id.intvStockpileGoodsNumSubtract, "field 'intvStockpileGoodsNumSubtract'", IconfontNewTextView.class);
    intvStockpileGoodsNumSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the price field, the quantity edit field is bound without a listener.
    target.etStockpileGoodsNum = Utils.findRequiredViewAsType(source, R.id.etStockpileGoodsNum, "field 'etStockpileGoodsNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.intvStockpileGoodsNumAdd, "field 'intvStockpileGoodsNumAdd' and method 'onClick'");
    target.intvStockpileGoodsNumAdd = Utils.castView(view, R.id.intvStockpileGoodsNumAdd, "field 'intvStockpileGoodsNumAdd'", IconfontNewTextView.class);
    intvStockpileGoodsNumAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This run of labels and layouts is display-only: bound to fields, given no listener and not
    // kept in the binding's own fields.
    target.tvStockpileGoodsSurplusNum = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsSurplusNum, "field 'tvStockpileGoodsSurplusNum'", TextView.class);
    target.llStockpileGoodsCountLayout = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsCountLayout, "field 'llStockpileGoodsCountLayout'", LinearLayout.class);
    target.tvStockpileGoodsBidMatch = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsBidMatch, "field 'tvStockpileGoodsBidMatch'", TextView.class);
    target.tvStockpileGoodsBidMatchNum = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsBidMatchNum, "field 'tvStockpileGoodsBidMatchNum'", TextView.class);
    target.tvStockpileGoodsStock = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsStock, "field 'tvStockpileGoodsStock'", TextView.class);
    target.tvStockpileGoodsStockNum = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsStockNum, "field 'tvStockpileGoodsStockNum'", TextView.class);
    target.llStockpileGoodsMatchLayout = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsMatchLayout, "field 'llStockpileGoodsMatchLayout'", LinearLayout.class);
    target.tvStockpileGoodsTangFu = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsTangFu, "field 'tvStockpileGoodsTangFu'", TextView.class);
    target.tvStockpileGoodsDaoGoujin2 = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsDaoGoujin2, "field 'tvStockpileGoodsDaoGoujin2'", TextView.class);
    target.tvStockpileGoodsSelected = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsSelected, "field 'tvStockpileGoodsSelected'", TextView.class);
    target.tvStockpileGoodsGoodsInfo = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsGoodsInfo, "field 'tvStockpileGoodsGoodsInfo'", TextView.class);
    target.rlStockpileGoodsSelected = Utils.findRequiredViewAsType(source, R.id.rlStockpileGoodsSelected, "field 'rlStockpileGoodsSelected'", RelativeLayout.class);
    target.tvStockpileGoodsSendAddress = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsSendAddress, "field 'tvStockpileGoodsSendAddress'", TextView.class);
    target.tvStockpileGoodsQuotaInfo = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsQuotaInfo, "field 'tvStockpileGoodsQuotaInfo'", TextView.class);
    target.tvStockpileGoodsQuotaDetail = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsQuotaDetail, "field 'tvStockpileGoodsQuotaDetail'", TextView.class);
    // A layout can be clickable as well as a button; this quota message row goes to the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.llStockpileGoodsQuotaMessage, "field 'llStockpileGoodsQuotaMessage' and method 'onClick'");
    target.llStockpileGoodsQuotaMessage = Utils.castView(view, R.id.llStockpileGoodsQuotaMessage, "field 'llStockpileGoodsQuotaMessage'", LinearLayout.class);
    llStockpileGoodsQuotaMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add-to-cart label is a plain field; the clickable add-to-cart element is the separate
    // llStockpileGoodsAddCart view bound next.
    target.svStockpileGoods = Utils.findRequiredViewAsType(source, R.id.svStockpileGoods, "field 'svStockpileGoods'", ScrollView.class);
    target.tvStockpileGoodsAddCart = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsAddCart, "field 'tvStockpileGoodsAddCart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llStockpileGoodsAddCart, "field 'llStockpileGoodsAddCart' and method 'onClick'");
    target.llStockpileGoodsAddCart = Utils.castView(view, R.id.llStockpileGoodsAddCart, "field 'llStockpileGoodsAddCart'", LinearLayout.class);
    llStockpileGoodsAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Buy-now is a TextView made clickable, so its listener sits on the text view itself.
    view = Utils.findRequiredView(source, R.id.tvStockpileGoodsBuyNow, "field 'tvStockpileGoodsBuyNow' and method 'onClick'");
    target.tvStockpileGoodsBuyNow = Utils.castView(view, R.id.tvStockpileGoodsBuyNow, "field 'tvStockpileGoodsBuyNow'", TextView.class);
    tvStockpileGoodsBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These empty-state and loading views are plain fields with no listener.
    target.llStockpileGoodsBottomLayout = Utils.findRequiredViewAsType(source, R.id.llStockpileGoodsBottomLayout, "field 'llStockpileGoodsBottomLayout'", LinearLayout.class);
    target.intvStockpileGoodsEmpty = Utils.findRequiredViewAsType(source, R.id.intvStockpileGoodsEmpty, "field 'intvStockpileGoodsEmpty'", IconfontNewTextView.class);
    target.tvStockpileGoodsEmpty = Utils.findRequiredViewAsType(source, R.id.tvStockpileGoodsEmpty, "field 'tvStockpileGoodsEmpty'", TextView.class);
    target.rlStockpileGoodsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rlStockpileGoodsEmptyLayout, "field 'rlStockpileGoodsEmptyLayout'", RelativeLayout.class);
    target.rlStockpileGoodsLoadView = Utils.findRequiredViewAsType(source, R.id.rlStockpileGoodsLoadView, "field 'rlStockpileGoodsLoadView'", RelativeLayout.class);
    target.commodityLayout = Utils.findRequiredViewAsType(source, R.id.commodity_layout, "field 'commodityLayout'", RelativeLayout.class);
    // The shop-cart entry is a RelativeLayout given the shared onClick.
    view = Utils.findRequiredView(source, R.id.rlStockpileShopCart, "field 'rlStockpileShopCart' and method 'onClick'");
    target.rlStockpileShopCart = Utils.castView(view, R.id.rlStockpileShopCart, "field 'rlStockpileShopCart'", RelativeLayout.class);
    rlStockpileShopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id ll_stockpileGoods_share and the field llShareLayout have different names, so their
    // pairing exists only in this binding.
    view = Utils.findRequiredView(source, R.id.ll_stockpileGoods_share, "field 'llShareLayout' and method 'onClick'");
    target.llShareLayout = Utils.castView(view, R.id.ll_stockpileGoods_share, "field 'llShareLayout'", LinearLayout.class);
    llShareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left text view bound next is an IconfontTextView, not the IconfontNewTextView used by
    // the price and quantity buttons.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.top_title_textview, "field 'titleTextView'", TextView.class);
    // The id top_left_textivew is used exactly as it stands and must match the layout resource
    // name.
    view = Utils.findRequiredView(source, R.id.top_left_textivew, "field 'leftTextView' and method 'onClick'");
    target.leftTextView = Utils.castView(view, R.id.top_left_textivew, "field 'leftTextView'", IconfontTextView.class);
    leftTextViewView = view;
    // Last of the ten listeners; each one has a matching reset in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the check; the instance field is cleared only after all the other
    // work is done.
    T target = this.target;
    // Because target becomes null only at the very end, a second call throws here instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the views be collected while the activity object lives on;
    // activity code that runs after unbind sees nulls.
    target.tvShopCarCountTextview = null;
    target.cvStockpileGoods = null;
    target.tvStockpileGoodsBid = null;
    target.intvStockpileGoodsPriceSubtract = null;
    target.etStockpileGoodsPrice = null;
    target.llStockpileGoodsPriceLayout = null;
    target.intvStockpileGoodsPriceAdd = null;
    target.llStockpileGoodsBuyCountLayout = null;
    target.tvStockpileGoodsAccountPrice = null;
    target.dtvsStockpileGoodsDaoGouJin = null;
    target.tvStockpileGoodsDaoGouJin1 = null;
    target.llStockpileGoodsJieSuanJia = null;
    target.intvStockpileGoodsNumSubtract = null;
    target.etStockpileGoodsNum = null;
    target.intvStockpileGoodsNumAdd = null;
    target.tvStockpileGoodsSurplusNum = null;
    target.llStockpileGoodsCountLayout = null;
    target.tvStockpileGoodsBidMatch = null;
    target.tvStockpileGoodsBidMatchNum = null;
    target.tvStockpileGoodsStock = null;
    target.tvStockpileGoodsStockNum = null;
    target.llStockpileGoodsMatchLayout = null;
    target.tvStockpileGoodsTangFu = null;
    target.tvStockpileGoodsDaoGoujin2 = null;
    target.tvStockpileGoodsSelected = null;
    target.tvStockpileGoodsGoodsInfo = null;
    target.rlStockpileGoodsSelected = null;
    target.tvStockpileGoodsSendAddress = null;
    target.tvStockpileGoodsQuotaInfo = null;
    target.tvStockpileGoodsQuotaDetail = null;
    target.llStockpileGoodsQuotaMessage = null;
    target.svStockpileGoods = null;
    target.tvStockpileGoodsAddCart = null;
    target.llStockpileGoodsAddCart = null;
    target.tvStockpileGoodsBuyNow = null;
    target.llStockpileGoodsBottomLayout = null;
    target.intvStockpileGoodsEmpty = null;
    target.tvStockpileGoodsEmpty = null;
    target.rlStockpileGoodsEmptyLayout = null;
    target.rlStockpileGoodsLoadView = null;
    target.commodityLayout = null;
    target.rlStockpileShopCart = null;
    target.llShareLayout = null;
    target.titleTextView = null;
    target.leftTextView = null;

    // Each clickable view drops its listener, whose anonymous class holds the target, and then the
    // stored reference is cleared; all ten are non-null here because the constructor either set
    // them all or threw.
    intvStockpileGoodsPriceSubtractView.setOnClickListener(null);
    intvStockpileGoodsPriceSubtractView = null;
    intvStockpileGoodsPriceAddView.setOnClickListener(null);
    intvStockpileGoodsPriceAddView = null;
    intvStockpileGoodsNumSubtractView.setOnClickListener(null);
    intvStockpileGoodsNumSubtractView = null;
    intvStockpileGoodsNumAddView.setOnClickListener(null);
    intvStockpileGoodsNumAddView = null;
    llStockpileGoodsQuotaMessageView.setOnClickListener(null);
    llStockpileGoodsQuotaMessageView = null;
    llStockpileGoodsAddCartView.setOnClickListener(null);
    llStockpileGoodsAddCartView = null;
    tvStockpileGoodsBuyNowView.setOnClickListener(null);
    tvStockpileGoodsBuyNowView = null;
    rlStockpileShopCartView.setOnClickListener(null);
    rlStockpileShopCartView = null;
    llShareLayoutView.setOnClickListener(null);
    llShareLayoutView = null;
    leftTextViewView.setOnClickListener(null);
    leftTextViewView = null;

    // Cleared last, so the check at the top of unbind fires on any later call.
    this.target = null;
  }
}
