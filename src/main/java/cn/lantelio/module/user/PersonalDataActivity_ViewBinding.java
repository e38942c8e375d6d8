/*
 * Binds the views of a personal-data screen into the fields of its activity and wires five
 * tappable rows to the activity's onClick. The constructor looks up each required view by id
 * inside the source hierarchy and stores it on the target. For the clickable rows it also keeps
 * the raw view in a private field, so that unbind can later detach their listeners. unbind then
 * nulls every target field and the target itself, so it can succeed only once per binding.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.BKToolbar;

public class PersonalDataActivity_ViewBinding<T extends PersonalDataActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the portrait row; the other four view
   * fields serve the same purpose for their rows.
   */
  private View rlPortraitView;

  private View rlNicknameView;

  private View rlWeichatView;

  private View rlQqView;

  private View rlSettingsPasswordView;

  @UiThread
  public PersonalDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable row, holding the uncast view long enough to cast
    // it, remember it and attach its listener.
    View view;
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tempProvinceArrow = Utils.findRequiredViewAsType(source, R.id.temp_province_arrow, "field 'tempProvinceArrow'", IconfontTextView.class);
    // Clickable rows are found as plain views rather than through the typed lookup, because the
    // same view object is needed three times. The description also names the method, so a failure
    // message points at the click handler too.
    view = Utils.findRequiredView(source, R.id.RL_portrait, "field 'RLPortrait' and method 'onClick'");
    target.RLPortrait = Utils.castView(view, R.id.RL_portrait, "field 'RLPortrait'", RelativeLayout.class);
    rlPortraitView = view;
    // The listener calls the constructor's target parameter, not this.target, so it keeps the
    // activity reachable until unbind removes it from the view. ButterKnife's debouncing drops
    // further clicks on any debounced view until the main thread has run the re-enable step posted
    // by the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows share one handler; the activity tells them apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.tvNicknameName = Utils.findRequiredViewAsType(source, R.id.tv_nickname_name, "field 'tvNicknameName'", TextView.class);
    target.tvNicknameValue = Utils.findRequiredViewAsType(source, R.id.tv_nickname_value, "field 'tvNicknameValue'", TextView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", IconfontTextView.class);
    view = Utils.findRequiredView(source, R.id.RL_nickname, "field 'RLNickname' and method 'onClick'");
    target.RLNickname = Utils.castView(view, R.id.RL_nickname, "field 'RLNickname'", RelativeLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMailbox = Utils.findRequiredViewAsType(source, R.id.tv_mailbox_, "field 'tvMailbox'", TextView.class);
    target.tvMailboxValue = Utils.findRequiredViewAsType(source, R.id.tv_mailbox_value, "field 'tvMailboxValue'", TextView.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", IconfontTextView.class);
    // The mailbox, industry and number rows are bound but get no listener here, so taps on them
    // reach nothing through this binding.
    target.RLMailbox = Utils.findRequiredViewAsType(source, R.id.RL_mailbox, "field 'RLMailbox'", RelativeLayout.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry_, "field 'tvIndustry'", TextView.class);
    target.tvIndustryValue = Utils.findRequiredViewAsType(source, R.id.tv_industry_value, "field 'tvIndustryValue'", TextView.class);
    target.RLIndustry = Utils.findRequiredViewAsType(source, R.id.RL_industry, "field 'RLIndustry'", RelativeLayout.class);
    target.llPersonageData = Utils.findRequiredViewAsType(source, R.id.ll_personage_data, "field 'llPersonageData'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_, "field 'tvNumber'", TextView.class);
    target.tvNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_number_value, "field 'tvNumberValue'", TextView.class);
    target.RLNumber = Utils.findRequiredViewAsType(source, R.id.RL_number, "field 'RLNumber'", RelativeLayout.class);
    target.tvWeichatBound = Utils.findRequiredViewAsType(source, R.id.tv_weichat_bound, "field 'tvWeichatBound'", TextView.class);
    target.viewWeichatBound = Utils.findRequiredViewAsType(source, R.id.view_weichat_bound, "field 'viewWeichatBound'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.RL_weichat, "field 'RLWeichat' and method 'onClick'");
    target.RLWeichat = Utils.castView(view, R.id.RL_weichat, "field 'RLWeichat'", RelativeLayout.class);
    rlWeichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvQqBound = Utils.findRequiredViewAsType(source, R.id.tv_qq_bound, "field 'tvQqBound'", TextView.class);
    target.viewQqBound = Utils.findRequiredViewAsType(source, R.id.view_qq_bound, "field 'viewQqBound'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.RL_qq, "field 'RLQq' and method 'onClick'");
    target.RLQq = Utils.castView(view, R.id.RL_qq, "field 'RLQq'", RelativeLayout.class);
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSettingsPassword = Utils.findRequiredViewAsType(source, R.id.tv_settings_password, "field 'tvSettingsPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RL_settings_password, "field 'RLSettingsPassword' and method 'onClick'");
    target.RLSettingsPassword = Utils.castView(view, R.id.RL_settings_password, "field 'RLSettingsPassword'", RelativeLayout.class);
    rlSettingsPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AutoCompleteTextView.class);
    target.deldteOne = Utils.findRequiredViewAsType(source, R.id.deldte_one, "field 'deldteOne'", IconfontNewTextView.class);
    target.rlMagistrate = Utils.findRequiredViewAsType(source, R.id.rl_magistrate, "field 'rlMagistrate'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvSettingsMailbox = Utils.findRequiredViewAsType(source, R.id.tv_settings_mailbox, "field 'tvSettingsMailbox'", AutoCompleteTextView.class);
    target.deldteTwo = Utils.findRequiredViewAsType(source, R.id.deldte_two, "field 'deldteTwo'", IconfontNewTextView.class);
    target.rlSettingsMailbox = Utils.findRequiredViewAsType(source, R.id.rl_settings_mailbox, "field 'rlSettingsMailbox'", RelativeLayout.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LinearLayout.class);
    target.personalDataLl = Utils.findRequiredViewAsType(source, R.id.personal_data_ll, "field 'personalDataLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the null check and the clearing below work from a single read of
    // this.target.
    PersonalDataActivity target = this.target;
    // A second call fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bkToolbar = null;
    target.ivPortrait = null;
    target.tempProvinceArrow = null;
    target.RLPortrait = null;
    target.tvNicknameName = null;
    target.tvNicknameValue = null;
    target.view = null;
    target.RLNickname = null;
    target.tvMailbox = null;
    target.tvMailboxValue = null;
    target.view2 = null;
    target.RLMailbox = null;
    target.tvIndustry = null;
    target.tvIndustryValue = null;
    target.RLIndustry = null;
    target.llPersonageData = null;
    target.tvNumber = null;
    target.tvNumberValue = null;
    target.RLNumber = null;
    target.tvWeichatBound = null;
    target.viewWeichatBound = null;
    target.RLWeichat = null;
    target.tvQqBound = null;
    target.viewQqBound = null;
    target.RLQq = null;
    target.tvSettingsPassword = null;
    target.RLSettingsPassword = null;
    target.mobile = null;
    target.deldteOne = null;
    target.rlMagistrate = null;
    target.tvHint = null;
    target.tvSettingsMailbox = null;
    target.deldteTwo = null;
    target.rlSettingsMailbox = null;
    target.loadDataLayout = null;
    target.personalDataLl = null;

    // Each anonymous listener holds the activity, so leaving them attached would keep it reachable
    // through its views. These five fields are non-null here because the constructor either
    // assigns them all or throws.
    rlPortraitView.setOnClickListener(null);
    rlPortraitView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlWeichatView.setOnClickListener(null);
    rlWeichatView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    rlSettingsPasswordView.setOnClickListener(null);
    rlSettingsPasswordView = null;
    // Cleared last, which marks the binding as spent for the check above.
    this.target = null;
  }
}
