package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

/**
 * Binds FeedbackActivity's toolbar, photo list and text box; unbind() clears them.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.mTbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'mTbBKToolbar'", BKToolbar.class);
    target.mRvPhotoList = Utils.findRequiredViewAsType(source, R.id.rvPhotoList, "field 'mRvPhotoList'", RecyclerView.class);
    target.mEdtFeedback = Utils.findRequiredViewAsType(source, R.id.edtFeedback, "field 'mEdtFeedback'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTbBKToolbar = null;
    target.mRvPhotoList = null;
    target.mEdtFeedback = null;

    this.target = null;
  }
}
