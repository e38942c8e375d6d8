package cn.lantelio.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds MyPointsActivity's toolbar and points list; unbind() clears them.
 */
public class MyPointsActivity_ViewBinding<T extends MyPointsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPointsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.listView = null;

    this.target = null;
  }
}
