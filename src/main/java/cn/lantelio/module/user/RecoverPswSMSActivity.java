/*
 * Shows an entry field for the SMS code sent to the number passed in the "mobile" extra, with a
 * 60-second countdown before a resend is offered. One `Handler` and one `Runnable` share the
 * `minutes` counter. `initData` starts the countdown, `getSMSCode` stops and restarts it, and
 * `onDestroy` cancels it. A correct code opens RecoverPswActivity with the phone number and the
 * server's `code` field. The activity also closes itself when an EventBus event with its tag
 * arrives.
 */
package cn.lantelio.module.user;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.ICheckSMS;
import cn.lantelio.module.user.presenter.view.IRecoverPswView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * description：短信验证
 */
public class RecoverPswSMSActivity extends BaseActivity {
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.activity_recover_psw_show_code)
    LinearLayout activityRecoverPswShowCode;
    @BindView(R.id.resend_code_textview)
    TextView resendCodeTextview;
    @BindView(R.id.time_textview)
    TextView timeTextview;

    /**
     * Holds seconds, not minutes. The runnable decrements it before displaying, so the first label
     * shown, one second in, is "59秒".
     */
    private int minutes = 60;// 验证码倒计时秒数
    private String mobile;
    private BKProgressDialog progress;
    /**
     * Created during construction of the activity, so posted runnables run on that thread's looper
     * and may touch views.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_recover_psw_sms;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        progress = new BKProgressDialog(this);
        bkToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // Set by RecoverPswGetCodeActivity. It is sent as "mobile" when checking the code and as
        // "username" when resending.
        mobile = getIntent().getStringExtra("mobile");
        // Each tick reposts itself one second later while the counter stays positive. Trace: 60→59
        // shows "59秒", …, 2→1 shows "1秒", then 1→0 hides the timer, shows the resend link and
        // stops rescheduling.
        runnable = new Runnable() {
            @Override
            public void run() {
                minutes--;
                if (minutes > 0) {
                    timeTextview.setVisibility(View.VISIBLE);
                    resendCodeTextview.setVisibility(View.GONE);
                    timeTextview.setText(String.format("%s秒", minutes));
                    handler.postDelayed(this, 1000);
                } else {
                    timeTextview.setVisibility(View.GONE);
                    resendCodeTextview.setVisibility(View.VISIBLE);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    @OnClick({R.id.confirm_btn, R.id.resend_code_textview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // Every callback of both requests dismisses this dialog, so each click path must
                // end in one of them.
                progress.show();
                checkSMSCode();
                break;
            case R.id.resend_code_textview:
                progress.show();
                getSMSCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.destroy();
        if (progress != null) {
            progress.dismiss();
        }
        if (handler != null) {
            // Removes every pending tick so the runnable cannot update views after destruction;
            // the counter is reset to its starting value.
            minutes = 60;
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    private void checkSMSCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", codeEdit.getText().toString().trim());
        userPresenter.checkSMSCode(map, new ICheckSMS() {
            @Override
            public void verificationCodeSuccess(BaseProtocol message) {
                // A null body or `success == false` both go through `verificationCodeFailure`, so
                // one path handles the dialog and the toast.
                if (message != null) {
                    if (message.success) {
                        confirmBtn.setEnabled(true);
                        progress.dismiss();
                        Intent intent = new Intent(RecoverPswSMSActivity.this, RecoverPswActivity.class);
                        intent.putExtra("mobile", mobile);
                        // The server's `code` field goes to the next screen under the "data" key.
                        intent.putExtra("data", message.code);
                        startActivity(intent);
                    } else {
                        verificationCodeFailure(message.msg);
                    }
                } else {
                    verificationCodeFailure("解析数据出错...");
                }
            }

            @Override
            public void verificationCodeFailure(String message) {
                progress.dismiss();
                confirmBtn.setEnabled(true);
                ToastUtils.showLong(RecoverPswSMSActivity.this, message);
            }

            @Override
            public void onNetworkFailure(String message) {
                progress.dismiss();
                confirmBtn.setEnabled(true);
                ToastUtils.showLong(RecoverPswSMSActivity.this, message);
            }
        });
    }

    private void getSMSCode() {
        // Cancels any pending tick before the resend request; if the request fails, nothing is
        // rescheduled and the views stay as they were.
        handler.removeCallbacks(runnable);
        HashMap<String, String> map = new HashMap<>();
        map.put("username", mobile);
        userPresenter.getCodeResendRecoverPsw(map, new IRecoverPswView() {
            @Override
            public void verificationCodeSuccess(String message) {
                progress.dismiss();
                // Restores the full 60 seconds, because the previous countdown ended at 0; without
                // this the restarted runnable would stop on its first tick.
                minutes = 60;
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void verificationCodeFailure(String message) {
                progress.dismiss();
                ToastUtils.showLong(RecoverPswSMSActivity.this, message);
            }

            @Override
            public void recoverSuccess(String message) {
            }

            @Override
            public void recoverFailure(String message) {
            }

            @Override
            public void onNetworkFailure(String message) {
                progress.dismiss();
                ToastUtils.showShort(RecoverPswSMSActivity.this, message);
            }

            @Override
            public void imageVifySuccess(byte[] bitmap) {

            }

            @Override
            public void imageVifyFailure(String message) {

            }
        });
    }

    /**
     * Finishes only for the payload "closeTwo" posted under this tag; other strings are ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.user.recoverpsw2")
    public void closePswTwo(String change) {
        if (change.equals("closeTwo")) {
            finish();
        }
    }
}
