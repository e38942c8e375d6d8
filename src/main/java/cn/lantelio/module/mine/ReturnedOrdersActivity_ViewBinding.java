package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds ReturnedOrdersActivity's views and sends clicks on its two entries to onViewClick. unbind()
 * undoes both.
 */
public class ReturnedOrdersActivity_ViewBinding<T extends ReturnedOrdersActivity> implements Unbinder {
  protected T target;

  private View btScheduleSearchsView;
  private View btChangeRefundInstructionsView;

  @UiThread
  public ReturnedOrdersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.llNomal = Utils.findRequiredViewAsType(source, R.id.ll_nomal, "field 'llNomal'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_schedule_searchs, "method 'onViewClick'");
    btScheduleSearchsView = view;
    // The debouncing listener lets one tap of a quick burst through, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change_refund_instructions, "method 'onViewClick'");
    btChangeRefundInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.llNomal = null;

    btScheduleSearchsView.setOnClickListener(null);
    btScheduleSearchsView = null;
    btChangeRefundInstructionsView.setOnClickListener(null);
    btChangeRefundInstructionsView = null;

    this.target = null;
  }
}
