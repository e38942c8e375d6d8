/*
 * Runs the first step of password recovery, where the user enters a phone number and the text of
 * an image captcha. The onActivityCreated step wires the confirm button and loads the first
 * captcha. Each captcha is requested under a fresh random key kept in vifyKey, and tapping the
 * image asks for a new one. On confirm the phone number, that key and the typed code go to the
 * sendSms endpoint. On success the host activity is told to switch to RecoverPassSMSFragment,
 * which is given the phone number.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lantelio.R;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.UUID;

import org.apache.http.Header;

public class RecoverPassMainFragment extends BaseRecoverPassFragment {
    private ImageView codeImg;
    private Button confirmBtn;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Key of the captcha image currently shown. It is replaced on every refresh and sent with the
     * typed code, so the code must come from the most recent image.
     */
    private String vifyKey;
    private LoadingProgress progress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TrunToCallBack, or this cast throws ClassCastException
        // at attach time.
        truntoBack = (TrunToCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_pass_main, container, false);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        phoneEdit = (EditText) view.findViewById(R.id.num_edit);
        codeEdit = (EditText) view.findViewById(R.id.verification_code_edit);
        codeImg = (ImageView) view.findViewById(R.id.verification_reg_img);
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageVify();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView because it needs the activity.
        progress = new LoadingProgress(getActivity());
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Disabled to stop duplicate submissions; every sendSMS callback enables it
                    // again.
                    confirmBtn.setEnabled(false);
                    sendSMS(phoneEdit.getText().toString().trim()
                            , vifyKey
                            , codeEdit.getText().toString().trim());
                }
            }
        });
        // Loads the first captcha once the views and listeners exist.
        getImageVify();
    }

    /**
     * Checks run in order and only the first failure is reported. For example, an empty phone
     * shows its toast and the code field is never checked. Returns true only when every check
     * passes.
     */
    private boolean validate() {
        boolean isValidation = false;
        String phone = phoneEdit.getText().toString().trim();
        String vifyCode = codeEdit.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtils.showShortToast(getActivity(), "请填写手机号！");
        } else if (!CheckUtils.checkMobile(phone)) {
            ToastUtils.showShortToast(getActivity(), "请填写正确的手机号！");
        } else if (TextUtils.isEmpty(vifyCode)) {
            ToastUtils.showShortToast(getActivity(), "请填写验证码！");
        } else {
            isValidation = true;
        }
        return isValidation;
    }

    /**
     * Requests a new image captcha bound to a freshly generated key.
     */
    public void getImageVify() {
        // The key is replaced even when the fragment is detached and no request is sent.
        vifyKey = UUID.randomUUID().toString();
        if (getActivity() != null) {
            // The image stays disabled while a request is in flight so taps cannot start
            // overlapping requests. Both callbacks enable it again.
            codeImg.setEnabled(false);
            RequestParams params = new RequestParams();
            // These values are sent as fixed strings together with the new key.
            params.put("key", vifyKey);
            params.put("width", "100");
            params.put("height", "36");
            params.put("len", "4");
            params.put("source", "1");
            params.put("time", "3600");
            codeImg.setEnabled(false);
            ZalnolixAsyncHttp.post("http://msg.service.example/v1/img/vcode", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The response can arrive after the fragment has detached, so UI work is
                    // skipped then.
                    if (getActivity() != null) {
                        codeImg.setEnabled(true);
                        // Any success status other than 200 is treated like a failure and shows
                        // the same toast.
                        if (statusCode == 200) {
                            try {
                                // decodeByteArray returns null for bytes it cannot decode, which
                                // clears the image. OutOfMemoryError is caught so a large image
                                // does not crash the screen.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                                codeImg.setImageBitmap(bitmap);
                            } catch (Exception | OutOfMemoryError e) {
                                ToastUtils.showLongToast(getActivity(), "未能获取到验证码..");
                            }
                        } else {
                            ToastUtils.showLongToast(getActivity(), "未能获取到验证码..");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (getActivity() != null) {
                        codeImg.setEnabled(true);
                        ToastUtils.showLongToast(getActivity(), "未能获取到验证码..");
                    }
                }
            });
        }
    }

    private void sendSMS(String account, String imgVCodeKey, String imgVCode) {
        if (getActivity() != null) {
            progress.show(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("imgVCodeKey", imgVCodeKey);
            params.put("imgVCode", imgVCode);
            AsyncHttpUtils.loadData(getActivity(), "https://passport.service.example/api/user/forget/sendSms", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    confirmBtn.setEnabled(true);
                    progress.dismiss();
                }

                @Override
                public void failure(String message) {
                    if (getActivity() != null) {
                        confirmBtn.setEnabled(true);
                        progress.dismiss();
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                }

                @Override
                public void success(String content) {
                    if (getActivity() != null) {
                        confirmBtn.setEnabled(true);
                        progress.dismiss();
                        RecoverPassSMSFragment recoverPassSMSFragment = new RecoverPassSMSFragment();
                        Bundle bundle = new Bundle();
                        // The number is read from the field again at success time, not taken from
                        // the account argument.
                        bundle.putString("mobile", phoneEdit.getText().toString().trim());
                        recoverPassSMSFragment.setArguments(bundle);
                        // Asks the host activity to replace this step with the SMS step.
                        truntoBack.turnTo(recoverPassSMSFragment);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the dialog so it does not outlive the view.
        if (progress != null) progress.dismiss();
        super.onDestroyView();
    }
}
