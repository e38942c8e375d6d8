/*
 * Drives a phone-number registration screen. onCreate inflates the layout, wires listeners in
 * initViews, creates the RegisterPresenter and a LoadingProgress dialog, then requests a graphic
 * captcha. Each captcha request stores a fresh random key in vifyKey and asks the presenter for
 * the image, which answers through imageVifySuccess or imageVifyFailure; register later sends that
 * same key with the typed captcha. A register tap runs validate, shows the loading dialog and
 * passes the fields to the presenter, whose registerSuccess or registerFailure callback dismisses
 * it. The dialog's show and dismiss listeners turn the register button off and on around each
 * request.
 */
package cn.lantelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.presenter.RegisterPresenter;
import cn.lantelio.presenter.view.IRegisterView;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.LoadingProgress;

import java.util.UUID;

public class RegisterActivity extends Activity implements IRegisterView{

    // 手机号码输入框
    private EditText mobileEdit;
    // 密码输入框
    private EditText pwdEdit;
    // 确认密码输入框
    private EditText confirmPwdEdit;
    // 二级密码输入框
    private EditText secretEdit;
    // 验证码输入框
    private EditText codeEdit;
    // 选中按钮
    private IconfontTextView checkTextView;
    // 密码样式按钮
    private TextView pwdStyleTextView;
    // 注册按钮
    private Button registerBtn;
    // 图形验证码
    private ImageView vifyImageView;
    // 注册获取快速码
    private RegisterPresenter registerPresenter;

    private LoadingProgress loadingProgress;

    /**
     * Replaced with a new random UUID string on every captcha request, before the presenter is
     * called, so register always sends the key of the latest request.
     */
    private String vifyKey; // 图形验证码key

    /**
     * Keeps getVify from starting overlapping requests: set before the presenter call and cleared
     * only by the two captcha callbacks. Being volatile, a write on one thread is seen by reads on
     * others.
     */
    private volatile boolean vifyLoading = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // 初始化View
        initViews();

        registerPresenter = new RegisterPresenter(this);
        loadingProgress = new LoadingProgress(this);

