/*
 * Connects ChangeNicknameActivity's annotated fields to views found in the given source view. It
 * forwards clicks on the two header views to the activity's onClick through debouncing listeners.
 * unbind reverses this by nulling the fields and removing the listeners, and it may run only once.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.ClearEditText;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;

public class ChangeNicknameActivity_ViewBinding<T extends ChangeNicknameActivity> implements Unbinder {
  protected T target;

  private View topLeftTextivewView;

  private View topRightTextviewView;

  @UiThread
  public ChangeNicknameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView uses the description string in its error when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.top_left_textivew, "field 'topLeftTextivew' and method 'onClick'");
    target.topLeftTextivew = Utils.castView(view, R.id.top_left_textivew, "field 'topLeftTextivew'", IconfontTextView.class);
    // The view is kept so unbind can detach its listener later.
    topLeftTextivewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topTitleTextview = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'topTitleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_textview, "field 'topRightTextview' and method 'onClick'");
    target.topRightTextview = Utils.castView(view, R.id.top_right_textview, "field 'topRightTextview'", IconfontNewTextView.class);
    topRightTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edNewNickName = Utils.findRequiredViewAsType(source, R.id.edNewNickName, "field 'edNewNickName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftTextivew = null;
    target.topTitleTextview = null;
    target.topRightTextview = null;
    target.edNewNickName = null;

    // Removing the listeners drops the anonymous listeners' reference to the captured activity.
    topLeftTextivewView.setOnClickListener(null);
    topLeftTextivewView = null;
    topRightTextviewView.setOnClickListener(null);
    topRightTextviewView = null;

    this.target = null;
  }
}
