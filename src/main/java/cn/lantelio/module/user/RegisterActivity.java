/*
 * Runs the phone-number registration screen: it checks the phone, SMS code and password fields,
 * asks the server to send an SMS code, then posts the registration and returns the trimmed phone
 * number to the caller on success. An SMS code can be requested in two ways. Flag 1 is used when
 * the countdown button reports its check passed, and sends only the phone number. Flag 2 comes
 * from a dialog with an image captcha, and sends the typed code plus the random key made in
 * getVify. The dialog, its input and its image view are built once in initView and shared as
 * fields by getVify, getVerificationCode and the response handlers. While the progress dialog
 * shows, the register button is disabled, so a registration cannot be resubmitted until the
 * request ends.
 */
package cn.lantelio.module.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.IRegisterView;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.utils.AppUtils;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.TimeButton;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.utils.HttpUtil;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the countdown button's validation callback so that a passing check leads straight
 * into an SMS request.
 */
public class RegisterActivity extends BaseActivity implements TimeButton.VailateInterface {

    @BindView(R.id.num_reg_edit)
    EditText numRegEdit;
    @BindView(R.id.reg_dxyzm)
    EditText regDxyzm;
    @BindView(R.id.register_getyzm)
    TimeButton registerGetyzm;
    @BindView(R.id.pass_reg_edit)
    EditText passRegEdit;
    @BindView(R.id.register_btn)
    Button registerBtn;
    /**
     * Captcha dialog, created once by showAddCommentAlert. It is shown only after a captcha image
     * loads and is dismissed when an SMS request succeeds.
     */
    AlertDialog alertDialog;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.tb_tv)
    ImageView tbTv;
    /**
     * Set in initPresenter and released in onDestroy; getVify uses it to fetch captcha images.
     */
    private UserPresenter userPresenter;
    @BindView(R.id.secret_reg_edit)
    EditText secretRegEdit;
    @BindView(R.id.register_agreement_textview)
    TextView registerAgreementTextview;
    @BindView(R.id.password_style_textview)
    IconfontNewTextView passwordStyleTextview;
    private BKProgressDialog mBKProgressDialog;
    /**
     * These two views come from the captcha dialog's layout, not the activity's, so they are
     * looked up by hand in showAddCommentAlert and stay null until initView runs.
     */
    private EditText codeEdit;
    private ImageView vifyImageView;
    private String imei;//手机唯一标识
    /**
     * Each result path of the captcha callback clears this flag: success, decode failure and
     * network failure. If none of them fires, later taps on the image do nothing.
     */
    private volatile boolean vifyLoading = false;    // 防止重复加载
    /**
     * Key sent with the captcha image request and sent back as imgVCodeKey along with the typed
     * code. Flag-1 SMS requests reset it to empty.
     */
    private String vifyKey;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    /**
     * Builds the captcha dialog without showing it. Then it wires the progress dialog so that
     * showing it disables the register button and dismissing it enables the button again.
     */
    @Override
    protected void initView() {
        mBKProgressDialog = new BKProgressDialog(this);
        tbBKToolbar.getBtnLeft().setOnClickListener(view -> finish());
        showAddCommentAlert();
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.setOnShowListener(dialog -> {
            if (registerBtn != null) {
                registerBtn.setEnabled(false);
            }
        });
        mBKProgressDialog.setOnDismissListener(dialog -> {
            if (registerBtn != null) {
                registerBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void initData() {
        imei = AppUtils.getIMEI(this);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    /**
     * The countdown button calls this once its own check passes. It requests an SMS code using the
     * phone number alone.
     */
    @Override
    public void VailateSuccess() {
        getVerificationCode(1);
    }


    /**
     * Receives the clicks that the binding class routes here; the three ids must match the ones
     * wired there.
     */
    @OnClick({R.id.register_btn, R.id.register_agreement_textview, R.id.password_style_textview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_style_textview:
                // The icon text holds the current state. The filled glyph means the password is
                // visible, so a click masks it; the plain glyph means it is masked, so a click
                // reveals it. Any other text leaves everything unchanged.
                if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.textcolor3));
                    // The password is masked.
                    passRegEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (passwordStyleTextview.getText().equals(getString(R.string.iconfontnew_attention))) {
                    passwordStyleTextview.setText(R.string.iconfontnew_attention_fill);
                    passwordStyleTextview.setTextColor(getResources().getColor(R.color.top_background));
                    // The password is shown in plain text.
                    passRegEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.register_btn:
                register();
                break;
            case R.id.register_agreement_textview:
                // Opens the user agreement in the in-app web page, with no extra request headers.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", getString(R.string.register_agreenment));
                intent.putExtra("posturl", "http://cdn.shop.example/ui/pc/agreement/user-agreement.html");
                intent.putExtra("addheader", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(int flag) {
        // Flag 1 needs a present, well-formed phone number and sends no captcha. Flag 2 needs a
        // non-empty captcha code and does not recheck the phone. Any other flag skips both checks.
        // codeEdit is read in every case, so showAddCommentAlert must have run first.
        String account = numRegEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (flag == 1) {
            // Discards the key of any earlier captcha image.
            vifyKey = "";
            if (account.equals("")) {
                ToastUtils.showShort(this, "请填写手机号！");
                return;
            } else if (!CheckUtils.checkMobile(account)) {
                ToastUtils.showShort(this, "请填写正确的手机号！");
                return;
            }
        } else if (flag == 2) {
            if ("".equals(code)) {
                ToastUtils.showShort(this, "请输入图片验证码！");
                return;
            }
        }

        // Starts the button's countdown (length 1000 * 60 = 60000) before the request goes out. No
        // handler below stops it, so it keeps running even when the request fails.
        registerGetyzm.setTextAfter("秒").setTextBefore("获取验证码").setLenght(1000 * 60);
        registerGetyzm.onding();

        RequestParams params = new RequestParams();
        // The client id and secret from the application object go with both the SMS request and
        // the registration request.
        params.put("client_id", BKApplication.getIns().getAppId());
        params.put("client_secret", BKApplication.getIns().getAppKey());
        params.put("username", account);
        if (flag == 2) {
            params.put("imgVCodeKey", vifyKey);
            params.put("imgVCode", code);
        }
        HttpUtil.post(this, HttpConstant.httpApi.SEND_SMS_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(RegisterActivity.this, R.string.failure_get_sms, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a body whose success is true closes the captcha dialog and clears the typed
                // code. The server's msg is toasted in both cases. A body missing success or msg
                // lands in the JSONException branch.
                try {
                    JSONObject json = new JSONObject(responseString);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        if (alertDialog != null)
                            alertDialog.dismiss();
                        if (codeEdit != null)
                            codeEdit.setText("");
                    }
                    String msg = json.getString("msg");
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(RegisterActivity.this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 注册
     */
    public void register() {
        // validate shows its own toast when it fails, so an invalid form does nothing more here.
        // Otherwise connectivity is checked before anything is sent.
        if (!validate()) {
        } else {
            if (!NetUtils.isConnected(this.getApplication())) {
                ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
            } else {
                // Showing the progress dialog disables the register button through the listener
                // set in initView. Every response path below dismisses it: failure, success,
                // server refusal and bad JSON. That is what enables the button again.
                mBKProgressDialog.show();
                String password = passRegEdit.getText().toString().trim();
                String account = numRegEdit.getText().toString().trim();
                // The secret field is read and trimmed, but its value is not sent.
                secretRegEdit.getText().toString().trim();
                String yzm = regDxyzm.getText().toString().trim();
                RequestParams params = new RequestParams();
                params.put("username", account);
                params.put("password", password);
                params.put("sms_code", yzm);
                params.put("client_id", BKApplication.getIns().getAppId());
                params.put("client_secret", BKApplication.getIns().getAppKey());
                HttpUtil.post(this, HttpConstant.httpApi.REGISTER_URL, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        mBKProgressDialog.dismiss();
                        ToastUtils.showLong(RegisterActivity.this, responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            boolean success = json.getBoolean("success");
                            // The server's msg is toasted before success is checked, so the user
                            // sees it either way. If msg is missing, the exception skips to the
                            // catch, which still dismisses the progress dialog.
                            Toast.makeText(RegisterActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (success) {
                                mBKProgressDialog.dismiss();
                                // The notice cannot be cancelled, so the only way on is its
                                // button. That button returns RESULT_OK with the phone number
                                // under loginname and closes the screen.
                                new AlertDialog.Builder(RegisterActivity.this, R.style.style_dialog_title_center).setTitle("提示").setMessage("注册成功.").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                                    Intent data = new Intent();
                                    // The phone number here is trimmed, matching the value sent
                                    // as username.
                                    data.putExtra("loginname", numRegEdit.getText().toString().trim());
                                    RegisterActivity.this.setResult(RESULT_OK, data);
                                    RegisterActivity.this.finish();
                                }).show();
                            } else {
                                mBKProgressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            mBKProgressDialog.dismiss();
                            Toast.makeText(RegisterActivity.this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 验证
     */
    private boolean validate() {
        // Checks run in order and stop at the first failure, each with its own toast: phone
        // present, phone well formed, SMS code present, password present, password at least 6
        // characters after trimming. For example, " 12345 " trims to 5 characters and fails, while
        // "123456" passes. The secret field is not checked.
        boolean valid = false;
        String num = numRegEdit.getText().toString().trim();
        String pwd = passRegEdit.getText().toString().trim();

        if (num.equals("")) {
            ToastUtils.showShort(this, "请填写手机号！");
        } else if (!CheckUtils.checkMobile(num)) {
            ToastUtils.showShort(this, "请填写正确的手机号！");
        } else if ("".equals(regDxyzm.getText().toString().trim())) {
            ToastUtils.showShort(this, "请输入验证码！");
        } else if (pwd.equals("")) {
            ToastUtils.showShort(this, "请您输入密码");
        } else if (pwd.length() < 6) {
            ToastUtils.showShort(this, "密码不能小于6位");
        } else
            valid = true;
        return valid;
    }
    /**
     * 创建获取验证码对话框
     */
    private void showAddCommentAlert() {
        // The dialog is built only once; later calls reuse the same instance and its views.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(RegisterActivity.this, R.style.style_dialog_title_center)).create();

            View view = LayoutInflater.from(this).inflate(R.layout.sms_alert_show, null);
            codeEdit = (EditText) view.findViewById(R.id.alert_input_et);
            vifyImageView = (ImageView) view.findViewById(R.id.verification_reg_img);
            // Tapping the captcha image fetches a new one under a new key, so the code typed for
            // the old image no longer matches.
            vifyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVify();
                }
            });
            Button ok_bt = (Button) view.findViewById(R.id.alert_ok_btn);
            // Checks that the typed code is not empty (getVerificationCode(2) checks again), then
            // requests the SMS with the captcha.
            ok_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeEdit.getText().toString().trim();
                    if ("".equals(code)) {
                        ToastUtils.showShort(RegisterActivity.this, "请输入图片验证码！");
                    } else {
                        getVerificationCode(2);
                    }
                }
            });

            alertDialog.setView(view);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                }
            });
        }
    }

    /**
     * 获取图片验证码
     */
    private void getVify() {
        // While no request is in flight, each call makes a new UUID key before the network check,
        // so an offline attempt still replaces vifyKey even though no image is fetched. It asks
        // for a 100 x 36 image with len 4, source 1 and time 60 * 60 = 3600, all sent as strings.
        if (!vifyLoading) {
            vifyKey = UUID.randomUUID().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("key", vifyKey);
            params.put("width", 100 + "");
            params.put("height", 36 + "");
            params.put("len", 4 + "");
            params.put("source", 1 + "");
            params.put("time", 60 * 60 + "");
            if (!NetUtils.isConnected(this.getApplication())) {
                ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
            } else {
                vifyLoading = true;
                // Only the image and network callbacks do anything; the verification and
                // registration callbacks are left empty.
                userPresenter.getImageVify(params, new IRegisterView() {
                    @Override
                    public void verificationCodeSuccess(String data) {

                    }

                    @Override
                    public void verificationCodeFailure(String msg) {

                    }

                    @Override
                    public void registerSuccess(String msg) {

                    }

                    @Override
                    public void registerFailure(String msg) {

                    }

                    @Override
                    public void imageVifySuccess(byte[] picByte) {
                        // A null byte array goes to the failure path, which clears vifyLoading.
                        // Bytes that BitmapFactory cannot decode give a null bitmap; that clears
                        // the image but still counts as success and opens the dialog.
                        if (picByte != null && vifyImageView != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
                            vifyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            vifyImageView.setImageBitmap(bitmap);

                            vifyLoading = false;
                            if (alertDialog != null) {
                                alertDialog.show();
                            }

                        } else {
                            imageVifyFailure("未能获取到验证码..");
                        }
                    }

                    @Override
                    public void imageVifyFailure(String msg) {
                        ToastUtils.showShort(RegisterActivity.this, msg);
                        vifyLoading = false;
                    }

                    @Override
                    public void onNetworkFailure(String msg) {
                        ToastUtils.showShort(RegisterActivity.this, msg);
                        vifyLoading = false;
                    }

                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initPresenter when the screen is destroyed.
        userPresenter.destroy();
    }
}
