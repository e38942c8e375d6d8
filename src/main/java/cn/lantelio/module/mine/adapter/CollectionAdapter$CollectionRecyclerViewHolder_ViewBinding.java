/*
 * Wires a CollectionRecyclerViewHolder to its row views. The constructor finds each required child
 * of the source view by id, stores typed references in the holder's fields, and attaches debounced
 * click listeners that forward to the holder's onSelect, onGoodsDetail and onDelete. It keeps its
 * own references to the three clickable views so that unbind can detach their listeners. unbind
 * clears every field the constructor set and then drops the target, so a second call to unbind
 * throws IllegalStateException.
 */
package cn.lantelio.module.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontTextView;

public class CollectionAdapter$CollectionRecyclerViewHolder_ViewBinding<T extends CollectionAdapter.CollectionRecyclerViewHolder> implements Unbinder {
  protected T target;

  private View selectStateTextViewView;

  private View itemCollectionListInnerLayoutView;

  private View deleteLayoutView;

  @UiThread
  public CollectionAdapter$CollectionRecyclerViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error reported when tvSelectState
    // is absent, so a layout without it fails while binding rather than on first use.
    view = Utils.findRequiredView(source, R.id.tvSelectState, "field 'selectStateTextView' and method 'onSelect'");
    target.selectStateTextView = Utils.castView(view, R.id.tvSelectState, "field 'selectStateTextView'", IconfontTextView.class);
    // This copy is kept apart from the holder field so that unbind can still remove the listener
    // after it has cleared the holder field.
    selectStateTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect();
      }
    });
    target.imgGoodsImage = Utils.findRequiredViewAsType(source, R.id.imgGoodsImage, "field 'imgGoodsImage'", ImageView.class);
    target.invalidTextView = Utils.findRequiredViewAsType(source, R.id.tvInvalid, "field 'invalidTextView'", TextView.class);
    target.tvInvalidBackground = Utils.findRequiredViewAsType(source, R.id.tvInvalidBackground, "field 'tvInvalidBackground'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvMarketPriceTxt = Utils.findRequiredViewAsType(source, R.id.tvMarketPriceTxt, "field 'tvMarketPriceTxt'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    // This view and deleteLayout are bound only for their clicks, so no holder field receives
    // them.
    view = Utils.findRequiredView(source, R.id.item_collection_list_inner_layout, "method 'onGoodsDetail'");
    itemCollectionListInnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodsDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteLayout, "method 'onDelete'");
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so reaching this check means unbind already
    // ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectStateTextView = null;
    target.imgGoodsImage = null;
    target.invalidTextView = null;
    target.tvInvalidBackground = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvMarketPriceTxt = null;
    target.tvMarketPrice = null;
    target.tvDescribe = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // holder reachable through the views.
    selectStateTextViewView.setOnClickListener(null);
    selectStateTextViewView = null;
    itemCollectionListInnerLayoutView.setOnClickListener(null);
    itemCollectionListInnerLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;

    this.target = null;
  }
}
