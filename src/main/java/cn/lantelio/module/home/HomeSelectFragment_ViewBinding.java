/*
 * Binds the six annotated view fields of HomeSelectFragment from an inflated root view and clears
 * them again when the fragment releases its views. The constructor looks each id up in source, and
 * the quoted field name is what a lookup error reports. unbind must be called at most once per
 * binding.
 */
package cn.lantelio.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;

public class HomeSelectFragment_ViewBinding<T extends HomeSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Views kept as plain View need no cast; the others are looked up with their field's class.
    target.select_bar = Utils.findRequiredView(source, R.id.select_bar, "field 'select_bar'");
    target.bas_line = Utils.findRequiredView(source, R.id.bas_line, "field 'bas_line'");
    target.top_title_textview = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'top_title_textview'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.top_left_textivew, "field 'title_back'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_select_list, "field 'recyclerView'", BottomRecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.home_select_refresh, "field 'refreshView'", PtrClassicRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select_bar = null;
    target.bas_line = null;
    target.top_title_textview = null;
    target.title_back = null;
    target.recyclerView = null;
    target.refreshView = null;

    // Dropping target releases the fragment reference and marks this binding as cleared.
    this.target = null;
  }
}
