/*
 * Resets the account password in two server steps. A tap on the confirm button or the code button
 * runs validate, shows the progress dialog, and goes through changePsw to checkSms. checkSms posts
 * the account and SMS code and, on a successful JSON reply, passes the returned forget_id to
 * retrieve. retrieve posts the new password with that id; on success it clears stored session
 * values, posts logout events and opens LoginActivity. Sending the SMS code itself happens in
 * getVerificationCode, reached through the VailateSuccess callback, and every failure in the
 * checkSms and retrieve chain dismisses the one dialog created in initView.
 */
package cn.lantelio.module.user;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.ChangePWDTimeButton;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.utils.CheckUtil;
import com.zalnolix.open.sdk.utils.HttpUtil;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ChangePwdActivity extends BaseActivity implements ChangePWDTimeButton.VailateInterface {
    private BKProgressDialog mBKProgressDialog;

    @BindView(R.id.confirm_password_style_textview)
    IconfontNewTextView confirmPasswordStyleTextview;

    @BindView(R.id.password_style_textview)
    IconfontNewTextView passwordStyleTextview;

    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    @BindView(R.id.register_getyzm)
    ChangePWDTimeButton registerGetyzm;

    @BindView(R.id.reg_dxyzm)
    EditText reg_dxyzm;

    @BindView(R.id.pass_confirm_new_edit)
    EditText passConfirmNewEdit;

    @BindView(R.id.pass_new_edit)
    EditText passNewEdit;

    @BindView(R.id.account_line_layout)
    LinearLayout account_line_layout;

    @BindView(R.id.num_reg_edit)
    EditText numRegEdit;

    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;

    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // The dialog is created once here because onClick shows it and the later asynchronous
        // callbacks dismiss this same instance.
        mBKProgressDialog = new BKProgressDialog(this);
        // A logged-in user does not type the account: its row is hidden and the field is filled
        // from the stored basic_user_account value, which validate and checkSms still check as a
        // mobile number.
        if(BKApplication.getIns().isLogin()){
            account_line_layout.setVisibility(View.GONE);
            numRegEdit.setText(SPUtils.get(this, "basic_user_account", "").toString());
        }else {
            account_line_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        bkToolbar.getBtnLeft().setOnClickListener(v -> finish());
        // Each tap swaps the eye icon, its colour and the input type of the confirm field between
        // hidden and visible password text; if the icon text matches neither resource string,
        // nothing changes.
        confirmPasswordStyleTextview.setOnClickListener(
                v -> {
                    if (confirmPasswordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                        confirmPasswordStyleTextview.setText(R.string.iconfontnew_attention);
                        confirmPasswordStyleTextview.setTextColor(getResources().getColor(R.color.textcolor3));
                        passConfirmNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else if (confirmPasswordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention))) {
                        confirmPasswordStyleTextview.setText(R.string.iconfontnew_attention_fill);
                        confirmPasswordStyleTextview.setTextColor(getResources().getColor(R.color.top_background));
                        passConfirmNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
        );
        // Applies the same toggle to the new-password field.
        passwordStyleTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.textcolor3));
                    passNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention_fill);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.top_background));
                    passNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    /**
     * The code button and the confirm button both lead through the same validation and reset chain
     * here.
     */
    @OnClick({R.id.register_getyzm, R.id.confirm_btn})
    public void onClick(View view) {
        if (validate()) {
            mBKProgressDialog.show();
            changePsw();
        }
    }

    /**
     * 修改密码
     */
    private void changePsw() {
        // Only starts the chain; the new password is posted later by retrieve, once checkSms has
        // obtained a forget_id.
        checkSms();
    }

    //短信验证码
    private void checkSms() {
        final String account = numRegEdit.getText().toString().trim();
        // The account is checked again here with CheckUtil.checkMobile from the SDK, separately
        // from the CheckUtils check in validate.
        if (!CheckUtil.checkMobile(this, account)) {
            Toast.makeText(this, R.string.hint_mobile_validate, Toast.LENGTH_SHORT).show();
            mBKProgressDialog.dismiss();
        } else {
            String dxyzm = reg_dxyzm.getText().toString();

            RequestParams params = new RequestParams();
            // The app id and key identify the client to the SMS-check endpoint, alongside the
            // account and the untrimmed code text.
            params.put("client_id", BKApplication.getIns().getAppId());
            params.put("client_secret", BKApplication.getIns().getAppKey());
            params.put("username", account);
            params.put("sms_code", dxyzm);
            HttpUtil.post(this, HttpConstant.httpApi.CHECK_SMS_URL, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(ChangePwdActivity.this, R.string.failure_request, Toast.LENGTH_SHORT).show();
                    mBKProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    // This plain-text reply is compared before parsing, so it is shown as-is
                    // instead of reaching the JSON parser and the generic format error.
                    if ("短信验证码错误!".equals(response)) {
                        Toast.makeText(ChangePwdActivity.this, response, Toast.LENGTH_SHORT).show();
                        mBKProgressDialog.dismiss();
                        return;
                    }
                    try {
                        // A reply of the form {"success":true,"data":{"forget_id":"..."}} leads to
                        // retrieve; a missing key or non-JSON text throws JSONException and ends
                        // in the format-error toast.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String forgetId = jsonObject.getJSONObject("data").getString("forget_id");

                            retrieve(forgetId);
                        } else {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                            mBKProgressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ChangePwdActivity.this, R.string.failure_format_json,
                                Toast.LENGTH_SHORT).show();
                        mBKProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    private void retrieve(final String forgetId) {
        String newPwd = passNewEdit.getText().toString();
        // The untrimmed new-password text is checked by CheckUtil.checkPass here, after the server
        // has already accepted the SMS code.
        if (!CheckUtil.checkPass(newPwd)) {
            Toast.makeText(this, R.string.hint_new_password_validate, Toast.LENGTH_SHORT).show();
            mBKProgressDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();
            params.put("password", newPwd);
            params.put("forget_id", forgetId);
            HttpUtil.post(this, HttpConstant.httpApi.RETRIEVE_PASS_URL, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(ChangePwdActivity.this, R.string.failure_request, Toast.LENGTH_SHORT).show();
                    mBKProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            // On success, basic_tgt, basic_user_money, basic_accessToken and
                            // basic_openId are removed and basic_st is overwritten with a fixed
                            // marker; empty-string events then go to the cart-count and logout
                            // tags.
                            mBKProgressDialog.dismiss();
                            //清除保存在本地的token值
                            ToastUtils.showLong(ChangePwdActivity.this, "修改成功");
                            EventBus.getDefault().post("CHANGE", "cn.lantelio.change.userinfo");
                            SPUtils.remove(ChangePwdActivity.this, "basic_tgt");
                            SPUtils.put(ChangePwdActivity.this, "basic_st", "ZALNOLIX-ST-INVALID");
                            SPUtils.remove(ChangePwdActivity.this, "basic_user_money");
                            SPUtils.remove(ChangePwdActivity.this, "basic_accessToken");
                            SPUtils.remove(ChangePwdActivity.this, "basic_openId");
                            EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                            EventBus.getDefault().post("", "cn.lantelio.login.out");
                            // RESULT_OK is set for the caller even though the user is sent on to
                            // LoginActivity.
                            setResult(RESULT_OK);
                            Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A false success closes the dialog and shows the server message.
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                            mBKProgressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ChangePwdActivity.this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                        mBKProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    private boolean validate() {
        // Fields are checked in order, and the first failure shows a toast and returns false: code
        // empty, new password empty or shorter than 6, confirmation empty or different, or account
        // not a valid mobile number. For example, a new password "abc12" (length 5) stops at the
        // length check. The code text is not trimmed, so a single space passes its empty check,
        // while the passwords and account are trimmed.
        String dxyzm = reg_dxyzm.getText().toString();
        String newPwd = passNewEdit.getText().toString().trim();
        String cPwd = passConfirmNewEdit.getText().toString().trim();
        String account = numRegEdit.getText().toString().trim();
        if (dxyzm.equals("")) {
            ToastUtils.showShort(this, "请您输入验证码");
        } else if (newPwd.equals("")) {
            ToastUtils.showShort(this, "请您重新输入新密码！");
        }else if(newPwd.length()<6) {
            ToastUtils.showShort(this, "密码不能小于6位");
        } else if (cPwd.equals("")) {
            ToastUtils.showShort(this, "请您重新输入密码！");
        } else if (!newPwd.equals(cPwd)) {
            ToastUtils.showShort(this, "确认密码与新密码不一致，请重新输入");
        } else if (!CheckUtils.checkMobile(account)) {
            ToastUtils.showShort(this, "请填写正确的手机号！");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取短信验证码
     */
    public void getVerificationCode() {
        // An empty or invalid account shows a toast and dismisses the progress dialog without
        // sending anything.
        String account = numRegEdit.getText().toString().trim();
        if (account.equals("")) {

            ToastUtils.showShort(this, "请填写手机号！");
            mBKProgressDialog.dismiss();
        } else if (!CheckUtils.checkMobile(account)) {
            ToastUtils.showShort(this, "请填写正确的手机号！");
            mBKProgressDialog.dismiss();
        } else {
            // Sets the button's after text to 秒 (seconds) and its before text to 获取验证码 (get code),
            // sets a length of 60 * 1000 = 60000 and calls onding. All of this happens before the
            // request is sent, so it does not depend on the reply.
            registerGetyzm.setTextAfter("秒").setTextBefore("获取验证码").setLenght(60 * 1000L);
            registerGetyzm.onding();
            //发送短信验证码
            RequestParams params = new RequestParams();
            params.put("client_id", BKApplication.getIns().getAppId());
            params.put("client_secret", BKApplication.getIns().getAppKey());
            params.put("username", account);
            // The send request carries the client id, the key and the account, but no code.
            HttpUtil.post(this, HttpConstant.httpApi.SEND_SMS_URL, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(ChangePwdActivity.this, R.string.failure_get_sms,
                            Toast.LENGTH_SHORT).show();
                    mBKProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        // Both successful and failed replies show the server message.
                        if (success) {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks success or msg, ends here with
                        // the format-error toast.
                        Toast.makeText(ChangePwdActivity.this, R.string.failure_format_json,
                                Toast.LENGTH_SHORT).show();
                        mBKProgressDialog.dismiss();

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter from initPresenter is released here; the requests on this screen go
        // through HttpUtil instead.
        userPresenter.destroy();
    }

    @Override
    public void VailateSuccess() {
        getVerificationCode();
    }



}
