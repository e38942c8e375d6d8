/*
 * Connects MessageActivity's five view fields to views found by id under a layout root, and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws an exception naming
 * the field when the view is missing or of another class. unbind nulls every field and drops the
 * target, and a second call throws IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.messagesPtrclassicframelayout = Utils.findRequiredViewAsType(source, R.id.messages_ptrclassicframelayout, "field 'messagesPtrclassicframelayout'", PtrClassicRefreshView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", LinearLayout.class);
    target.messagesListview = Utils.findRequiredViewAsType(source, R.id.messages_listview, "field 'messagesListview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBKToolbar = null;
    target.messagesPtrclassicframelayout = null;
    target.llContainer = null;
    target.message = null;
    target.messagesListview = null;

    this.target = null;
  }
}
