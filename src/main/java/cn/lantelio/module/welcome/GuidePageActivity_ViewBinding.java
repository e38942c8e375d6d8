/*
 * Binds GuidePageActivity's pager and enter views from the given root view and clears them again.
 * The constructor throws if either view id is missing from source. unbind nulls both fields and
 * the target, so a second call throws IllegalStateException.
 */
package cn.lantelio.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class GuidePageActivity_ViewBinding<T extends GuidePageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuidePageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpGuidePager = Utils.findRequiredViewAsType(source, R.id.vpGuidePager, "field 'vpGuidePager'", ViewPager.class);
    target.vEnter = Utils.findRequiredView(source, R.id.vEnter, "field 'vEnter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpGuidePager = null;
    target.vEnter = null;

    this.target = null;
  }
}
