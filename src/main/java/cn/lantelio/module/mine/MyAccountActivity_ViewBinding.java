/*
 * Assigns MyAccountActivity's eight view fields from a layout root by id and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which throws an exception naming the field when
 * the id is absent or the view is not of the requested class, so the layout must contain all eight
 * views. unbind sets each field and the stored target to null. A second unbind throws
 * IllegalStateException because the target is already gone.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; whether it is null is the only record of whether the
   * bindings were cleared.
   */
  protected T target;

  @UiThread
  public MyAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing view throws and leaves the later fields
    // unbound.
    target.ivRechargeAccount = Utils.findRequiredViewAsType(source, R.id.iv_recharge_account, "field 'ivRechargeAccount'", ImageView.class);
    target.tvRemainMoney = Utils.findRequiredViewAsType(source, R.id.tv_remain_money, "field 'tvRemainMoney'", TextView.class);
    target.rlRechargeType = Utils.findRequiredViewAsType(source, R.id.rl_recharge_type, "field 'rlRechargeType'", LinearLayout.class);
    target.btConfimRecharge = Utils.findRequiredViewAsType(source, R.id.bt_confim_recharge, "field 'btConfimRecharge'", Button.class);
    target.accountMemberLayout = Utils.findRequiredViewAsType(source, R.id.account_member_layout, "field 'accountMemberLayout'", RelativeLayout.class);
    target.activityMyAccount = Utils.findRequiredViewAsType(source, R.id.activity_my_account, "field 'activityMyAccount'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRechargeAccount = null;
    target.tvRemainMoney = null;
    target.rlRechargeType = null;
    target.btConfimRecharge = null;
    target.accountMemberLayout = null;
    target.activityMyAccount = null;
    target.rlContainer = null;
    target.bkToolbar = null;

    this.target = null;
  }
}
