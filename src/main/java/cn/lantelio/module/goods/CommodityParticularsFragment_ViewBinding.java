/*
 * Binds a CommodityParticularsFragment to the views of an inflated layout and later releases them,
 * in the Butter Knife binder form. The constructor looks up each view by resource id under the
 * given root, casts it to the field's declared type and stores it straight into the target's
 * fields, so those fields must be reachable from this package and typed to match. Four of the
 * views also get a click listener that forwards to target.onClick, and the binder keeps its own
 * reference to each of them so unbind can detach those listeners. unbind may run only once;
 * afterwards the target's view fields and the binder's own references are all null.
 */
package cn.lantelio.module.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.MyScrollViewOne;
import cn.lantelio.view.MyScrollViewTwo;
import cn.lantelio.view.PullUpToLoadMore;
import cn.lantelio.view.ScrollGridView;

import com.melnykov.fab.FloatingActionButton;

/** @noinspection ALL*/
public class CommodityParticularsFragment_ViewBinding<T extends CommodityParticularsFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that it has already run.
   */
  protected T target;

  /**
   * These four fields hold the binder's own copies of the clickable views. unbind nulls the
   * target's fields first and then still needs these copies to remove the listeners.
   */
  private View tvComParAssessReadAllAssessesView;

  private View rlComParAssessHasNoAssessView;

  private View tvComParOpenMemberView;

  private View ivComParToTopView;

  /**
   * Must run on the UI thread with a source that contains every id listed here. The first missing
   * id or wrong-typed view makes Butter Knife's Utils throw IllegalStateException, and the fields
   * assigned before it stay set. target is final because the anonymous click listeners capture it.
   */
  @UiThread
  public CommodityParticularsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each description string only feeds Butter Knife's error message, naming the field that could
    // not be found or cast.
    target.cvpComParParticulars = Utils.findRequiredViewAsType(source, R.id.cvpComParParticulars, "field 'cvpComParParticulars'", CustomViewPager.class);
    target.llComParVPPointLayout = Utils.findRequiredViewAsType(source, R.id.llComParVPPointLayout, "field 'llComParVPPointLayout'", LinearLayout.class);
    target.rlComParTopViewPager = Utils.findRequiredViewAsType(source, R.id.rlComParTopViewPager, "field 'rlComParTopViewPager'", RelativeLayout.class);
    target.tvComParName = Utils.findRequiredViewAsType(source, R.id.tvComParName, "field 'tvComParName'", TextView.class);
    target.ivComParVipIcon = Utils.findRequiredViewAsType(source, R.id.ivComParVipIcon, "field 'ivComParVipIcon'", ImageView.class);
    target.tvComParVipPrice = Utils.findRequiredViewAsType(source, R.id.tvComParVipPrice, "field 'tvComParVipPrice'", TextView.class);
    target.tvComParTaxAmount = Utils.findRequiredViewAsType(source, R.id.tvComParTaxAmount, "field 'tvComParTaxAmount'", TextView.class);
    target.tvComParBazaarPriceTop = Utils.findRequiredViewAsType(source, R.id.tvComParBazaarPriceTop, "field 'tvComParBazaarPriceTop'", TextView.class);
    target.tvComParPlatformPrice = Utils.findRequiredViewAsType(source, R.id.tvComParPlatformPrice, "field 'tvComParPlatformPrice'", TextView.class);
    target.tvComParBazaarPriceBottom = Utils.findRequiredViewAsType(source, R.id.tvComParBazaarPriceBottom, "field 'tvComParBazaarPriceBottom'", TextView.class);
    target.llComParPlatformLayout = Utils.findRequiredViewAsType(source, R.id.llComParPlatformLayout, "field 'llComParPlatformLayout'", LinearLayout.class);
    target.tvComParVipPriceMid = Utils.findRequiredViewAsType(source, R.id.tvComParVipPriceMid, "field 'tvComParVipPriceMid'", TextView.class);
    target.tvComParTaxSave = Utils.findRequiredViewAsType(source, R.id.tvComParTaxSave, "field 'tvComParTaxSave'", TextView.class);
    target.rlComParVipLayout = Utils.findRequiredViewAsType(source, R.id.rlComParVipLayout, "field 'rlComParVipLayout'", RelativeLayout.class);
    target.tvComParJinKouTax = Utils.findRequiredViewAsType(source, R.id.tvComParJinKouTax, "field 'tvComParJinKouTax'", TextView.class);
    target.tvComParTaxView = Utils.findRequiredViewAsType(source, R.id.tvComParTaxView, "field 'tvComParTaxView'", TextView.class);
    target.rlComParTaxLayout = Utils.findRequiredViewAsType(source, R.id.rlComParTaxLayout, "field 'rlComParTaxLayout'", RelativeLayout.class);
    target.sgvComParBaoYou = Utils.findRequiredViewAsType(source, R.id.sgvComParBaoYou, "field 'sgvComParBaoYou'", ScrollGridView.class);
    target.llComParBaoYouLayout = Utils.findRequiredViewAsType(source, R.id.llComParBaoYouLayout, "field 'llComParBaoYouLayout'", LinearLayout.class);
    // Bound with findRequiredView rather than the typed variant, so no cast is done and any View
    // with this id is accepted; the target field must accept a plain View.
    target.lineComPar = Utils.findRequiredView(source, R.id.lineComPar, "field 'lineComPar'");
    target.lineComParSelected = Utils.findRequiredView(source, R.id.lineComParSelected, "field 'lineComParSelected'");
    target.lineComParTaxTop = Utils.findRequiredView(source, R.id.lineComParTaxTop, "field 'lineComParTaxTop'");
    target.tvComParYouHuiLableOne = Utils.findRequiredViewAsType(source, R.id.tvComParYouHuiLableOne, "field 'tvComParYouHuiLableOne'", TextView.class);
    target.tvComParYouHuiNameOne = Utils.findRequiredViewAsType(source, R.id.tvComParYouHuiNameOne, "field 'tvComParYouHuiNameOne'", TextView.class);
    target.llComParYouHuiOne = Utils.findRequiredViewAsType(source, R.id.llComParYouHuiOne, "field 'llComParYouHuiOne'", LinearLayout.class);
    target.tvYouHuiLableTwo = Utils.findRequiredViewAsType(source, R.id.tvYouHuiLableTwo, "field 'tvYouHuiLableTwo'", TextView.class);
    target.tvComParYouHuiNameTwo = Utils.findRequiredViewAsType(source, R.id.tvComParYouHuiNameTwo, "field 'tvComParYouHuiNameTwo'", TextView.class);
    // The field name and the resource id differ here (tv_comPar_pullScrollInfo). Renaming one does
    // not rename the other, so the layout and this lookup must be changed together.
    target.tvComParScrollInfo = Utils.findRequiredViewAsType(source, R.id.tv_comPar_pullScrollInfo, "field 'tvComParScrollInfo'", TextView.class);
    target.llComParYouHuiTwo = Utils.findRequiredViewAsType(source, R.id.llComParYouHuiTwo, "field 'llComParYouHuiTwo'", LinearLayout.class);
    target.itvComParMore = Utils.findRequiredViewAsType(source, R.id.itvComParMore, "field 'itvComParMore'", IconfontTextView.class);
    target.llComParCuXiaoLayout = Utils.findRequiredViewAsType(source, R.id.llComParCuXiaoLayout, "field 'llComParCuXiaoLayout'", LinearLayout.class);
    target.itvComParTo = Utils.findRequiredViewAsType(source, R.id.itvComParTo, "field 'itvComParTo'", IconfontTextView.class);
    target.tvComParSelected = Utils.findRequiredViewAsType(source, R.id.tvComParSelected, "field 'tvComParSelected'", TextView.class);
    target.rlComParSelectedLayout = Utils.findRequiredViewAsType(source, R.id.rlComParSelectedLayout, "field 'rlComParSelectedLayout'", RelativeLayout.class);
    target.tvComParShipAddress = Utils.findRequiredViewAsType(source, R.id.tvComParShipAddress, "field 'tvComParShipAddress'", TextView.class);
    target.tvComParAssessAmount = Utils.findRequiredViewAsType(source, R.id.tvComParAssessAmount, "field 'tvComParAssessAmount'", TextView.class);
    target.tvComParHaoPingPercent = Utils.findRequiredViewAsType(source, R.id.tvComParHaoPingPercent, "field 'tvComParHaoPingPercent'", TextView.class);
    target.sdvComParAssessHeader = Utils.findRequiredViewAsType(source, R.id.sdvComParAssessHeader, "field 'sdvComParAssessHeader'", ImageView.class);
    target.tvComParAssessUserName = Utils.findRequiredViewAsType(source, R.id.tvComParAssessUserName, "field 'tvComParAssessUserName'", TextView.class);
    target.tvComParAssessDate = Utils.findRequiredViewAsType(source, R.id.tvComParAssessDate, "field 'tvComParAssessDate'", TextView.class);
    target.rbComParAssessRating = Utils.findRequiredViewAsType(source, R.id.rbComParAssessRating, "field 'rbComParAssessRating'", RatingBar.class);
    target.tvComParAssessContent = Utils.findRequiredViewAsType(source, R.id.tvComParAssessContent, "field 'tvComParAssessContent'", TextView.class);
    target.rvComParAssessImgList = Utils.findRequiredViewAsType(source, R.id.rvComParAssessImgList, "field 'rvComParAssessImgList'", RecyclerView.class);
    target.tvComParAssessSelected = Utils.findRequiredViewAsType(source, R.id.tvComParAssessSelected, "field 'tvComParAssessSelected'", TextView.class);
    // For views that also get a click handler, the lookup is split. findRequiredView runs first
    // and castView follows, so the untyped reference can be saved and given a listener.
    View view = Utils.findRequiredView(source, R.id.tvComParAssessReadAllAssesses, "field 'tvComParAssessReadAllAssesses' and method 'onClick'");
    target.tvComParAssessReadAllAssesses = Utils.castView(view, R.id.tvComParAssessReadAllAssesses, "field 'tvComParAssessReadAllAssesses'", TextView.class);
    tvComParAssessReadAllAssessesView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
    // main thread has run. A fast double tap therefore reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views route to the same target.onClick, which receives the clicked
        // view; telling them apart is left to that method.
        target.onClick(p0);
      }
    });
    target.llComParHasAssess = Utils.findRequiredViewAsType(source, R.id.llComParHasAssess, "field 'llComParHasAssess'", LinearLayout.class);
    // The local variable view is reused for each clickable view. Its value is copied into a binder
    // field before it is overwritten.
    view = Utils.findRequiredView(source, R.id.rlComParAssessHasNoAssess, "field 'rlComParAssessHasNoAssess' and method 'onClick'");
    target.rlComParAssessHasNoAssess = Utils.castView(view, R.id.rlComParAssessHasNoAssess, "field 'rlComParAssessHasNoAssess'", RelativeLayout.class);
    rlComParAssessHasNoAssessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llComParProperty = Utils.findRequiredViewAsType(source, R.id.llComParProperty, "field 'llComParProperty'", LinearLayout.class);
    target.msvComParOne = Utils.findRequiredViewAsType(source, R.id.msvComParOne, "field 'msvComParOne'", MyScrollViewOne.class);
    target.msvtComParTwo = Utils.findRequiredViewAsType(source, R.id.msvtComParTwo, "field 'msvtComParTwo'", MyScrollViewTwo.class);
    target.llComParTwo = Utils.findRequiredViewAsType(source, R.id.llComParTwo, "field 'llComParTwo'", LinearLayout.class);
    target.putlmComPar = Utils.findRequiredViewAsType(source, R.id.putlmComPar, "field 'putlmComPar'", PullUpToLoadMore.class);
    target.rlComParRoot = Utils.findRequiredViewAsType(source, R.id.rlComParRoot, "field 'rlComParRoot'", RelativeLayout.class);
    target.lineFeatureDescribe = Utils.findRequiredView(source, R.id.lineFeatureDescribe, "field 'lineFeatureDescribe'");
    target.tvComParFeatureDescribe = Utils.findRequiredViewAsType(source, R.id.tvComParFeatureDescribe, "field 'tvComParFeatureDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvComParOpenMember, "field 'tvComParOpenMember' and method 'onClick'");
    target.tvComParOpenMember = Utils.castView(view, R.id.tvComParOpenMember, "field 'tvComParOpenMember'", TextView.class);
    tvComParOpenMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivComParIsCanSalesReturnIn7Days = Utils.findRequiredViewAsType(source, R.id.ivComParIsCanSalesReturnIn7Days, "field 'ivComParIsCanSalesReturnIn7Days'", ImageView.class);
    target.tvComParIsCanSalesReturnIn7Days = Utils.findRequiredViewAsType(source, R.id.tvComParIsCanSalesReturnIn7Days, "field 'tvComParIsCanSalesReturnIn7Days'", TextView.class);
    // Bound only as ViewGroup, so any container type in the layout with this id passes the cast.
    target.linDetails = Utils.findRequiredViewAsType(source, R.id.linDetails, "field 'linDetails'", ViewGroup.class);
    target.tlProperCheckData = Utils.findRequiredViewAsType(source, R.id.tlProperCheckData, "field 'tlProperCheckData'", TableLayout.class);
    // The id fab_goodsDetail differs in spelling from the field name, so both must be kept in step
    // when either changes.
    target.fabGoodsDetail = Utils.findRequiredViewAsType(source, R.id.fab_goodsDetail, "field 'fabGoodsDetail'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.ivComParToTop, "field 'ivComParToTop' and method 'onClick'");
    target.ivComParToTop = Utils.castView(view, R.id.ivComParToTop, "field 'ivComParToTop'", ImageView.class);
    ivComParToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goods_detail_kefu_button = Utils.findRequiredViewAsType(source, R.id.goods_detail_kefu_button, "field 'goods_detail_kefu_button'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here instead of reaching the already-nulled listener views below
    // and throwing NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields lets the view hierarchy be collected while the fragment
    // itself lives on. Fragment code that reads these fields after unbind will see null.
    target.cvpComParParticulars = null;
    target.llComParVPPointLayout = null;
    target.rlComParTopViewPager = null;
    target.tvComParName = null;
    target.ivComParVipIcon = null;
    target.tvComParVipPrice = null;
    target.tvComParTaxAmount = null;
    target.tvComParBazaarPriceTop = null;
    target.tvComParPlatformPrice = null;
    target.tvComParBazaarPriceBottom = null;
    target.llComParPlatformLayout = null;
    target.tvComParVipPriceMid = null;
    target.tvComParTaxSave = null;
    target.rlComParVipLayout = null;
    target.tvComParJinKouTax = null;
    target.tvComParTaxView = null;
    target.rlComParTaxLayout = null;
    target.sgvComParBaoYou = null;
    target.llComParBaoYouLayout = null;
    target.lineComPar = null;
    target.lineComParSelected = null;
    target.lineComParTaxTop = null;
    target.tvComParYouHuiLableOne = null;
    target.tvComParYouHuiNameOne = null;
    target.llComParYouHuiOne = null;
    target.tvYouHuiLableTwo = null;
    target.tvComParYouHuiNameTwo = null;
    target.tvComParScrollInfo = null;
    target.llComParYouHuiTwo = null;
    target.itvComParMore = null;
    target.llComParCuXiaoLayout = null;
    target.itvComParTo = null;
    target.tvComParSelected = null;
    target.rlComParSelectedLayout = null;
    target.tvComParShipAddress = null;
    target.tvComParAssessAmount = null;
    target.tvComParHaoPingPercent = null;
    target.sdvComParAssessHeader = null;
    target.tvComParAssessUserName = null;
    target.tvComParAssessDate = null;
    target.rbComParAssessRating = null;
    target.tvComParAssessContent = null;
    target.rvComParAssessImgList = null;
    target.tvComParAssessSelected = null;
    target.tvComParAssessReadAllAssesses = null;
    target.llComParHasAssess = null;
    target.rlComParAssessHasNoAssess = null;
    target.llComParProperty = null;
    target.msvComParOne = null;
    target.msvtComParTwo = null;
    target.llComParTwo = null;
    target.putlmComPar = null;
    target.rlComParRoot = null;
    target.lineFeatureDescribe = null;
    target.tvComParFeatureDescribe = null;
    target.tvComParOpenMember = null;
    target.ivComParIsCanSalesReturnIn7Days = null;
    target.tvComParIsCanSalesReturnIn7Days = null;
    target.linDetails = null;
    target.tlProperCheckData = null;
    target.fabGoodsDetail = null;
    target.ivComParToTop = null;
    target.goods_detail_kefu_button = null;

    // Each listener holds the target through its captured reference, so the listeners are detached
    // from the views before the binder drops its own references.
    tvComParAssessReadAllAssessesView.setOnClickListener(null);
    tvComParAssessReadAllAssessesView = null;
    rlComParAssessHasNoAssessView.setOnClickListener(null);
    rlComParAssessHasNoAssessView = null;
    tvComParOpenMemberView.setOnClickListener(null);
    tvComParOpenMemberView = null;
    ivComParToTopView.setOnClickListener(null);
    ivComParToTopView = null;

    // Cleared last; once it is null, any further unbind call throws at the check above.
    this.target = null;
  }
}
