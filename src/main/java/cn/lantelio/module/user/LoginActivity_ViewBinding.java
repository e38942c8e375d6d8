/*
 * Wires LoginActivity's views from the inflated source. Seven fields on the target are assigned,
 * and seven views get debounced click listeners that all call the same target.onClick. Each
 * clickable view is also kept in a private field so that unbind can remove its listener. The
 * constructor runs on the UI thread.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;

/**
 * Binds LoginActivity's views and sends clicks on seven of them to onClick. unbind() undoes both.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from the target's fields because two clickable views (the login button and the
   * find-password text) have no field on the target, and unbind needs all seven to clear their
   * listeners.
   */
  private View lltouchView;
  private View tvRegisterView;
  private View tvQqLoginView;
  private View tvWeChatLoginView;
  private View btLoginExitView;
  private View btnLoginView;
  private View findPwdTextviewView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    View view;
    view = Utils.findRequiredView(source, R.id.lltouch, "field 'lltouch' and method 'onClick'");
    // castView checks that the view found above is a FrameLayout, so one view serves as both the
    // field and the click source.
    target.lltouch = Utils.castView(view, R.id.lltouch, "field 'lltouch'", FrameLayout.class);
    lltouchView = view;
    // The debouncing listener lets one tap of a quick burst through, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. Every listener here passes it on, so a single onClick handles all
        // seven views and receives the one that was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields are bound without listeners, so unbind only nulls their fields.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", AutoCompleteTextView.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'etPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_qq_login, "field 'tvQqLogin' and method 'onClick'");
    target.tvQqLogin = Utils.castView(view, R.id.tv_qq_login, "field 'tvQqLogin'", LinearLayout.class);
    tvQqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weChat_login, "field 'tvWeChatLogin' and method 'onClick'");
    target.tvWeChatLogin = Utils.castView(view, R.id.tv_weChat_login, "field 'tvWeChatLogin'", LinearLayout.class);
    tvWeChatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_exit, "field 'btLoginExit' and method 'onClick'");
    target.btLoginExit = Utils.castView(view, R.id.bt_login_exit, "field 'btLoginExit'", ImageView.class);
    btLoginExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound here, which is why the message names just the method: there is no
    // field to assign.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_pwd_textview, "method 'onClick'");
    findPwdTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer holds these views after unbinding.
    target.lltouch = null;
    target.tvRegister = null;
    target.etMobile = null;
    target.etPass = null;
    target.tvQqLogin = null;
    target.tvWeChatLogin = null;
    target.btLoginExit = null;

    // Removing each listener drops its reference to target, so a view kept alive elsewhere cannot
    // keep calling into the activity.
    lltouchView.setOnClickListener(null);
    lltouchView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvQqLoginView.setOnClickListener(null);
    tvQqLoginView = null;
    tvWeChatLoginView.setOnClickListener(null);
    tvWeChatLoginView = null;
    btLoginExitView.setOnClickListener(null);
    btLoginExitView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    findPwdTextviewView.setOnClickListener(null);
    findPwdTextviewView = null;

    this.target = null;
  }
}
