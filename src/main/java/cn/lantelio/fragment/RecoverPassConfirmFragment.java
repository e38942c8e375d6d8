/*
 * Final step of password recovery: the user types a new password twice, validate checks it, and
 * recoverPassword posts the mobile number, the idenKey and the password to the server. The mobile
 * number and idenKey come from the fragment arguments "mobile" and "data". While the request runs,
 * the confirm button is disabled and a progress dialog is shown. Every callback re-enables the
 * button and dismisses the dialog, and success closes the activity. An eye icon switches the first
 * field between hidden and visible text.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import java.util.HashMap;

public class RecoverPassConfirmFragment extends BaseRecoverPassFragment{
    private Button confirmBtn;
    private EditText pwdEdit,confirmPwdEdit;
    private String mobile,idenkey;
    private LoadingProgress progress;
    private TextView styleTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_pass_confirm, container, false);
        pwdEdit = (EditText) view.findViewById(R.id.pass_new_edit);
        confirmPwdEdit = (EditText) view.findViewById(R.id.pass_confirm_edit);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        styleTextView= (TextView) view.findViewById(R.id.password_style_textview);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (validate()) {
                        // The progress dialog exists by click time because onActivityCreated
                        // creates it; disabling the button blocks repeat submissions until a
                        // callback turns it back on.
                        progress.show(false);
                        confirmBtn.setEnabled(false);
                        recoverPassword(mobile, idenkey, pwdEdit.getText().toString().trim());
                    }
            }
        });
        styleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current icon glyph decides the direction: the filled icon switches to hidden
                // input, and the outline icon switches to visible input. Only the first field
                // changes; the confirm field keeps its input type.
                if(styleTextView.getText().equals(getString(R.string.iconfontnew_attention_fill))){
                    styleTextView.setText(R.string.iconfontnew_attention);
                    styleTextView.setTextColor(getResources().getColor(R.color.textcolor3));
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else if(styleTextView.getText().equals(getString(R.string.iconfontnew_attention))){
                    styleTextView.setText(R.string.iconfontnew_attention_fill);
                    styleTextView.setTextColor(getResources().getColor(R.color.top_background));
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progress = new LoadingProgress(getActivity());
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile", "");
            idenkey = getArguments().getString("data", "");
        }
    }
    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false:
     * empty password, format rejected by CheckUtils.checkPass, empty confirmation, then mismatch.
     * Both values are trimmed first, so "abc123 " matches "abc123".
     */
    public boolean validate() {
        boolean isInfoOk = false;
        String pwd = pwdEdit.getText().toString().trim();
        String cPwd = confirmPwdEdit.getText().toString().trim();
        if (pwd.equals("")) {
            ToastUtils.showShortToast(getActivity(), "请输入密码！");
            return isInfoOk;
        } else if (!CheckUtils.checkPass(pwd)) {
            ToastUtils.showShortToast(getActivity(), "密码长度为6~18位且不能有汉字或空格！");
            return isInfoOk;
        } else if (cPwd.equals("")) {
            ToastUtils.showShortToast(getActivity(), "请确认密码！");
            return isInfoOk;
        } else if (!pwd.equals(cPwd)) {
            ToastUtils.showShortToast(getActivity(), "两次的密码不一致，请重新输入！");
            return isInfoOk;
        }
        isInfoOk = true;
        return isInfoOk;
    }
    private void recoverPassword(String mobile, String idenkey, String password) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("idenKey", idenkey);
            map.put("password", password);
            AsyncHttpUtils.loadData(getActivity(), "https://passport.example/api/user/forget-mod-pwd", map, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    if (RecoverPassConfirmFragment.this.getActivity() != null) {
                        progress.dismiss();
                        confirmBtn.setEnabled(true);
                    }
                }

                @Override
                public void failure(String message) {
                    if (RecoverPassConfirmFragment.this.getActivity() != null) {
                        progress.dismiss();
                        confirmBtn.setEnabled(true);
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                }

                @Override
                public void success(String content) {
                    if (RecoverPassConfirmFragment.this.getActivity() != null) {
                        // On success the user gets a toast and the activity closes, which ends the
                        // recovery flow.
                        confirmBtn.setEnabled(true);
                        progress.dismiss();
                        ToastUtils.showLongToast(getActivity(), "找回密码成功!");
                        RecoverPassConfirmFragment.this.getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // progress is still null if the view is destroyed before onActivityCreated runs, so it is
        // checked before dismissing.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
