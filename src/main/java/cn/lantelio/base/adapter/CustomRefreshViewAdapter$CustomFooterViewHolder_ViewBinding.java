/*
 * Binds the footer holder's two fields to views found by id under the given root view, and sets
 * them back to null on unbind.
 */
package cn.lantelio.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class CustomRefreshViewAdapter$CustomFooterViewHolder_ViewBinding<T extends CustomRefreshViewAdapter.CustomFooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomRefreshViewAdapter$CustomFooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the id is missing from source or the view is not of
    // the requested class.
    target.refresh_footer_load_more_layout = Utils.findRequiredViewAsType(source, R.id.refresh_footer_load_more_layout, "field 'refresh_footer_load_more_layout'", RelativeLayout.class);
    target.refresh_footer_no_more_view_stub = Utils.findRequiredViewAsType(source, R.id.refresh_footer_no_more_view_stub, "field 'refresh_footer_no_more_view_stub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_footer_load_more_layout = null;
    target.refresh_footer_no_more_view_stub = null;

    this.target = null;
  }
}
