/*
 * Runs a phone-number sign-up screen with three inputs: account (mobile), SMS code and password.
 * Every text change re-checks the three fields and enables the register button only when none is
 * blank. Tapping the SMS link validates the mobile and posts it with appId and appKey. A
 * successful reply locks the link and starts a 60-second countdown that unlocks it again. Register
 * validates mobile and password, then posts all fields. On a successful reply it returns the
 * mobile as RESULT_OK data and finishes, so the password-visibility toggle and countdown live only
 * as long as this screen.
 */
package com.zalnolix.open.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.listener.TextChangeListener;
import com.zalnolix.open.sdk.utils.CheckUtil;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.widget.LoadingProgress;

import org.apache.http.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台注册。
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Countdown length in seconds. It is read once when the timer is built in onCreate, so
     * changing it later has no effect on the running timer.
     */
    private int waitCount = 60;
    private EditText accountView, passwordView, smsView;
    private TextView getSmsView;
    private Button registerButton;
    /**
     * Built in onCreate and started only after a successful SMS request. It is cancelled in
     * onDestroy so no tick or finish callback touches views after the activity is gone.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog loadingDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    /**
     * Use this entry point when the caller needs the registered mobile back. On success,
     * register() sets RESULT_OK with a "mobile" extra, which only reaches a caller that started
     * the screen this way.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingProgress(this);

        // One listener is shared by all three inputs, so an edit in any field re-evaluates the
        // button from the current contents of all of them.
        TextChangeListener textChangeListener = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                changeButtonState();
            }
        };

        accountView = (EditText) getView(R.id.account_editText);
        smsView = (EditText) getView(R.id.sms_editText);
        passwordView = (EditText) getView(R.id.password_editText);
        registerButton = (Button) getView(R.id.register_button);
        getSmsView = (TextView) getView(R.id.get_sms_textView);

        final ImageView eyeView = (ImageView) getView(R.id.eye_imageView);
        final TextView agreementView = (TextView) getView(R.id.agreement_textView);


        accountView.addTextChangedListener(textChangeListener);
        passwordView.addTextChangedListener(textChangeListener);
        smsView.addTextChangedListener(textChangeListener);

        // The open-eye icon is paired with the plaintext mode set just below, so the first tap on
        // the eye hides the password and shows the closed icon.
        eyeView.setImageResource(R.mipmap.icon_eye_open);
        eyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(passwordView, eyeView);
            }
        });
        //默认显示明文形式
        passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // The link stays clickable until an SMS request succeeds. Failed or malformed replies
        // leave it active so the user can retry at once.
        getSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });

        agreementView.setText(Html.fromHtml(getString(R.string.zalnolix_agreement)));
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.start(RegisterActivity.this);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // With waitCount 60 this runs 60000 ms and ticks every 1000 ms. A tick at 59999 ms left
        // shows 59999 / 1000 = 59, because the integer division truncates.
        countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getSmsView != null) {
                    getSmsView.setText(getString(R.string.countdown_time, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Restores the retry label, the highlight colour and a click handler. All three
                // are needed because a successful getSms() cleared the listener and greyed the
                // text before the timer started.
                if (getSmsView != null) {
                    getSmsView.setText(R.string.hint_verify_sms_retry);
                    getSmsView.setTextColor(getResources().getColor(R.color.pink_bright));
                    getSmsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSms();
                        }
                    });
                }
            }
        };
    }

    /**
     * TextUtils.isBlank treats whitespace-only input as blank. A field holding only spaces
     * therefore keeps the button disabled, even though register() would read that text as is.
     */
    private void changeButtonState() {
        boolean isAccountBlank = TextUtils.isBlank(accountView.getText());
        boolean isPasswordBlank = TextUtils.isBlank(passwordView.getText());
        boolean isSmsBlank = TextUtils.isBlank(smsView.getText());
        if (isAccountBlank || isPasswordBlank || isSmsBlank) {
            registerButton.setEnabled(Boolean.FALSE);
        } else {
            registerButton.setEnabled(Boolean.TRUE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 手机注册
     */
    private void register() {
        // No blank check is needed here because the button is enabled only when all fields are
        // non-blank. The format rules come from CheckUtil, and only mobile and password are
        // checked locally.
        final String account = accountView.getText().toString();
        if (!CheckUtil.checkMobile(this, account)) {
            Toast.makeText(this, R.string.hint_mobile_validate, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordView.getText().toString();
        if (!CheckUtil.checkPass(password)) {
            Toast.makeText(this, R.string.hint_new_password_validate, Toast.LENGTH_SHORT).show();
            return;
        }
        // The SMS code is not checked on the device; the server decides whether it matches.
        final String inputSms = smsView.getText().toString();

        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        params.put("sms_code", inputSms);
        params.put("client_id", appId);
        params.put("client_secret", appKey);

        // The request is sent with the credentials and the appId/appKey pair as client_id and
        // client_secret. Any non-2xx reply or network error ends in the generic failure toast.
        HttpUtil.post(this, HttpConstant.httpApi.REGISTER_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(RegisterActivity.this, R.string.failure_request, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    // The reply must carry both a boolean "success" and a string "msg". Because
                    // "msg" is read before success is acted on, a reply missing "msg" shows the
                    // format-error toast and never finishes the screen, even when success is true.
                    boolean success = resultJson.getBoolean("success");
                    String msg = resultJson.getString("msg");
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // The server's msg is shown on both outcomes. Only on success is the mobile
                    // handed back and the activity closed, while a rejected attempt leaves the
                    // form as filled.
                    if (success) {
                        Intent resultData = new Intent();
                        resultData.putExtra("mobile", account);
                        setResult(RESULT_OK, resultData);
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(RegisterActivity.this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 验证码获取
     */
    private void getSms() {
        String mobile = accountView.getText().toString();
        // Unlike register(), this can be reached with empty fields because the link is not tied to
        // the button state. Empty input gets its own prompt before the format check.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.hint_mobile, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.checkMobile(this, mobile)) {
            Toast.makeText(this, R.string.hint_mobile_validate, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("client_id", appId);
        params.put("client_secret", appKey);
        params.put("username", mobile);

        HttpUtil.post(this, HttpConstant.httpApi.SEND_SMS_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(RegisterActivity.this, R.string.failure_get_sms, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    boolean success = resultJson.getBoolean("success");
                    if (success) {
                        // Clearing the listener blocks repeat requests during the countdown, and
                        // onFinish attaches a new one. Here "success" is checked before "msg" is
                        // read, so a reply without "msg" still starts the timer and then shows the
                        // format-error toast.
                        getSmsView.setOnClickListener(null);
                        getSmsView.setTextColor(Color.parseColor("#CCCCCC"));
                        countDownTimer.start();
                    }
                    String msg = resultJson.getString("msg");
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(RegisterActivity.this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_register;
    }

    @Override
    protected CharSequence getTopTitle() {
        return getString(R.string.title_register);
    }

    /**
     * 显示或者隐藏输入框内的密码
     */
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        // The toggle works by swapping the transformation method and the icon together. The
        // selection end is saved before the swap and restored after it, so the cursor stays where
        // the user left it rather than jumping.
        if (passwordEditText == null || eyeImageView == null) {
            return;
        }
        //获取当前光标的位置
        int index = passwordEditText.getSelectionEnd();
        //获取当前输入框的输入方式
        TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();

        // Only these two method types are handled. Any other transformation leaves the mode and
        // icon unchanged, and only the cursor position is reapplied.
        if (mTransformationMethod instanceof PasswordTransformationMethod) {//当前为密文输入，需要设置为可见
            //修改图标
            eyeImageView.setImageResource(R.mipmap.icon_eye_open);
            //设置可见
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {//当前为可见方式输入，需要设置为密文输入
            //修改图标
            eyeImageView.setImageResource(R.mipmap.icon_eye_close);
            //设置隐藏密码
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //设置光标位置
        passwordEditText.setSelection(index);
    }
}
