/*
 * Screen that links a third-party login to an account entered as phone and password. The
 * third-party login is identified by openId, openType, union_id and accessToken, which are passed
 * in the launching Intent. A click on the bind button runs validate and then boundZalnolixPhone,
 * which sends a signed bind request through UserPresenter. When the bind succeeds, checkBound
 * immediately performs a signed third-party login with the same identifiers. The progress dialog
 * is shown once before the first request and dismissed only by the callbacks that end the flow, so
 * it stays up across both calls. A successful login posts an EventBus event and closes the screen.
 */
package cn.lantelio.module.user;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.IBindZalnolixPhoneView;
import cn.lantelio.module.user.presenter.view.ILoginView;
import cn.lantelio.utils.AppUtils;
import cn.lantelio.utils.GenerateSignDemo;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * <p/>
 * 第三方登陆 绑定/解绑手机号
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edtBindMobile)
    EditText edtBindMobile;
    @BindView(R.id.edtBindPassword)
    EditText edtBindPassword;
    @BindView(R.id.btnBindLogin)
    Button btnBindLogin;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    /**
     * Created in initData and shared by both network steps: boundZalnolixPhone shows it, and
     * whichever callback ends the flow dismisses it.
     */
    private BKProgressDialog bkProgressDialog;
    private UserPresenter userPresenter;

    /**
     * These identifiers are filled from the Intent in boundZalnolixPhone and reused by checkBound,
     * so they hold values only after a bind attempt has read them.
     */
    private String openId;
    private String openType;
    private String union_id;
    private String accessToken;

    @Override
    protected int layoutId() {
        return R.layout.activity_bound_phone;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // Returns null, so no load-data container is supplied to the base activity for this
        // screen.
        return null;
    }

    @Override
    protected void initView() {
        // The toolbar back button closes the screen without sending any request.
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        bkProgressDialog = new BKProgressDialog(this);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        // The presenter is created here and released in onDestroy.
        userPresenter = new UserPresenter();
    }

    @OnClick({R.id.btnBindLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBindLogin:
                // Only a form that passes validate starts the request; a form that fails has
                // already shown its toast.
                if (validate()) {
                    boundZalnolixPhone();
                }
                break;
        }
    }

    /**
     * 绑定/解绑手机号
     */
    public void boundZalnolixPhone() {
        // The extras are read again on every click; a missing extra comes back as null and goes
        // into the request map as a null value.
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        openType = intent.getStringExtra("openType");
        accessToken = intent.getStringExtra("accessToken");
        union_id = intent.getStringExtra("union_id");
        // When offline, only a toast is shown and the progress dialog never appears.
        if (!NetUtils.isConnected(getApplication())) {
            ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
        } else {
            bkProgressDialog.show();
            long currentTime = System.currentTimeMillis();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("username", edtBindMobile.getText().toString().trim());
            hashMap.put("password", edtBindPassword.getText().toString().trim());
            hashMap.put("openId", openId);
            hashMap.put("openType", openType);
            hashMap.put("deviceType", "9");
            hashMap.put("unionId", union_id);
            hashMap.put("accessToken", accessToken);
            // The signature is computed from the seven entries present at this point and the same
            // currentTime later sent as time. The sign, time, appId and appKey entries are added
            // afterwards, so they are not part of its input.
            String Sign = GenerateSignDemo.generateCommonSign(currentTime, hashMap);
            hashMap.put("sign", Sign);
            hashMap.put("time", String.valueOf(currentTime));
            hashMap.put("appId", BKApplication.getIns().getAppId());
            hashMap.put("appKey", BKApplication.getIns().getAppKey());
            userPresenter.boundZalnolixPhone(hashMap, new IBindZalnolixPhoneView() {
                @Override
                public void onLoginInvalid(String message) {
                    bkProgressDialog.dismiss();
                    showLoginOther(message);
                }

                @Override
                public void bindOrUnbindZalnolixPhoneSuccess(String message) {
                    // The dialog is left showing here; the callbacks of the follow-up login in
                    // checkBound dismiss it.
                    checkBound();
                }

                @Override
                public void bindOrUnbindZalnolixPhoneFailure(String code, String message) {
                    bkProgressDialog.dismiss();
                    // Code -10111 is singled out to open the password-error dialog instead of a
                    // toast. Any other failure shows its message only when that message is
                    // non-empty, and otherwise shows nothing.
                    if (!TextUtils.isEmpty(code) && code.equals("-10111")) {
                        showPassErrorDialog();
                    } else if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(getApplicationContext(), message);
                    }
                }

                @Override
                public void onNetworkFailure(String message) {
                    bkProgressDialog.dismiss();
                    ToastUtils.showShort(getApplicationContext(), message);
                }
            });
        }
    }

    /**
     * 绑定好手机号后检测是否绑定成功
     */
    public void checkBound() {
        long nowtime = System.currentTimeMillis();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("open_id", openId);
        hashMap.put("open_type", openType);
        // Only open_id and open_type are in the map at this point, so the signature depends on
        // those two entries and nowtime alone; every entry added below is outside its input.
        String Sign = GenerateSignDemo.generateCommonSign(nowtime, hashMap);
        hashMap.put("device_udid", AppUtils.getIMEI(this));
        hashMap.put("device_type", "9");
        hashMap.put("union_id", union_id);
        hashMap.put("version", String.valueOf(3220));
        hashMap.put("device_token", "a02adaabd70b52b048f48e27ee9814204a74bf20");
        hashMap.put("app_name", "lantelio");
        hashMap.put("access_token", accessToken);
        hashMap.put("accept_agreemt", "1");
        hashMap.put("push_platform", "1");
        hashMap.put("confirm_change", "false");
        hashMap.put("confirm_code", "");
        hashMap.put("time", String.valueOf(nowtime));
        hashMap.put("sign", Sign);
        userPresenter.openLogin(hashMap, new ILoginView() {
            @Override
            public void loginSuccess(String msg) {
                bkProgressDialog.dismiss();
                // Posts "resultTGT" under the tag "cn.lantelio.login.close" before this screen
                // finishes.
                EventBus.getDefault().post("resultTGT", "cn.lantelio.login.close");
                ToastUtils.showShort(BindPhoneActivity.this, "登录成功");
                // Finishing comes after the post and the toast, so listeners receive the event
                // even though this screen is closing.
                finish();
            }

            @Override
            public void loginFailure(String error) {
                bkProgressDialog.dismiss();
                ToastUtils.showLong(getApplicationContext(), error);
                // A login failure after a successful bind shows both the error toast and the
                // password-error dialog.
                showPassErrorDialog();
            }

            @Override
            public void onNetworkFailure(String error) {
                bkProgressDialog.dismiss();
                ToastUtils.showLong(getApplicationContext(), error);
            }

            @Override
            public void onLoginInvalid(String message) {
                bkProgressDialog.dismiss();
                showLoginOther(message);
            }
        });
    }

    /**
     * 验证表单数据
     *
     * @return 返回验证结果
     */
    private boolean validate() {
        // The trimmed mobile is checked first, and the password is checked only when the mobile is
        // non-empty, so at most one toast appears. For example, mobile "  " and an empty password
        // give only the account toast and return false.
        boolean valid = true;
        String cellphone = edtBindMobile.getText().toString().trim();
        String password = edtBindPassword.getText().toString().trim();
        if (cellphone.equals("")) {
            valid = false;
            ToastUtils.showLong(this, "请填写账号！");
        } else if (password.equals("")) {
            valid = false;
            ToastUtils.showLong(this, "请填写密码！");
        }
        return valid;
    }

    /**
     * Cancel just closes the dialog, while the recovery button opens RecoverPswGetCodeActivity and
     * leaves this screen open beneath it.
     */
    private void showPassErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("账号或密码错误!");
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton("找回密码", (dialog, which) -> {
            startActivity(new Intent(BindPhoneActivity.this, RecoverPswGetCodeActivity.class));
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter created in initPresenter after the base class has done its
        // teardown.
        super.onDestroy();
        userPresenter.destroy();
    }
}
