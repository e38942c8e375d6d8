/*
 * Collects a phone number and the text of an image verification code, then asks the presenter to
 * send a password-recovery SMS code. `getImageVify` pairs each image with a fresh key in
 * `vifyKey`, and `sendSMS` sends that key with the typed code so both refer to the image on
 * screen. When the SMS request succeeds, the next screen, RecoverPswSMSActivity, opens with the
 * phone number. The activity subscribes to EventBus from `initView` until `onDestroy`, so another
 * screen can close it with a tagged event.
 */
package cn.lantelio.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import java.util.HashMap;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * description：获取手机验证码
 */
public class RecoverPswGetCodeActivity extends BaseActivity {
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.verification_code_edit)
    EditText verificationCodeEdit;
    @BindView(R.id.verification_reg_img)
    ImageView verificationRegImg;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    @BindView(R.id.activity_recover_pass)
    LinearLayout activityRecoverPass;
    private BKProgressDialog progress;
    /**
     * Key sent with the image request and again with the SMS request; `getImageVify` rolls it back
     * to the previous key whenever a new image does not arrive.
     */
    private String vifyKey;

    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_recover_psw_getcode;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        bkToolbar.getBtnLeft().setOnClickListener(v -> finish());
        progress = new BKProgressDialog(this);
        // Registration is what lets `closePsw` receive events; `onDestroy` unregisters, and both
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Fetches an image as soon as the screen loads, so a key exists before the first submit.
        getImageVify();
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    @OnClick({R.id.confirm_btn, R.id.verification_reg_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_reg_img:
                getImageVify();
                break;
            case R.id.confirm_btn:
                if (validate()) {
                    // Blocks repeat submits while the request runs; `verificationCodeSuccess`,
                    // `verificationCodeFailure` and `onNetworkFailure` each turn the button back
                    // on.
                    confirmBtn.setEnabled(false);
                    sendSMS(numEdit.getText().toString().trim(), vifyKey, verificationCodeEdit.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown: an empty number gives "请填写手机号！" and
     * nothing else is checked. The image code is only tested for being non-empty, so its length is
     * not enforced here.
     */
    private boolean validate() {
        boolean isPass = false;
        String num = numEdit.getText().toString().trim();
        String code = verificationCodeEdit.getText().toString().trim();
        if (num.equals("")) {
            ToastUtils.showShort(this, "请填写手机号！");
        } else if (!CheckUtils.checkMobile(num)) {
            ToastUtils.showShort(this, "请填写正确的手机号！");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(this, "请输入图片验证码！");
        } else {
            isPass = true;
        }
        return isPass;
    }

    private void sendSMS(String phoneNum, String imgVCodeKey, String code) {
        progress.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phoneNum);
        map.put("imgVCodeKey", imgVCodeKey);
        map.put("imgVCode", code);
        // Only the verification-code and network callbacks act for this request; the recover and
        // image callbacks are left empty.
        userPresenter.getCodeRecoverPsw(map, new IRecoverPswView() {
            @Override
            public void verificationCodeSuccess(String message) {
                confirmBtn.setEnabled(true);
                progress.dismiss();
                Intent intent = new Intent(RecoverPswGetCodeActivity.this, RecoverPswSMSActivity.class);
                // Reads the field again at callback time rather than the `phoneNum` argument, so
                // if the field was cleared meanwhile the dialog closes but no screen opens.
                if (!TextUtils.isEmpty(numEdit.getText().toString().trim())) {
                    intent.putExtra("mobile", numEdit.getText().toString().trim());
                    startActivity(intent);
                }
            }

            @Override
            public void verificationCodeFailure(String message) {
                confirmBtn.setEnabled(true);
                progress.dismiss();
                // `String.replace` swaps every "你" in the server message for "您" before the toast
                // is shown.
                String message_new = message.replace("你", "您");
                ToastUtils.showLong(RecoverPswGetCodeActivity.this, message_new);
            }

            @Override
            public void recoverSuccess(String message) {
            }

            @Override
            public void recoverFailure(String message) {
            }

            @Override
            public void onNetworkFailure(String message) {
                confirmBtn.setEnabled(true);
                progress.dismiss();
                ToastUtils.showShort(RecoverPswGetCodeActivity.this, message);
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
     * With no network this returns early and keeps the old key and image, so a later submit still
     * pairs with the image on screen. Each call makes a new UUID key, so a code typed for an older
     * image no longer matches; when no new image comes, the key of the image on screen is kept.
     */
    public void getImageVify() {
        if (!NetUtils.isConnected(getApplication())) {
            ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
            return;
        }
        // Captured so each callback below can restore the key of the image still on screen.
        final String oldKey = vifyKey;
        vifyKey = UUID.randomUUID().toString();
        // Blocks repeat taps until an image callback or onNetworkFailure re-enables the view.
        verificationRegImg.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("key", vifyKey);
        map.put("width", "100");
        map.put("height", "36");
        map.put("len", "4");
        map.put("source", "1");
        map.put("time", "3600");
        userPresenter.getRecoverPswImageVify(map, new IRecoverPswView() {
            @Override
            public void imageVifySuccess(byte[] responseBody) {
                verificationRegImg.setEnabled(true);
                // A null body counts as a failure: the old key comes back and the current image
                // stays.
                if (responseBody != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                    verificationRegImg.setImageBitmap(bitmap);
                } else {
                    vifyKey = oldKey;
                    ToastUtils.showShort(RecoverPswGetCodeActivity.this, "未能获取到验证码");
                }
            }

            @Override
            public void imageVifyFailure(String message) {
                verificationRegImg.setEnabled(true);
                // Restores the key because no new image is shown, so the user must still type the
                // code from the old one.
                vifyKey = oldKey;
                ToastUtils.showShort(RecoverPswGetCodeActivity.this, "未能获取到验证码");
            }

            @Override
            public void verificationCodeSuccess(String message) {
            }

            @Override
            public void verificationCodeFailure(String message) {
            }


            @Override
            public void recoverSuccess(String message) {
            }

            @Override
            public void recoverFailure(String message) {
            }

            @Override
            public void onNetworkFailure(String message) {
                verificationRegImg.setEnabled(true);
                // Same rollback as the failure path, but with no toast here; any message shown
                // comes only from the presenter.
                vifyKey = oldKey;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and dismisses the dialog, so late callbacks have no dialog left
        // to close.
        userPresenter.destroy();
        progress.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for any String event posted with this tag; payloads other than
     * "closeOne" are ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.user.recoverpsw1")
    public void closePsw(String change) {
        if (change.equals("closeOne")) {
            finish();
        }
    }
}
