/*
 * Lets a logged-in user change their password. The confirm button runs validate(), shows a
 * progress dialog, and hands the old and new password and the stored basic_st to a
 * ChangePwdPresenter, which answers through the ChangePwdView callbacks. Each callback dismisses
 * the progress dialog first. On success the stored login values are cleared, a userinfo-change
 * event is posted on EventBus and the login screen opens; on failure a toast shows the message.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantelio.presenter.ChangePwdPresenter;
import cn.lantelio.presenter.view.ChangePwdView;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.widget.LoadingProgress;

import org.simple.eventbus.EventBus;

public class ChangePwdActivity extends BaseActivity implements ChangePwdView {

    private TextView titleTextView;
    private TextView backTextView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button confirmBtn;
    private TextView styleTextView;
    private TextView confirmStyleTextView;
    private LoadingProgress mProgress;
    /**
     * Created on the first submit and reused for later ones.
     */
    private ChangePwdPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        titleTextView.setText("\u4fee\u6539\u5bc6\u7801");
        backTextView = (TextView) findViewById(R.id.top_left_textivew);
        oldPwdEdit = (EditText) findViewById(R.id.pass_old_edit);
        newPwdEdit = (EditText) findViewById(R.id.pass_new_edit);
        confirmPwdEdit = (EditText) findViewById(R.id.pass_confirm_new_edit);
        styleTextView = (TextView) findViewById(R.id.password_style_textview);
        confirmStyleTextView = (TextView) findViewById(R.id.confirm_password_style_textview);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        mProgress = new LoadingProgress(this);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown only after validation passes, so each presenter
                // callback below has a dialog to dismiss.
                if (validate()) {
                    mProgress.show(false);
                    changePwd();
                }
            }
        });
        confirmStyleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon text itself holds the toggle state. The filled icon means the text is
                // visible, so tapping it switches to the outline icon and a masked password input
                // type; the outline icon switches back to visible text. Text matching neither icon
                // leaves the field unchanged.
                if (confirmStyleTextView.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                    confirmStyleTextView.setText(R.string.iconfontnew_attention);
                    confirmStyleTextView.setTextColor(getResources().getColor(R.color.textcolor3));
                    confirmPwdEdit.setInputType(
                            InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
                } else if (confirmStyleTextView.getText().equals(getString(R.string.iconfontnew_attention))) {
                    confirmStyleTextView.setText(R.string.iconfontnew_attention_fill);
                    confirmStyleTextView.setTextColor(getResources().getColor(R.color.top_background));
                    confirmPwdEdit.setInputType(
                            InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
                }

            }
        });
        styleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the confirm field, applied to the new password field.
                if (styleTextView.getText().equals(getString(R.string.iconfontnew_attention_fill))) {
                    styleTextView.setText(R.string.iconfontnew_attention);
                    styleTextView.setTextColor(getResources().getColor(R.color.textcolor3));
                    newPwdEdit.setInputType(
                            InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
                } else if (styleTextView.getText().equals(getString(R.string.iconfontnew_attention))) {
                    styleTextView.setText(R.string.iconfontnew_attention_fill);
                    styleTextView.setTextColor(getResources().getColor(R.color.top_background));
                    newPwdEdit.setInputType(
                            InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                                    InputType.TYPE_NUMBER_VARIATION_NORMAL);
                }
            }
        });


        // setOnClickListener replaces the back listener set above, so this is the handler that
        // runs. It also sets the back icon text and makes the button visible.
        if (null != backTextView) {
            backTextView.setText(getString(R.string.iconfont_back));
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void changePwd() {
        // The old password is sent as typed, while validate() only checked that its trimmed form
        // is not empty. The new password is trimmed.
        String old_password = oldPwdEdit.getText().toString();
        String new_password = newPwdEdit.getText().toString().trim();
        // If no basic_st is stored, the same placeholder that changePwdSuccess writes back is
        // sent.
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");

        if (mPresenter == null) {
            mPresenter = new ChangePwdPresenter(this);
        }
        mPresenter.changePwd(this, resultST, old_password, new_password, "9");

    }


    /**
     * Checks run in order and stop at the first failure, which shows one toast: old password
     * empty, new empty, new rejected by CheckUtils.checkPass, confirm empty, new and confirm
     * differ. For example, new "abc123" with confirm "abc124" fails only at the last check.
     * Returns true only when all pass.
     */
    private boolean validate() {
        boolean ret = false;
        String old_pwd = oldPwdEdit.getText().toString().trim();
        String new_pwd = newPwdEdit.getText().toString().trim();
        String confirm_new_pwd = confirmPwdEdit.getText().toString().trim();

        if (old_pwd.equals(""))
            ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
        else if (new_pwd.equals(""))
            ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
        else if (!CheckUtils.checkPass(new_pwd))
            ToastUtils.showShortToast(this, "\u5bc6\u7801\u957f\u5ea6\u4e3a6~18\u4f4d\u4e14\u4e0d\u80fd\u6709\u6c49\u5b57\u6216\u7a7a\u683c\uff01");
        else if (confirm_new_pwd.equals(""))
            ToastUtils.showShortToast(this, "\u8bf7\u786e\u8ba4\u5bc6\u7801\uff01");
        else if (!new_pwd.equals(confirm_new_pwd))
            ToastUtils.showShortToast(this, "\u786e\u8ba4\u5bc6\u7801\u4e0e\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
        else
            ret = true;
        return ret;
    }

    @Override
    public void changePwdSuccess(String content) {
        mProgress.dismiss();
        ToastUtils.showLongToast(this, content);
        //退出
        EventBus.getDefault().post("CHANGE", "cn.lantelio.change.userinfo");
        // Clears the stored basic_tgt and user money and resets basic_st to the placeholder. The
        // user must then log in again with the new password.
        PreferenceUtils.remove(this, "basic_tgt");
        PreferenceUtils.setPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        PreferenceUtils.remove(this, "basic_user_money");
        //去登陆
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void changePwdFailure(String msg) {
        mProgress.dismiss();
        ToastUtils.showLongToast(this, msg);
    }

    @Override
    public void loginInvalid(String msg) {
        mProgress.dismiss();
        showLoginOther(msg);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus no longer holds this activity. The
        // progress dialog is dismissed in case a request is still pending.
        EventBus.getDefault().unregister(this);
        if (mProgress != null)
            mProgress.dismiss();

        super.onDestroy();
    }
}
