/*
 * Runs an account-and-password login screen that walks an authorization-code flow as a chain of
 * HTTP requests. On creation it stores appId and appKey in shared preferences, wires the input
 * fields and fetches the app's authorization info, which supplies oauth20State and the permission
 * codes listed on screen. A login tap posts the credentials with those codes and that state, and
 * the returned code goes to getAccessToken; its success calls getOpenId, whose success hands
 * dataMap to the static AuthListener. Each token and id step writes what it receives to both
 * dataMap and the preferences. The listener is static so that start can set it before the activity
 * exists, and isCancel decides whether finishing the screen reports a cancel.
 */
package com.zalnolix.open.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.listener.AuthListener;
import com.zalnolix.open.sdk.listener.TextChangeListener;
import com.zalnolix.open.sdk.utils.CheckUtil;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.LoginPresenter;
import com.zalnolix.open.sdk.vp.view.LoginView;
import com.zalnolix.open.sdk.widget.LoadingProgress;
import com.zalnolix.sdk.Debug;

import org.apache.http.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Both request codes go to startForResult, and onActivityResult handles the two results in the
     * same way.
     */
    public static final int REQUEST_CODE_REGISTER = 1;
    public static final int REQUEST_CODE_RETRUEVE = 2;

    /**
     * The listener goes into the static field before the launch, so the new instance reads it in
     * its callbacks; a later call to start replaces it for any instance still open.
     */
    public static void start(Context context, AuthListener authListener) {
        mAuthListener = authListener;
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    private EditText accountView;
    private ImageView closeView, eyeView;
    private EditText passwordView;
    private TextView authAppView;
    private LinearLayout authorityView;
    private Button loginButton;
    /**
     * Filled at the same time as authList from the same "auths" entries. For the login request it
     * is joined with commas, so codes 1 and 3 are sent as "1,3".
     */
    private List<Integer> authCode = new ArrayList<>();
    private List<String> authList = new ArrayList<String>();
    private ProgressDialog loadingDialog;
    private static AuthListener mAuthListener;
    private SharedPreferences mSharedPreferences;
    /**
     * Set from the auth info response and sent back unchanged in the login request.
     */
    private String oauth20State;
    /**
     * Becomes true only after the auth info has been fully parsed and its rows built; requestLogin
     * refuses to run while it is false.
     */
    private boolean sureLogin = false;
    /**
     * Collects access_token, access_tgt, expires_in, openid and union_id across the chained
     * requests, and is passed whole to the listener on success.
     */
    private Map<String, String> dataMap = new HashMap<>();
    /**
     * Starts true. success and failure clear it, so finishing the screen after a result has been
     * reported does not also call onCancel.
     */
    boolean isCancel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogShow and dialogDimiss check this for null and for the current showing state, so
        // repeated calls do not stack dialogs.
        loadingDialog = new LoadingProgress(this);
        // requestMobileFormat writes to the same preferences file name, and the token and id steps
        // later write to this same file.
        mSharedPreferences = getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        //先保存appid和appkey
        editor.putString("appid", appId);
        editor.putString("appkey", appKey);
        // commit writes synchronously, unlike the apply calls used later for the token and ids.
        editor.commit();
        accountView = (EditText) getView(R.id.account_editText);
        closeView = (ImageView) getView(R.id.close_imageView);
        passwordView = (EditText) getView(R.id.password_editText);
        eyeView = (ImageView) getView(R.id.eye_imageView);
        authAppView = (TextView) getView(R.id.authApp_textView);
        authorityView = (LinearLayout) getView(R.id.authority_linearLayout);
        TextView toRegisterView = (TextView) getView(R.id.to_register_textView);
        TextView toRetrieveView = (TextView) getView(R.id.to_retrieve_textView);
        loginButton = (Button) getView(R.id.login_button);

        // The clear icon shows only while the account has text, and every edit re-checks whether
        // login can be enabled.
        accountView.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                closeView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                changeButtonState();
            }
        });
        // The clear icon is shown only when the field is focused and not empty, so leaving the
        // field hides it even if text remains.
        accountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Editable accountEditable = accountView.getText();
                if (hasFocus && !TextUtils.isEmpty(accountEditable)) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordView.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                changeButtonState();
            }
        });

        // Hidden at start because the account field is empty when the screen is created.
        closeView.setVisibility(View.INVISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides the icon and disables the
                // login button; requestFocus keeps the cursor in the field.
                accountView.setText("");
                accountView.requestFocus();
            }
        });
        eyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(passwordView, eyeView);
            }
        });
        // Shows the hint with an empty app name until requestAuthInfo fills in the real one.
        authAppView.setText(Html.fromHtml(getString(R.string.authApp_hint, "")));
        toRegisterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number chosen there comes back through onActivityResult.
                RegisterActivity.startForResult(LoginActivity.this, REQUEST_CODE_REGISTER);
            }
        });
        toRetrieveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrieveActivity.startForResult(LoginActivity.this, REQUEST_CODE_RETRUEVE);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
        // Fetched once per creation; login stays blocked until this succeeds.
        requestAuthInfo();
    }

    /**
     * 登录按钮是否可点击
     */
    private void changeButtonState() {
        // isBlank treats whitespace-only text as empty, so "   " keeps the button disabled. The
        // stricter format checks happen only in requestLogin.
        boolean isAccountBlank = TextUtils.isBlank(accountView.getText());
        boolean isPasswordBlank = TextUtils.isBlank(passwordView.getText());
        if (isAccountBlank || isPasswordBlank) {
            loginButton.setEnabled(Boolean.FALSE);
        } else {
            loginButton.setEnabled(Boolean.TRUE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returning from the register or retrieve screens, so the
        // stored format is refreshed each time.
        requestMobileFormat();
    }

    /**
     * 请求手机号码格式
     */
    private void requestMobileFormat() {
        // Failures are ignored. A missing key or bad JSON is swallowed, and a blank value is not
        // saved, so in these cases whatever was stored before stays.
        HttpUtil.get(this, "https://cdn.openauth.example/regexp/mobileFormat.json", null, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    String mobileFormat = resultJson.getString("mobileFormat");
                    if (!TextUtils.isBlank(mobileFormat)) {
                        getSharedPreferences("utouusdk", Context.MODE_PRIVATE).edit().putString("mobile_format", mobileFormat).apply();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:
            case REQUEST_CODE_RETRUEVE:
                // Both screens return the number in the "mobile" extra. The password is cleared so
                // that an old one is not submitted, which also disables the button through the
                // watcher.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String mobile = data.getStringExtra("mobile");
                    accountView.setText(mobile);
                    passwordView.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        Configuration configuration = getResources().getConfiguration();
        // The layout is chosen from the orientation at the moment the activity is created.
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.activity_open_login_landscape : R.layout.activity_open_login;
    }

    @Override
    protected CharSequence getTopTitle() {
        return getString(R.string.title_auth_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancelRequests(this);
        // A screen destroyed to be re-created (after a rotation) goes on logging in in its new
        // instance.
        if (isFinishing()) {
            // cancel runs before the listener is set to null, because it needs the listener to
            // report onCancel.
            cancel();
            mAuthListener = null;
        }
    }

    /**
     * 获取授权信息
     */
    private void requestAuthInfo() {
        // The dialog stays up until the success path dismisses it, or showMsg dismisses it on
        // failure.
        dialogShow();
        RequestParams params = new RequestParams();
        params.put("response_type", "code");
        params.put("client_id", appId);
        params.put("state", "login");
        params.put("redirect_uri", "http://www.openauth.example/");
        HttpUtil.post(this, HttpConstant.httpApi.AUTH_INFO_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showMsg(R.string.failure_get_authinfo);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    // On a false flag the server's msg is shown. sureLogin stays false, so login
                    // remains blocked until the screen is created again.
                    boolean success = resultJson.getBoolean("success");
                    if (success) {
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        // Kept for the login request, which must send back the state issued here.
                        oauth20State = dataJson.getString("oauth20_state");
                        String appName = dataJson.getString("appName");
                        authAppView.setText(Html.fromHtml(getString(R.string.authApp_hint, appName)));

                        // 授权说明
                        JSONArray authArray = dataJson.getJSONArray("auths");

                        // Each entry needs "des" and "code". A missing key throws JSONException,
                        // which shows failure_response_authinfo and leaves sureLogin false.
                        for (int i = 0; i < authArray.length(); i++) {
                            JSONObject jsonObject = authArray.getJSONObject(i);
                            String des = jsonObject.getString("des");
                            authList.add(des);

                            int code = jsonObject.getInt("code");

                            authCode.add(code);
                        }

                        // Clears the container before adding one row for each description.
                        authorityView.removeAllViews();
                        for (String authDescription : authList) {
                            TextView itemView = new TextView(LoginActivity.this);
                            // Android M and later use the single-argument setTextAppearance; older
                            // versions need the Context overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                itemView.setTextAppearance(R.style.text_content_small_auth);
                            } else {
                                itemView.setTextAppearance(LoginActivity.this, R.style.text_content_small_auth);
                            }

                            itemView.setText(authDescription);
                            // The padding is 12 pixels between the dot and the text.
                            itemView.setCompoundDrawablePadding(12);
                            Drawable leftDrawable;
                            // getDrawable(int) on Context exists from Lollipop; older versions go
                            // through Resources.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                leftDrawable = getDrawable(R.drawable.dot_gray);
                            } else {
                                leftDrawable = getResources().getDrawable(R.drawable.dot_gray);
                            }
                            itemView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                            authorityView.addView(itemView);
                        }
                        // The dialog is dismissed and login is unlocked only after every row is
                        // built, so a parse failure leaves login blocked.
                        dialogDimiss();
                        sureLogin = true;
                    } else {
                        String msg = resultJson.getString("msg");
                        showMsg(msg);
                    }
                } catch (JSONException e) {
                    showMsg(R.string.failure_response_authinfo);
                }
            }
        });
    }

    /**
     * 显示或者隐藏密码明文
     *
     * @param passwordEditText
     * @param eyeImageView
     */
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        // Does nothing if either view is null.
        if (passwordEditText == null || eyeImageView == null) {
            return;
        }
        // 获取光标所在的位置，防止重新setTransformationMethod之后光标跑到起始位置
        int index = passwordEditText.getSelectionEnd();
        TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();
        // Password masking switches to plain text, and plain text switches back to masking. Any
        // other transformation is left as it is, with only the cursor reset.
        if (mTransformationMethod instanceof PasswordTransformationMethod) {
            // 当前是密文，设置成明文要做的操作
            eyeImageView.setImageResource(R.mipmap.icon_eye_open);
            // HideReturnsTransformationMethod shows the characters as typed.
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
            eyeImageView.setImageResource(R.mipmap.icon_eye_close);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 重新将光标位置定位到指定位置
        passwordEditText.setSelection(index);
    }

    private void showMsg(int resId) {
        showMsg(getString(resId));
    }

    /**
     * Every error shown through here also ends the loading dialog.
     */
    private void showMsg(String errorMsg) {
        dialogDimiss();
        Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void dialogShow() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dialogDimiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // Blocks login until requestAuthInfo has stored oauth20State and the codes; without them
        // the request would carry no state.
        if (!sureLogin) {
            Toast.makeText(this, R.string.failure_get_authinfo, Toast.LENGTH_SHORT).show();
            return;
        }
        final String account = accountView.getText().toString();
        // On an invalid number, focus returns to the account field so it can be corrected. The
        // password is checked only after the account passes.
        if (!CheckUtil.checkMobile(this, account)) {
            Toast.makeText(this, R.string.hint_account_validate, Toast.LENGTH_SHORT).show();
            accountView.requestFocus();
            return;
        }
        String password = passwordView.getText().toString();
        if (!CheckUtil.checkPass(password)) {
            Toast.makeText(this, getString(R.string.hint_password_validate), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up across the whole login, token and openid chain until success,
        // failure or showMsg dismisses it.
        dialogShow();
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        // Sends every permission code collected from the auth info, comma-joined.
        params.put("authCode", android.text.TextUtils.join(",", authCode));
        params.put("oauth20_state", oauth20State);
        HttpUtil.post(this, HttpConstant.httpApi.LOGIN_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showMsg(R.string.failure_login);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // the response carries the authorization code, so only the status is logged
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "]");
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    boolean success = resultJson.getBoolean("success");
                    if (success) {
                        // The authorization code goes straight to the token exchange. Login errors
                        // are shown as toasts and leave the screen open for another try.
                        String code = resultJson.getString("code");
                        getAccessToken(code);
                    } else {
                        showMsg(resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    showMsg(R.string.failure_format_json);
                }
            }
        });
    }

    /**
     * Runs the login through LoginPresenter with the same comma-joined codes and state. Only
     * authFailure feeds back into the flow, through failure, which closes the screen; the other
     * callbacks only print.
     */
    private void usePresenterRequest(String account, String password) {
        LoginPresenter loginPresenter = new LoginPresenter(this);
        loginPresenter.setView(new LoginView() {
            @Override
            public void getAuthPrefixInfoFailure(ErrorBean errorBean) {
                System.out.println("errorBean = [" + errorBean + "]");
            }

            @Override
            public void getAuthPrefixInfoSuccess(String content) {
                System.out.println("content = [" + content + "]");
            }

            @Override
            public void authFailure(ErrorBean errorBean) {
                System.out.println("errorBean = [" + errorBean + "]");
                failure(errorBean.content);
            }

            @Override
            public void authSuccess(String content) {
                System.out.println("content = [" + content + "]");
            }
        });
        loginPresenter.auth(account, password, android.text.TextUtils.join(",", authCode), oauth20State);
    }


    /**
     * 获取Token
     *
     * @param code
     */
    private void getAccessToken(String code) {
        // Exchanges the code from the login step. The redirect_uri matches the one sent with the
        // auth info request.
        RequestParams params = new RequestParams();
        params.put("grant_type", "authorization_code");
        params.put("client_id", appId);
        params.put("client_secret", appKey);
        params.put("code", code);
        params.put("redirect_uri", "http://www.openauth.example/");

        HttpUtil.post(this, HttpConstant.httpApi.GET_TOKEN_AND_TGT_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures go to failure, which reports the raw response text to the
                // listener and finishes the screen.
                failure(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // the response carries the access token, so only the status is logged
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "]");
                // Skips handling if the screen is already finishing. In that case onDestroy has
                // already reported a cancel, unless a result was reported first.
                if (!isFinishing()) {
                    try {
                        JSONObject resultJson = new JSONObject(responseString);
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            String accessToken = resultJson.getString("access_token");
                            // The token is saved before expires_in is read. If expires_in is
                            // missing, the token stays stored while failure_auth is reported.
                            dataMap.put("access_token", accessToken);
                            mSharedPreferences.edit().putString("accesstoken", accessToken).apply();

                            // access_tgt is optional, and an empty string is stored when the
                            // response lacks it.
                            String accessTgt = "";
                            if (resultJson.has("access_tgt")) {
                                accessTgt = resultJson.getString("access_tgt");
                            }
                            dataMap.put("access_tgt", accessTgt);
                            mSharedPreferences.edit().putString("accesstgt", accessTgt).apply();

                            // Required. It is read as a string and stored in dataMap only, not in
                            // preferences.
                            String expiresIn = resultJson.getString("expires_in");
                            dataMap.put("expires_in", expiresIn);

                            // The token from this step is the only input to the openid request.
                            getOpenId(accessToken);
                        } else {
                            failure(resultJson.getString("msg"));
                        }
                    } catch (JSONException e) {
                        failure(R.string.failure_auth);
                    }
                }
            }
        });
    }

    private void getOpenId(String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);

        HttpUtil.post(this, HttpConstant.httpApi.GET_OPENID_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures go to failure, which finishes the screen.
                failure(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // As in the token step, a response that arrives after the screen started finishing
                // is ignored.
                if (!isFinishing()) {
                    try {
                        JSONObject resultJson = new JSONObject(responseString);
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            // Both openid and union_id must be present, otherwise JSONException
                            // reports failure_auth.
                            String openId = resultJson.getString("openid");
                            String unionId = resultJson.getString("union_id");
                            dataMap.put("openid", openId);
                            dataMap.put("union_id", unionId);
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("openid", openId);
                            editor.putString("union_id", unionId);
                            // Both ids are written in one apply, so the pair is saved together.
                            editor.apply();
                            // Reached only after the token and both ids are in dataMap.
                            success();
                        } else {
                            failure(resultJson.getString("msg"));
                        }
                    } catch (JSONException e) {
                        failure(R.string.failure_auth);
                    }
                }
            }
        });
    }


    /**
     * isCancel is cleared first, so the onDestroy that follows finish does not also report a
     * cancel. With no listener, the screen stays open with the dialog dismissed.
     */
    private void success() {
        isCancel = false;
        dialogDimiss();
        if (mAuthListener != null) {
            mAuthListener.onSuccess(dataMap);
            finish();
        }
    }

    private void failure(int resId) {
        failure(getString(resId));
    }

    /**
     * Like success, the screen finishes only when a listener is present to receive the message.
     */
    private void failure(String errorMsg) {
        isCancel = false;
        dialogDimiss();
        if (mAuthListener != null) {
            mAuthListener.onFailure(errorMsg);
            finish();
        }
    }

    /**
     * Called only from onDestroy when finishing. Reports onCancel only if neither success nor
     * failure has run, for example when the user leaves mid-flow.
     */
    private void cancel() {
        dialogDimiss();
        if (mAuthListener != null && isCancel) {
            mAuthListener.onCancel();
        }
    }

}
