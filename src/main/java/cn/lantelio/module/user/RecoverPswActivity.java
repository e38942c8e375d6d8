/*
 * Lets a user set a new password after the launching intent has supplied a mobile number and a
 * key. initData reads those extras. onClick either toggles whether the new password is shown or,
 * after validate and a connectivity check, calls recoverPassword, which sends the mobile, the key
 * and the trimmed password through UserPresenter. The anonymous callback restores the button and
 * the progress dialog on every outcome, and on success it also posts two EventBus events and
 * finishes. The dialog made in initView and the presenter made in initPresenter must both exist
 * before the confirm button is tapped.
 */
package cn.lantelio.module.user;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.IRecoverPswView;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class RecoverPswActivity extends BaseActivity {

    /****************初始化数据********************/
    private UserPresenter userPresenter;
    /**
     * Filled from intent extras in initData; null if the launcher did not supply them, and passed
     * on unchanged.
     */
    private String mobile;
    private String idenkey;
    private BKProgressDialog mBKProgressDialog;

    /************初始化视图**********************/
    @BindView(R.id.activity_recover_psw)
    LinearLayout activityRecoverPsw;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.pass_new_edit)
    EditText passNewEdit;
    @BindView(R.id.password_style_textview)
    IconfontNewTextView passwordStyleTextview;
    @BindView(R.id.pass_confirm_edit)
    EditText passConfirmEdit;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    /************加载界面**********************/
    @Override
    protected int layoutId() {
        return R.layout.activity_recover_psw;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Returning null supplies no loading-state container for this screen; getLoadView is
        // likewise empty.
        return null;
    }

    /***************初始化视图********************/
    @Override
    protected void initView() {
        mBKProgressDialog = new BKProgressDialog(this);
        // The toolbar's left button only closes the screen and sends nothing.
        bkToolbar.getBtnLeft().setOnClickListener(v -> RecoverPswActivity.this.finish());
    }

    /**************初始化数据********************/
    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("mobile");
        // The key is read from the extra named "data" but is sent under the parameter name
        // "idenKey".
        idenkey = getIntent().getStringExtra("data");
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    /**
     * 表单验证
     */
    public boolean validate() {
        // Checks run in a fixed order and stop at the first failure, showing one toast. Both
        // fields are trimmed, so " abc123 " and "abc123" compare equal. With "abc123" and
        // "abc124", the first two checks pass if checkPass accepts the value, and then the
        // mismatch toast appears.
        boolean valid = true;
        String pwd = passNewEdit.getText().toString().trim();
        String cPwd = passConfirmEdit.getText().toString().trim();
        if (pwd.equals("")) {
            valid = false;
            ToastUtils.showShort(this, "请输入密码！");
            return valid;
        } else if (!CheckUtils.checkPass(pwd)) {
            valid = false;
            ToastUtils.showShort(this, "密码长度为6~18位且不能有汉字或空格！");
            return valid;
        } else if (cPwd.equals("")) {
            valid = false;
            ToastUtils.showShort(this, "请确认密码！");
            return valid;
        } else if (!pwd.equals(cPwd)) {
            valid = false;
            ToastUtils.showShort(this, "两次的密码不一致，请重新输入！");
            return valid;
        }
        return valid;
    }

    @OnClick({R.id.password_style_textview, R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_style_textview:
                //密码显示样式
                if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.textcolor3));
                    passNewEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention_fill);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.top_background));
                    passNewEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.confirm_btn:
                //确认重置密码
                if (validate()) {
                    if (!NetUtils.isConnected(getApplication())) {
                        ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
                    } else {
                        mBKProgressDialog.show();
                        // Disabling the button before the request blocks a second submission while
                        // one is pending; each outcome callback below re-enables it.
                        confirmBtn.setEnabled(false);
                        recoverPassword(mobile, idenkey, passNewEdit.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * 找回密码
     */
    private void recoverPassword(String mobile, String idenkey, String password) {
        //设置请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("idenKey", idenkey);
        params.put("password", password);

        userPresenter.recoverPassword(params, new IRecoverPswView() {
            // The image and SMS code callbacks are left empty; only the recover and network
            // outcomes act on this screen.
            @Override
            public void imageVifySuccess(byte[] bytes) {

            }

            @Override
            public void imageVifyFailure(String result) {

            }

            @Override
            public void verificationCodeSuccess(String result) {

            }

            @Override
            public void verificationCodeFailure(String result) {

            }

            @Override
            public void recoverSuccess(String result) {
                confirmBtn.setEnabled(true);
                mBKProgressDialog.dismiss();
                ToastUtils.showLong(RecoverPswActivity.this, "找回密码成功!");
                // Posts one string event to each of two tags, then finishes this screen.
                EventBus.getDefault().post("closeTwo", "cn.lantelio.user.recoverpsw2");
                EventBus.getDefault().post("closeOne", "cn.lantelio.user.recoverpsw1");
                RecoverPswActivity.this.finish();
            }

            @Override
            public void recoverFailure(String result) {
                // Failure and network failure behave the same way: hide the dialog, re-enable the
                // button and show the message that was returned.
                mBKProgressDialog.dismiss();
                confirmBtn.setEnabled(true);
                ToastUtils.showShort(RecoverPswActivity.this, result);
            }

            @Override
            public void onNetworkFailure(String result) {
                mBKProgressDialog.dismiss();
                confirmBtn.setEnabled(true);
                ToastUtils.showShort(RecoverPswActivity.this, result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy, once the activity is being torn down.
        userPresenter.destroy();
    }
}
