/*
 * Connects the pay-order screen's layout to a PayOrderActivity. The constructor copies twenty-five
 * views, found by resource id, into the activity's fields: the toolbar, amount and hint texts,
 * payment-method rows and icons, and success, failure and out-of-day panels with their buttons. No
 * click listeners are registered here. unbind() therefore only clears those same fields and then
 * the target, and a second call is rejected with an exception.
 */
package cn.lantelio.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.widget.BKToolbar;

public class PayOrderActivity_ViewBinding<T extends PayOrderActivity> implements Unbinder {
  /**
   * This is null only after unbind(), which uses it as its already-cleared check.
   */
  protected T target;

  /**
   * This must run on the UI thread with source as the inflated root. Any missing id, or a view
   * whose class does not match the requested type, makes the lookup throw and stops the binding
   * part way through.
   */
  @UiThread
  public PayOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar field is typed as the custom BKToolbar, so the layout entry with this id must be
    // that widget or a subclass of it.
    target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    target.mTvOrderPayMoney = Utils.findRequiredViewAsType(source, R.id.tvOrderPayMoney, "field 'mTvOrderPayMoney'", TextView.class);
    target.mTvOrderSumMoneyContentTop = Utils.findRequiredViewAsType(source, R.id.tvOrderSumMoneyContentTop, "field 'mTvOrderSumMoneyContentTop'", TextView.class);
    target.mRlPayLayout = Utils.findRequiredViewAsType(source, R.id.rlPayLayout, "field 'mRlPayLayout'", RelativeLayout.class);
    target.mLlOrderSumMoneyTop = Utils.findRequiredViewAsType(source, R.id.llOrderSumMoneyTop, "field 'mLlOrderSumMoneyTop'", LinearLayout.class);
    target.mLlPaySuccess = Utils.findRequiredViewAsType(source, R.id.llPaySuccess, "field 'mLlPaySuccess'", LinearLayout.class);
    target.mLlPayFailure = Utils.findRequiredViewAsType(source, R.id.llPayFailure, "field 'mLlPayFailure'", LinearLayout.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'mBtnPay'", Button.class);
    target.mBtnPayAgain = Utils.findRequiredViewAsType(source, R.id.btnPayAgain, "field 'mBtnPayAgain'", Button.class);
    target.mBtnGoHome = Utils.findRequiredViewAsType(source, R.id.btnGoHome, "field 'mBtnGoHome'", Button.class);
    target.mBtnOrderSuccess = Utils.findRequiredViewAsType(source, R.id.btnOrderSuccess, "field 'mBtnOrderSuccess'", Button.class);
    target.mBtnOrderFailure = Utils.findRequiredViewAsType(source, R.id.btnOrderFailure, "field 'mBtnOrderFailure'", Button.class);
    // The alipay, account-balance and WeChat rows are each bound as a LinearLayout, and their
    // icons as IconfontNewTextView. Changing a widget's type in the layout requires changing the
    // class here too.
    target.mLlAlipay = Utils.findRequiredViewAsType(source, R.id.llAlipay, "field 'mLlAlipay'", LinearLayout.class);
    target.mLlAccountMoney = Utils.findRequiredViewAsType(source, R.id.llAccountMoney, "field 'mLlAccountMoney'", LinearLayout.class);
    target.mLlCanPayTime = Utils.findRequiredViewAsType(source, R.id.llCanPayTime, "field 'mLlCanPayTime'", LinearLayout.class);
    target.mTvCanPayTime = Utils.findRequiredViewAsType(source, R.id.tvCanPayTime, "field 'mTvCanPayTime'", TextView.class);
    target.mLlFailureOutOfDay = Utils.findRequiredViewAsType(source, R.id.llFailureOutOfDay, "field 'mLlFailureOutOfDay'", LinearLayout.class);
    target.mBtnFailureOutOfDay = Utils.findRequiredViewAsType(source, R.id.btnFailureOutOfDay, "field 'mBtnFailureOutOfDay'", Button.class);
    target.mTvAlipayIco = Utils.findRequiredViewAsType(source, R.id.tvAlipayIco, "field 'mTvAlipayIco'", IconfontNewTextView.class);
    target.mTvAccountIco = Utils.findRequiredViewAsType(source, R.id.tvAccountIco, "field 'mTvAccountIco'", IconfontNewTextView.class);
    target.mTvAccountMoney = Utils.findRequiredViewAsType(source, R.id.tvAccountMoney, "field 'mTvAccountMoney'", TextView.class);
    target.mTvOrderTypeHintTop = Utils.findRequiredViewAsType(source, R.id.tvOrderTypeHintTop, "field 'mTvOrderTypeHintTop'", TextView.class);
    target.mTvAlipayHint = Utils.findRequiredViewAsType(source, R.id.tvAlipayHint, "field 'mTvAlipayHint'", TextView.class);
    target.mLlWxPay = Utils.findRequiredViewAsType(source, R.id.llWxPay, "field 'mLlWxPay'", LinearLayout.class);
    target.mTvWxPayIco = Utils.findRequiredViewAsType(source, R.id.tvWxPayIco, "field 'mTvWxPayIco'", IconfontNewTextView.class);
  }

  /**
   * Because there are no listeners, this only needs to clear the fields the constructor assigned,
   * in any order.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is reset here. A field added to one list must be
    // added to the other, or the activity keeps a reference to a stale view.
    target.tbBKToolbar = null;
    target.mTvOrderPayMoney = null;
    target.mTvOrderSumMoneyContentTop = null;
    target.mRlPayLayout = null;
    target.mLlOrderSumMoneyTop = null;
    target.mLlPaySuccess = null;
    target.mLlPayFailure = null;
    target.mBtnPay = null;
    target.mBtnPayAgain = null;
    target.mBtnGoHome = null;
    target.mBtnOrderSuccess = null;
    target.mBtnOrderFailure = null;
    target.mLlAlipay = null;
    target.mLlAccountMoney = null;
    target.mLlCanPayTime = null;
    target.mTvCanPayTime = null;
    target.mLlFailureOutOfDay = null;
    target.mBtnFailureOutOfDay = null;
    target.mTvAlipayIco = null;
    target.mTvAccountIco = null;
    target.mTvAccountMoney = null;
    target.mTvOrderTypeHintTop = null;
    target.mTvAlipayHint = null;
    target.mLlWxPay = null;
    target.mTvWxPayIco = null;

    // The target is cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
