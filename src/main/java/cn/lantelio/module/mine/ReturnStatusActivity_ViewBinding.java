/*
 * Binds the four views of the return status screen into its activity. The constructor looks each
 * one up by id in source, casts it to its expected type and stores it on target, and fails if a
 * required view is missing. unbind sets those fields back to null and drops target.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class ReturnStatusActivity_ViewBinding<T extends ReturnStatusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReturnStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'layoutGroup'", LinearLayout.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.lvSchedule = Utils.findRequiredViewAsType(source, R.id.schedule_lv, "field 'lvSchedule'", ListView.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so the bindings are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutGroup = null;
    target.tvDescribe = null;
    target.lvSchedule = null;
    target.bkToolbar = null;

    this.target = null;
  }
}
