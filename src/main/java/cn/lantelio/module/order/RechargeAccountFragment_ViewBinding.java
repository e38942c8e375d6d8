/*
 * Wires the fragment's views to its fields by looking each one up by id in the inflated layout and
 * casting it to the field's type. unbind reverses this by nulling those fields and the stored
 * target, so a binding can be cleared only once.
 */
package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class RechargeAccountFragment_ViewBinding<T extends RechargeAccountFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeAccountFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; its message
    // names the field, so a changed layout fails at bind time and not at first use.
    target.etRechargeCount = Utils.findRequiredViewAsType(source, R.id.et_recharge_count, "field 'etRechargeCount'", EditText.class);
    target.btConfimRecharge = Utils.findRequiredViewAsType(source, R.id.bt_confim_recharge, "field 'btConfimRecharge'", Button.class);
    target.rechargeTypeImageView = Utils.findRequiredViewAsType(source, R.id.recharge_style_imageview, "field 'rechargeTypeImageView'", ImageView.class);
    target.rechargeTypeTextView = Utils.findRequiredViewAsType(source, R.id.recharge_style_textview, "field 'rechargeTypeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target was set to null by an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRechargeCount = null;
    target.btConfimRecharge = null;
    target.rechargeTypeImageView = null;
    target.rechargeTypeTextView = null;

    this.target = null;
  }
}
