/*
 * Connects a MyFragment to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each required view under the given source view by resource id and stores
 * the typed views in the fragment's fields. It also attaches debouncing click listeners that
 * forward to the fragment's onClick or rlOnClick. Views that carry a listener are also kept in
 * private fields of this class so that unbind can remove their listeners. unbind must follow the
 * constructor once: it nulls the fragment's view fields, detaches every listener and drops the
 * fragment reference, and a second call throws IllegalStateException.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.MyScrollView;
import cn.lantelio.widget.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the binding accept MyFragment or any subclass of it and keep that exact
 * type in target.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the very end of unbind; a null value is what marks the
   * binding as already released.
   */
  protected T target;

  /**
   * Holds the avatar view apart from the fragment's own field, so unbind can still reach it to
   * remove its listener after the fragment's field has been nulled.
   */
  private View imgUserHeadView;

  private View tvUserNameView;

  private View rlPayCodeView;

  /**
   * From here on the View fields have no matching fragment field, so these private references are
   * the only way unbind can reach those views to detach their listeners.
   */
  private View ordersLayoutView;

  private View rlOrderWaitPayView;

  private View rlOrderWaitRefoundView;

  private View rlOrderWaitEvaluateView;

  private View rlOrderWaitReceiverView;

  private View rlOrderWaitSendView;

  private View rlMemberCardView;

  private View rlAccountBalanceView;

  private View rlCertificationView;

  private View rlCouponView;

  private View rlCollectionView;

  private View rlQuestionView;

  private View rlAddressView;

  private View rlMarketOrderView;

  private View imgeSetView;

  private View userHeaderNoLoginImageviewView;

  private View imgMessageView;

  private View tvLoginRegisterView;

  /**
   * Must run on the main thread, with source being the root of the fragment's inflated layout. Any
   * id not found below source, or a view of the wrong class, makes the lookup throw
   * IllegalStateException carrying the quoted description, so binding stops partway through.
   */
  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every lookup that also needs a listener; each result is copied into its own field
    // before the variable is overwritten by the next lookup.
    View view;
    // The description names both the field and the method, so the error for a missing view reports
    // every binding that depended on it.
    view = Utils.findRequiredView(source, R.id.imgUserHead, "field 'imgUserHead' and method 'onClick'");
    // castView checks the found view against CircleImageView and throws if the layout uses another
    // class; the untyped view is the one that gets the listener.
    target.imgUserHead = Utils.castView(view, R.id.imgUserHead, "field 'imgUserHead'", CircleImageView.class);
    imgUserHeadView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending on the main thread, so a fast double tap reaches onClick once. The tapped view is
    // passed through as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next six views are bound only as fields, with no listener, so they need no private
    // reference and unbind only nulls them.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'myScrollView'", MyScrollView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made and any view class under this id is
    // accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.userinfo_no_login_layout = Utils.findRequiredViewAsType(source, R.id.userinfo_no_login_layout, "field 'userinfo_no_login_layout'", RelativeLayout.class);
    target.userinfo_login_layout = Utils.findRequiredViewAsType(source, R.id.userinfo_login_layout, "field 'userinfo_login_layout'", LinearLayout.class);
    // rlPayCode forwards to rlOnClick rather than onClick; like onClick, that handler receives the
    // clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.rlPayCode, "field 'rlPayCode' and method 'rlOnClick'");
    target.rlPayCode = Utils.castView(view, R.id.rlPayCode, "field 'rlPayCode'", RelativeLayout.class);
    rlPayCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    // Fields only again, up to ivNewPayCode. Several field names differ from their resource ids,
    // for example rlSmallPay is found under layout_small_pay, so a renamed layout id must be
    // changed here, not in the field name.
    target.rlSmallPay = Utils.findRequiredViewAsType(source, R.id.layout_small_pay, "field 'rlSmallPay'", RelativeLayout.class);
    target.rlSmallSend = Utils.findRequiredViewAsType(source, R.id.layout_small_fa, "field 'rlSmallSend'", RelativeLayout.class);
    target.rlSmallReceiver = Utils.findRequiredViewAsType(source, R.id.layout_small_shou, "field 'rlSmallReceiver'", RelativeLayout.class);
    target.rlSmallEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_to_evaluate, "field 'rlSmallEvaluate'", RelativeLayout.class);
    target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.order_pay_count_textview, "field 'tvPayCount'", TextView.class);
    target.tvSendCount = Utils.findRequiredViewAsType(source, R.id.order_send_count_textview, "field 'tvSendCount'", TextView.class);
    target.tvReceiverCount = Utils.findRequiredViewAsType(source, R.id.order_receiver_count_textview, "field 'tvReceiverCount'", TextView.class);
    target.tvEvaluteCount = Utils.findRequiredViewAsType(source, R.id.evaluate_count_textview, "field 'tvEvaluteCount'", TextView.class);
    target.imgMessageCount = Utils.findRequiredViewAsType(source, R.id.imgMessageCount, "field 'imgMessageCount'", ImageView.class);
    target.ivShipCard = Utils.findRequiredViewAsType(source, R.id.iv_membership_card_info, "field 'ivShipCard'", ImageView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.account_balance_textview, "field 'tvAccountBalance'", TextView.class);
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.certification_textview, "field 'tvCertification'", TextView.class);
    target.imgOrderPayCount = Utils.findRequiredViewAsType(source, R.id.order_pay_count_img, "field 'imgOrderPayCount'", ImageView.class);
    target.imgOrderSendCount = Utils.findRequiredViewAsType(source, R.id.order_send_count_img, "field 'imgOrderSendCount'", ImageView.class);
    target.imgOrderReceiverCount = Utils.findRequiredViewAsType(source, R.id.order_receiver_count_img, "field 'imgOrderReceiverCount'", ImageView.class);
    target.imgOrderEvaluateCount = Utils.findRequiredViewAsType(source, R.id.evaluate_count_img, "field 'imgOrderEvaluateCount'", ImageView.class);
    // The layout must declare this id as a RoundTextView, or castView throws during binding.
    target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.easemob_question_count, "field 'tvQuestionCount'", RoundTextView.class);
    target.ivNewMarket = Utils.findRequiredViewAsType(source, R.id.ivNewMarket, "field 'ivNewMarket'", ImageView.class);
    target.ivNewPayCode = Utils.findRequiredViewAsType(source, R.id.ivNewPayCode, "field 'ivNewPayCode'", ImageView.class);
    // Each view from here on is bound only for its click, with no fragment field, so the
    // description names only the method. This group of fourteen forwards to rlOnClick, which
    // therefore receives clicks from fifteen views counting rlPayCode.
    view = Utils.findRequiredView(source, R.id.orders_layout, "method 'rlOnClick'");
    ordersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOrderWaitPay, "method 'rlOnClick'");
    rlOrderWaitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOrderWaitRefound, "method 'rlOnClick'");
    rlOrderWaitRefoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOrderWaitEvaluate, "method 'rlOnClick'");
    rlOrderWaitEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOrderWaitReceiver, "method 'rlOnClick'");
    rlOrderWaitReceiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOrderWaitSend, "method 'rlOnClick'");
    rlOrderWaitSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMemberCard, "method 'rlOnClick'");
    rlMemberCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAccountBalance, "method 'rlOnClick'");
    rlAccountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCertification, "method 'rlOnClick'");
    rlCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCoupon, "method 'rlOnClick'");
    rlCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCollection, "method 'rlOnClick'");
    rlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQuestion, "method 'rlOnClick'");
    rlQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "method 'rlOnClick'");
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMarketOrder, "method 'rlOnClick'");
    rlMarketOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnClick(p0);
      }
    });
    // The last four click-only views forward to onClick, so onClick receives clicks from six views
    // in all, each passing the tapped view as its argument.
    view = Utils.findRequiredView(source, R.id.imgeSet, "method 'onClick'");
    imgeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_header_no_login_imageview, "method 'onClick'");
    userHeaderNoLoginImageviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessage, "method 'onClick'");
    imgMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
    tvLoginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any override to call this method. Once it returns, the fragment's view
   * fields are null, so fragment code must not touch them until a new binding is made.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the null check and the field clearing on one reference, while
    // this.target itself is cleared only at the end.
    T target = this.target;
    // A repeated call finds target null and stops here, before reaching the listener fields, which
    // were already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the old view tree, while the fragment
    // instance itself stays alive.
    target.imgUserHead = null;
    target.tvUserName = null;
    target.myScrollView = null;
    target.rlTop = null;
    target.line = null;
    target.tvTopTitle = null;
    target.userinfo_no_login_layout = null;
    target.userinfo_login_layout = null;
    target.rlPayCode = null;
    target.rlSmallPay = null;
    target.rlSmallSend = null;
    target.rlSmallReceiver = null;
    target.rlSmallEvaluate = null;
    target.tvPayCount = null;
    target.tvSendCount = null;
    target.tvReceiverCount = null;
    target.tvEvaluteCount = null;
    target.imgMessageCount = null;
    target.ivShipCard = null;
    target.tvAccountBalance = null;
    target.tvCertification = null;
    target.imgOrderPayCount = null;
    target.imgOrderSendCount = null;
    target.imgOrderReceiverCount = null;
    target.imgOrderEvaluateCount = null;
    target.tvQuestionCount = null;
    target.ivNewMarket = null;
    target.ivNewPayCode = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners hold the
    // constructor's target, so removing them breaks the link from the views back to the fragment.
    imgUserHeadView.setOnClickListener(null);
    imgUserHeadView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    rlPayCodeView.setOnClickListener(null);
    rlPayCodeView = null;
    ordersLayoutView.setOnClickListener(null);
    ordersLayoutView = null;
    rlOrderWaitPayView.setOnClickListener(null);
    rlOrderWaitPayView = null;
    rlOrderWaitRefoundView.setOnClickListener(null);
    rlOrderWaitRefoundView = null;
    rlOrderWaitEvaluateView.setOnClickListener(null);
    rlOrderWaitEvaluateView = null;
    rlOrderWaitReceiverView.setOnClickListener(null);
    rlOrderWaitReceiverView = null;
    rlOrderWaitSendView.setOnClickListener(null);
    rlOrderWaitSendView = null;
    rlMemberCardView.setOnClickListener(null);
    rlMemberCardView = null;
    rlAccountBalanceView.setOnClickListener(null);
    rlAccountBalanceView = null;
    rlCertificationView.setOnClickListener(null);
    rlCertificationView = null;
    rlCouponView.setOnClickListener(null);
    rlCouponView = null;
    rlCollectionView.setOnClickListener(null);
    rlCollectionView = null;
    rlQuestionView.setOnClickListener(null);
    rlQuestionView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    rlMarketOrderView.setOnClickListener(null);
    rlMarketOrderView = null;
    imgeSetView.setOnClickListener(null);
    imgeSetView = null;
    userHeaderNoLoginImageviewView.setOnClickListener(null);
    userHeaderNoLoginImageviewView = null;
    imgMessageView.setOnClickListener(null);
    imgMessageView = null;
    tvLoginRegisterView.setOnClickListener(null);
    tvLoginRegisterView = null;

    // Cleared last, so a repeated unbind call hits the IllegalStateException check above.
    this.target = null;
  }
}
