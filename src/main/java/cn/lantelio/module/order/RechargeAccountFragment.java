/*
 * Takes a recharge amount, asks RechargePresenter for an Alipay order string, runs the Alipay
 * payment off the main thread and acts on its result through mHandler. A click on the confirm
 * button leads to getAlipayOrderInfo, which shows the progress dialog and calls the presenter. The
 * presenter answers through aliPaySuccess, aliPayFailure, onNetworkFailure or onLoginInvalid, and
 * each of these dismisses the dialog. aliPaySuccess passes the order string to recharge, whose
 * worker thread posts the raw result back to mHandler. The context, tag and loadingProgress fields
 * are shared by these paths, and getAlipayOrderInfo relies on initData having created
 * loadingProgress.
 */
package cn.lantelio.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.order.presenter.RechargePresenter;
import cn.lantelio.module.order.presenter.view.RechargeView;
import cn.lantelio.module.order.protocol.OrderInfo;
import cn.lantelio.utils.PayResult;
import cn.lantelio.utils.StringUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.alipay.sdk.app.PayTask;

import org.simple.eventbus.EventBus;

/**
 * @ClassName RechargeAccountFragment
 * @Description 充值
 * @Package cn.lantelio.module.order
 *  充值到账号fragment
 */
public class RechargeAccountFragment extends BaseFragment implements RechargeView {

    @BindView(R.id.et_recharge_count)
    EditText etRechargeCount;
    @BindView(R.id.bt_confim_recharge)
    Button btConfimRecharge;
    @BindView(R.id.recharge_style_imageview)
    ImageView rechargeTypeImageView;
    @BindView(R.id.recharge_style_textview)
    TextView rechargeTypeTextView;
    /**
     * The hosting activity, captured in initView; mHandler and getAlipayOrderInfo do nothing while
     * it is still null.
     */
    private Activity context;
    /**
     * The msg.what value that the pay thread sets and mHandler matches, marking a message as an
     * Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Read from the host activity's intent extra "tag", with -1 when the extra is absent. Only the
     * value 1 sends a successful payment to RechargeSuccessActivity; every other value, -1
     * included, takes the toast-and-refresh branch.
     */
    private int tag;
    private RechargePresenter paymentPresenter;
    private BKProgressDialog loadingProgress;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * results sent from the pay thread are handled there, where views and the activity can be
     * touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive before initView has set context.
            if (context == null)
                return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时的支付宝公钥验签
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 同步返回需要验证的信息
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (tag == 1) {
                            // With tag 1, opens the success screen and finishes the host activity,
                            // so the recharge form is removed from the back stack.
                            Intent intent = new Intent(context, RechargeSuccessActivity.class);
                            context.startActivity(intent);
                            context.finish();
                        } else {
                            ToastUtils.showShort(context, "支付成功");
                            if (etRechargeCount != null) {
                                etRechargeCount.setText("");
                            }
                            // Posts empty payloads under these two string tags so that subscribers
                            // registered for them reload account and member data. The host is then
                            // finished, as in the tag 1 branch.
                            EventBus.getDefault().post("", "cn.lantelio.refrush.account");
                            EventBus.getDefault().post("", "cn.lantelio.refrush.memberinfo");
                            context.finish();
                        }

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中

                        ToastUtils.showShort(context, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        ToastUtils.showShort(context, "支付失败");

                    }

                }
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.recharge_account_layout;
    }

    @Override
    protected void initView() {
        context = getActivity();
        // Empty text posts both refresh events and shows a prompt. Any other text is passed to the
        // presenter as typed, without being parsed here.
        btConfimRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etRechargeCount != null) {
                    String moneyString = etRechargeCount.getText().toString();

                    if (TextUtils.isEmpty(moneyString)) {
                        EventBus.getDefault().post("", "cn.lantelio.refrush.account");
                        EventBus.getDefault().post("", "cn.lantelio.refrush.memberinfo");
                        ToastUtils.showShort(context, "请输入您要充值的金额!");
                    } else {
                        getAlipayOrderInfo(moneyString);
                    }
                }
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initData() {
        // Built with the context captured in initView, so initView has to run before this.
        loadingProgress = new BKProgressDialog(context);
        // A missing extra gives -1, which behaves like any value other than 1.
        tag = context.getIntent().getIntExtra("tag", -1);
    }

    @Override
    protected void initPresenter() {
        paymentPresenter = new RechargePresenter(this);

    }


    @Override
    public void onLoginInvalid(String message) {
        // Dismisses the dialog only if it is showing, then shows the re-login prompt; confirming
        // that prompt finishes the host activity.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onNetworkFailure(String message) {
        loadingProgress.dismiss();
        ToastUtils.showShort(context, message);
    }

    @Override
    public void aliPaySuccess(OrderInfo data) {
        loadingProgress.dismiss();
        // An empty order string only dismisses the dialog: no payment starts and no message is
        // shown.
        if (!StringUtil.isEmpty(data.orderInfo)) {
            String orderInfo = data.orderInfo;
            recharge(orderInfo);
        }

    }

    @Override
    public void aliPayFailure(String message) {
        loadingProgress.dismiss();
        ToastUtils.showShort(context, message);
    }

    /**
     * 获取交易单信息
     *
     * @param moneyCount 充值的金额
     */
    private void getAlipayOrderInfo(String moneyCount) {
        // The dialog stays up until one of the presenter callbacks dismisses it.
        if (context != null) {
            loadingProgress.show();
            paymentPresenter.AlipayRecharge(moneyCount);

        }
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler for handling on the
     * handler's thread.
     */
    private void recharge(final String orderInfo) {
        // 必须异步调用
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(context);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so it does not outlive the view, then releases the presenter
        // created in initPresenter.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        paymentPresenter.destroy();

    }

    @Override
    protected void showLoginOther(String message) {
        super.showLoginOther(message);
    }
}