        // Ties the register button to the dialog: disabled while the loading dialog is shown and
        // enabled again when it is dismissed, which blocks repeat taps while a request is pending.
        loadingProgress.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(registerBtn != null){
                    registerBtn.setEnabled(false);
                }
            }
        });
        loadingProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(registerBtn != null){
                    registerBtn.setEnabled(true);
                }
            }
        });


        // 获取注册图形验证码
        getVify();
    }

    /**
     * Ignored while a request is in flight; otherwise marks loading and replaces vifyKey before
     * asking the presenter for the image bound to that key.
     */
    private void getVify(){
        if(!vifyLoading){
            vifyLoading = true;
            vifyKey = UUID.randomUUID().toString();
            registerPresenter.getImageVify(this,vifyKey);
        }
    }


    /**
     * 设置顶部bar
     * 设置注册文本输入框
     * 设置密码样式
     * 设置验证码
     * 设置注册按钮
     */
    private void initViews(){

        TextView backTextView = (TextView)findViewById(R.id.top_left_textivew);
        if(backTextView != null){
            backTextView.setText(R.string.iconfont_back);
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // 注册协议跳转
        TextView agreenmentTextView = (TextView)findViewById(R.id.register_agreement_textview);
        if(agreenmentTextView != null){
            agreenmentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                    intent.putExtra("title",RegisterActivity.this.getString(R.string.register_agreenment));
                    intent.putExtra("posturl","http://cdn1.example/ui/pc/agreement/register-agreement.html");
                    intent.putExtra("addheader",false);
                    startActivity(intent);
                }
            });
        }


        TextView titleTextView = (TextView)findViewById(R.id.top_title_textview);
        if(titleTextView != null){
            titleTextView.setText("手机快速注册");
        }

        mobileEdit = (EditText)findViewById(R.id.num_reg_edit);
        pwdEdit = (EditText)findViewById(R.id.pass_reg_edit);
        confirmPwdEdit = (EditText)findViewById(R.id.pass_confirm_reg_edit);   // 非必需的
        secretEdit = (EditText)findViewById(R.id.secret_reg_edit);
        codeEdit = (EditText)findViewById(R.id.verification_code_reg_edit);
        checkTextView = (IconfontTextView)findViewById(R.id.check_textview);
        pwdStyleTextView = (TextView)findViewById(R.id.password_style_textview);
        vifyImageView = (ImageView)findViewById(R.id.verification_reg_img);
        // Tapping the captcha image requests a new one; getVify ignores the tap while a previous
        // request is still pending.
        vifyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVify();
            }
        });
        registerBtn = (Button)findViewById(R.id.register_btn);

        // 注册按钮点击
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // The starting enabled state follows the checkbox tag from the layout: on only when it
        // equals "agree". A missing tag makes toString throw, leaving the button as the layout set
        // it.
        try{
            registerBtn.setEnabled(checkTextView.getTag().toString().equals("agree"));
        }catch (Exception e){}

        // 协议是否选中
        LinearLayout agreeLayout = (LinearLayout)findViewById(R.id.checkagree_layout);
        if(agreeLayout != null){
            agreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCheck();
                }
            });
        }

        // 密码样式
        pwdStyleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glyph currently shown picks the mode: the filled glyph switches to masked
                // input in grey, the outline glyph to visible password input in the top bar
                // colour; any other text changes nothing.
                if(pwdStyleTextView.getText().equals(getString(R.string.iconfontnew_attention_fill))){
                    pwdStyleTextView.setText(R.string.iconfontnew_attention);
                    pwdStyleTextView.setTextColor(getResources().getColor(R.color.textcolor3));
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else if(pwdStyleTextView.getText().equals(getString(R.string.iconfontnew_attention))){
                    pwdStyleTextView.setText(R.string.iconfontnew_attention_fill);
                    pwdStyleTextView.setTextColor(getResources().getColor(R.color.top_background));
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

    }

    /**
     * Flips the checkbox tag between "agree" and "refuse" and updates the glyph, its colour and
     * the register button to match. A null tag leaves everything as is; any non-null tag other
     * than "agree" counts as refused and becomes "agree".
     */
    private void changeCheck(){
        if(checkTextView != null){
            Object tag = checkTextView.getTag();
            if(tag != null){
                if(tag.toString().equals("agree")){
                    checkTextView.setTag("refuse");
                    checkTextView.setTextColor(getResources().getColor(R.color.checkbox_normal));
                    checkTextView.setText(getString(R.string.iconfont_chexkbox_off));
                    registerBtn.setEnabled(false);
                }else {
                    checkTextView.setTag("agree");
                    checkTextView.setTextColor(getResources().getColor(R.color.checkbox_pressed));
                    checkTextView.setText(getString(R.string.iconfont_chexkbox_on));
                    registerBtn.setEnabled(true);
                }
            }
        }
    }



    /**
     * Runs only when validate passes. Phone, password and captcha are trimmed, but the secondary
     * password is sent as typed, spaces included; the captcha answer is paired with the vifyKey of
     * the latest image request.
     */
    public void register() {

        if (validate()) { // 验证按钮检查

            loadingProgress.show(false);

            String vifyValue = codeEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString().trim();// 用户密码
            String account = mobileEdit.getText().toString().trim();// 手机号
            String cipher = secretEdit.getText().toString();// 二级密码
            registerPresenter.register(this, account, password, cipher, vifyKey,vifyValue);
        }
    }

    /**
     * 注册验证
     */
    private boolean validate() {

        // Checks in a fixed order and stops at the first failure with one short toast: empty
        // phone, CheckUtils.checkMobile, empty password, CheckUtils.checkPass, empty captcha.
        // Returns true only when all pass; the secondary password is not checked, so an empty one
        // still passes.
        boolean result = false;
        String num = mobileEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        confirmPwdEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (num.equals("")) {
            ToastUtils.showShortToast(this, "请填写手机号！");
        }else if (!CheckUtils.checkMobile(num)) {
            ToastUtils.showShortToast(this, "请填写正确的手机号！");
        } else if (pwd.equals("")) {
            ToastUtils.showShortToast(this, "请输入密码！");
        } else if (!CheckUtils.checkPass(pwd)) {
            ToastUtils.showShortToast(this, "密码长度为6~18位且不能有汉字或空格！");
        } else if ("".equals(code)) {
            ToastUtils.showShortToast(this, "请填写验证码！");
        } else {
            result = true;
        }

        return result;
    }


    @Override
    public void registerSuccess(String message) {
        // The alert is not cancelable, so only its confirm button finishes the activity, returning
        // RESULT_OK with the typed phone number under "loginname". An empty or null message falls
        // back to a default text.
        new AlertDialog.Builder(this,R.style.style_dialog_title_center)
                .setTitle("提示")
                .setMessage(TextUtils.isEmpty(message) ? "注册成功." : message)
                .setCancelable(false)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent task = new Intent();
                        task.putExtra("loginname",mobileEdit.getText().toString());
                        setResult(RESULT_OK,task);
                        finish();
                    }
                })
                .show();
        loadingProgress.dismiss();
    }

    @Override
    public void registerFailure(String message) {
        // Shows the message and dismisses the loading dialog, which re-enables the register button
        // so another attempt can use the same captcha key.
        ToastUtils.showLongToast(this,message);
        loadingProgress.dismiss();
    }

    @Override
    public void imageVifySuccess(Bitmap bitmap) {
        // A null bitmap or image view goes through imageVifyFailure, so vifyLoading is cleared on
        // both paths and a later tap can request again.
        if(bitmap != null && vifyImageView != null){
            vifyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            vifyImageView.setImageBitmap(bitmap);
            vifyLoading = false;
        }else{
            imageVifyFailure("未能获取到验证码..");
        }
    }

    @Override
    public void imageVifyFailure(String message) {
        // Clearing vifyLoading lets the next tap on the image retry; vifyKey keeps the failed
        // request's value until that retry replaces it.
        ToastUtils.showShortToast(this,message);
        vifyLoading = false;
    }

}
