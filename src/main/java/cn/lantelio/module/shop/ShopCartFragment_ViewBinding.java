/*
 * Binds ShopCartFragment's view fields and click handlers to views in a layout, in the Butter
 * Knife style. The constructor finds each required view by id and stores it in the fragment's
 * field. For four buttons it also adds a debouncing click listener that calls a fragment method.
 * unbind() nulls those fields, detaches the four listeners, and clears target, so a second call
 * throws.
 */
package cn.lantelio.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.rv.BKRefreshView;

public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> implements Unbinder {
  /**
   * Fragment receiving the bindings; null after unbind(), which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These four views are kept only so unbind() can remove their click listeners.
   */
  private View selectAllView;

  private View goPaymentView;

  private View collectionView;

  private View deleteView;

  @UiThread
  public ShopCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the field, remembered, then
    // given its listener.
    View view;
    target.mTbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'mTbBKToolbar'", BKToolbar.class);
    target.mRvShopCartContent = Utils.findRequiredViewAsType(source, R.id.rvShopCartContent, "field 'mRvShopCartContent'", BKRefreshView.class);
    view = Utils.findRequiredView(source, R.id.rBtnSelectAll, "field 'mRBtnSelectAll' and method 'onSelectAll'");
    // castView throws if the view is not an IconfontTextView.
    target.mRBtnSelectAll = Utils.castView(view, R.id.rBtnSelectAll, "field 'mRBtnSelectAll'", IconfontTextView.class);
    selectAllView = view;
    // Extra clicks arriving before the listener re-enables itself on the main thread are ignored,
    // so a quick double tap calls onSelectAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll();
      }
    });
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tvSelectAll, "field 'mTvSelectAll'", TextView.class);
    target.mLlChoice = Utils.findRequiredViewAsType(source, R.id.llChoice, "field 'mLlChoice'", LinearLayout.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'mTvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGoPayment, "field 'mBtnGoPayment' and method 'onGoPayment'");
    target.mBtnGoPayment = Utils.castView(view, R.id.btnGoPayment, "field 'mBtnGoPayment'", Button.class);
    goPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoPayment();
      }
    });
    target.mLlBottomNormal = Utils.findRequiredViewAsType(source, R.id.llBottomNormal, "field 'mLlBottomNormal'", LinearLayout.class);
    // The collection and delete buttons follow the same four steps.
    view = Utils.findRequiredView(source, R.id.btnCollection, "field 'mBtnCollection' and method 'onCollection'");
    target.mBtnCollection = Utils.castView(view, R.id.btnCollection, "field 'mBtnCollection'", Button.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'mBtnDelete' and method 'onDelete'");
    target.mBtnDelete = Utils.castView(view, R.id.btnDelete, "field 'mBtnDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.mLlBottomEdit = Utils.findRequiredViewAsType(source, R.id.llBottomEdit, "field 'mLlBottomEdit'", LinearLayout.class);
    target.mLlLoadDataView = Utils.findRequiredViewAsType(source, R.id.llLoadDataView, "field 'mLlLoadDataView'", LinearLayout.class);
    target.mLlBottomLayout = Utils.findRequiredViewAsType(source, R.id.llBottomLayout, "field 'mLlBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTbBKToolbar = null;
    target.mRvShopCartContent = null;
    target.mRBtnSelectAll = null;
    target.mTvSelectAll = null;
    target.mLlChoice = null;
    target.mTvTotalPrice = null;
    target.mBtnGoPayment = null;
    target.mLlBottomNormal = null;
    target.mBtnCollection = null;
    target.mBtnDelete = null;
    target.mLlBottomEdit = null;
    target.mLlLoadDataView = null;
    target.mLlBottomLayout = null;

    // The listeners capture target, so detaching them cuts the link from these views back to the
    // fragment.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    goPaymentView.setOnClickListener(null);
    goPaymentView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Cleared last; this is the value the check above reads on a later call.
    this.target = null;
  }
}
