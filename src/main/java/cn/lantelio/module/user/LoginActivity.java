/*
 * Signs a user in by account and password, or through a QQ or WeChat authorization, and then
 * prepares the app for that user. For password login, getAuthPrefixInfo fetches an oauth20 state
 * and a list of auth codes from LoginPresenter and installs the listener that receives both that
 * result and the later auth result from login(). For third-party login, UMShareAPI returns the
 * platform's ids to umAuthListerner, which passes them to checkBound and UserPresenter.openLogin;
 * an unbound account opens a bind-or-register dialog. A successful password login stores tokens on
 * BKApplication, caches the account for autocomplete, resets the daily sign-in reminder alarm,
 * posts EventBus events and opens MainActivity.
 */
package cn.lantelio.module.user;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.AlarmServicer;
import cn.lantelio.module.sign.protocol.RemidRecord;
import cn.lantelio.module.user.adapter.AutoTextViewAdapter;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.ILoginView;
import cn.lantelio.module.user.protocol.AccountProtocol;
import cn.lantelio.utils.GenerateSignDemo;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.db.DbService;
import cn.lantelio.view.LanteLioTextWatcher;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.vp.LoginPresenter;
import com.zalnolix.open.sdk.vp.view.LoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.lltouch)
    FrameLayout lltouch;

    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.etMobile)
    AutoCompleteTextView etMobile;
    @BindView(R.id.etPass)
    EditText etPass;
    @BindView(R.id.tv_qq_login)
    LinearLayout tvQqLogin;
    @BindView(R.id.tv_weChat_login)
    LinearLayout tvWeChatLogin;
    @BindView(R.id.bt_login_exit)
    ImageView btLoginExit;
    private AutoTextViewAdapter adapter;
    /**
     * Static, so it is shared by every instance of this screen; initCacePhone fills it only when
     * the local database holds saved accounts, and autoAddMobiles filters it.
     */
    private static String[] AUTO_NUMS;

    private UserPresenter userPresenter;

    private LoginPresenter loginPresenter;

    public static final int REQUEST_CODE_REGISTER = 1;

    private BKProgressDialog mBKProgressDialog;

    private UMShareAPI umShareAPI = null;
    /**
     * Set to true once the auth prefix info has been parsed successfully.
     */
    private boolean sureLogin = false;
    /**
     * Holds the state value from the prefix response; login() sends whatever it holds, which is
     * null until that response has succeeded.
     */
    private String oauth20State;
    /**
     * authList and authCode are filled in step from the same response array, so index i of each
     * describes the same entry; a second successful fetch would append duplicates.
     */
    private List<String> authList = new ArrayList<>();
    private List<Integer> authCode = new ArrayList<>();

    /**
     * umeng第三方登录
     */
    String open_id = "";
    /**
     * These stay empty until a platform authorization completes, and they keep the previous values
     * for any platform other than QQ or WEIXIN.
     */
    String open_type = "";
    String access_token = "";
    String union_id = "";

    /**
     * Receives the UMShareAPI authorization result; the result is routed here only because
     * onActivityResult forwards it to UMShareAPI.
     */
    private UMAuthListener umAuthListerner = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            //请求成功，从Map中获取到所有的用户资料！！！！
            open_id = map.get("openid");
            // QQ maps to open_type "1" and takes its union id from the "uid" key, while WEIXIN
            // maps to "2" and reads "unionid".
            if (share_media.name().equals("QQ")) {
                open_type = "1";
                union_id = map.get("uid");
            } else if (share_media.name().equals("WEIXIN")) {
                open_type = "2";
                union_id = map.get("unionid");
            }
            access_token = map.get("access_token");
            //根据openid 和 openType 查询该联合账号是否绑定了账号
            checkBound(open_id, open_type, access_token, union_id);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization errors and cancels only close the progress dialog, so the user stays
            // on this screen and can try again.
            mBKProgressDialog.dismiss();
            ToastUtils.showLong(LoginActivity.this, "授权错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mBKProgressDialog.dismiss();

        }
    };


    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }


    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // These are static fields on the SDK's Config class, so switching the dialog off here
        // stays in effect for the whole process, not just this screen.
        Config.dialogSwitch = false;
        Config.dialog = null;
        // Registered here for the closeActivity subscriber and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        umShareAPI = UMShareAPI.get(this);
        mBKProgressDialog = new BKProgressDialog(this);
    }

    @Override
    protected void initData() {
        // Prefills the account that authSuccess stored under the same preference key on the last
        // successful password login.
        etMobile.setText(SPUtils.get(this, "basic_user_account", "").toString());
        initCacePhone();
        getAuthPrefixInfo();
    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * ButterKnife binds these clicks by view id, so btnLogin and find_pwd_textview need no field
     * of their own.
     */
    @OnClick({R.id.lltouch, R.id.bt_login_exit, R.id.btnLogin, R.id.tv_weChat_login, R.id.tv_qq_login, R.id.find_pwd_textview, R.id.tvRegister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lltouch:
                UIUtil.hideSoftInput(LoginActivity.this, view);
                break;
            case R.id.bt_login_exit:
                this.finish();
                break;
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvRegister:
                // The account name chosen at registration comes back through onActivityResult
                // under this request code.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
            case R.id.find_pwd_textview:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.tv_weChat_login:
                weChatLogin();
                break;
            case R.id.tv_qq_login:
                qqLogin();
                break;
            default:
                break;
        }
    }

    private void qqLogin() {
        // The dialog is shown before the install check, so each path after it must dismiss it,
        // either in the else branch or in a listener callback.
        mBKProgressDialog.show();

        if (umShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
            umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListerner);
        } else {
            ToastUtils.showShort(this, "请安装QQ客户端");
            mBKProgressDialog.dismiss();
        }
    }

    private void getAuthPrefixInfo() {

        // Creates the presenter if it does not exist yet, so this method works even when called
        // before initPresenter.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        loginPresenter.getAuthPrefixInfo();
        // This one listener handles both the prefix-info reply and the later auth reply triggered
        // by login(), so login() depends on this call having installed it.
        loginPresenter.setView(new LoginView() {
            @Override
            public void getAuthPrefixInfoSuccess(String s) {
                try {
                    JSONObject resultJson = new JSONObject(s);
                    boolean success = resultJson.getBoolean("success");
                    if (success) {
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        // Any missing key, or a non-boolean "success", throws JSONException and
                        // ends in the generic error toast, leaving sureLogin false.
                        oauth20State = dataJson.getString("oauth20_state");
                        JSONArray authArray = dataJson.getJSONArray("auths");
                        for (int i = 0; i < authArray.length(); i++) {
                            JSONObject jsonObject = authArray.getJSONObject(i);
                            String des = jsonObject.getString("des");
                            authList.add(des);
                            int code = jsonObject.getInt("code");
                            authCode.add(code);
                        }
                        sureLogin = true;
                    } else {
                        String msg = resultJson.getString("msg");
                        ToastUtils.showShort(LoginActivity.this, msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(LoginActivity.this, "系统异常，请稍后再试");
                }
            }

            @Override
            public void getAuthPrefixInfoFailure(ErrorBean errorBean) {
                System.out.println("errorBean = [" + errorBean + "]");
            }

            @Override
            public void authSuccess(String s) {

                try {
                    JSONObject resultJson = new JSONObject(s);
                    // A missing openid, access_token or access_tgt throws before anything is
                    // stored or navigated, so a partial reply ends in the error toast with no
                    // state changed.
                    String openId = resultJson.getString("openid");
                    String accessToken = resultJson.getString("access_token");
                    BKApplication.getIns().setOpenId(openId);
                    BKApplication.getIns().setAccessToken(accessToken);
                    // Both the tgt and the access tgt are taken from the same "access_tgt" key.
                    BKApplication.getIns().setTgt(resultJson.getString("access_tgt"));
                    BKApplication.getIns().setAccessTgt(resultJson.getString("access_tgt"));

                    mBKProgressDialog.dismiss();
                    ToastUtils.showShort(LoginActivity.this, "登录成功");
                    SPUtils.put(LoginActivity.this, "basic_user_account", etMobile.getText().toString());

                    // The push alias and the saved account both use the raw account text as typed,
                    // not the trimmed value that validate checks.
                    JPushInterface.setAlias(LoginActivity.this, 1, etMobile.getText().toString());
                    savePhone();
                /*
                设置提醒签到
                */
                    setAlram();
                    // Posted before this screen finishes, so other subscribers refresh their user
                    // info, and the screens waiting for a login (the cart) reload, when the main screen opens.
                    EventBus.getDefault().post("CHANGE", "cn.lantelio.change.userinfo");
                    EventBus.getDefault().post("", "cn.lantelio.login.success");
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    mBKProgressDialog.dismiss();
                    ToastUtils.showShort(LoginActivity.this, "登录异常");
                }

            }

            @Override
            public void authFailure(ErrorBean errorBean) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(LoginActivity.this, "账号或密码错误");
            }
        });
    }


    private void weChatLogin() {
        if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListerner);
        } else {
            ToastUtils.showShort(this, "请安装微信客户端");
            mBKProgressDialog.dismiss();
        }
    }


    /**
     * Builds the signed request that asks the server whether this third-party identity is linked
     * to an account. On success it resets the reminder and closes the screen, on failure it offers
     * binding or registration, and an invalid login goes to showLoginOther.
     */
    public void checkBound(String open_id, String open_type, String access_token, String union_id) {
        long time = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("open_id", open_id);
        map.put("open_type", open_type);
        // The signature is computed while the map holds only time, open_id and open_type, so it
        // covers just those entries; moving any later put above this line changes what is signed.
        String sign = GenerateSignDemo.generateCommonSign(time, map);
        map.put("device_type", "9");
        map.put("union_id", union_id);
        map.put("version", String.valueOf(3220));
        map.put("app_name", "lantelio");
        map.put("access_token", access_token);
        map.put("accept_agreemt", "1");
        map.put("push_platform", "1");
        map.put("confirm_change", "false");
        map.put("confirm_code", "");
        // The timestamp sent must be the same value used for the signature, which is why time is
        // read once at the top and reused here.
        map.put("time", String.valueOf(time));
        map.put("sign", sign);
        mBKProgressDialog.show();
        userPresenter.openLogin(map, new ILoginView() {
            @Override
            public void loginSuccess(String s) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(LoginActivity.this, "登录成功");
                setAlram();

                finish();

            }

            @Override
            public void loginFailure(String s) {
                mBKProgressDialog.dismiss();
                // These are checkBound's own parameters, which shadow the fields of the same
                // names, so the dialog receives exactly the ids that were checked.
                DialogShow(open_id, open_type, access_token, union_id);
            }

            @Override
            public void onNetworkFailure(String message) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(LoginActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                mBKProgressDialog.dismiss();
                showLoginOther(message);
            }
        });
    }

    private void startMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * The extras on this intent are used only by the bind choice; the register choice starts
     * RegisterActivity without the third-party ids.
     */
    private void DialogShow(String open_id, String open_type, String access_token, String union_id) {
        Intent intent = new Intent();
        intent.putExtra("openId", open_id);
        intent.putExtra("openType", open_type);
        intent.putExtra("accessToken", access_token);
        intent.putExtra("union_id", union_id);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该联合账号未绑定任何账号");
        // Binding is placed on the negative button and registering on the positive one, which sets
        // their order on screen.
        builder.setNegativeButton("绑定已有账号", (dialog, which) -> startActivity(intent.setClass(LoginActivity.this, BindPhoneActivity.class)));
        builder.setPositiveButton("去注册", (dialog, which) -> startActivity(new Intent(LoginActivity.this, RegisterActivity.class)));
        builder.show();
    }

    /**
     * Does nothing unless both fields pass validate and userPresenter exists; with no network it
     * only shows a toast and never shows the progress dialog, and the result arrives later in the
     * listener set up by getAuthPrefixInfo.
     */
    public void login() {
        if (validate()) {
            if (userPresenter != null) {
                if (!NetUtils.isConnected(getApplication())) {
                    ToastUtils.showLong(getApplicationContext(), "未连接到网络!");
                } else {
                    mBKProgressDialog.show();
                    // The auth codes are joined with commas, so codes [2, 5] are sent as "2,5" and
                    // an empty list is sent as an empty string.
                    loginPresenter.auth(etMobile.getText().toString(), etPass.getText().toString(), TextUtils.join(",", authCode), oauth20State);
                }

            }
        }
    }

    /**
     * Checks the account first, so when both are blank only the account prompt appears; a value of
     * spaces counts as empty because it is trimmed.
     */
    private boolean validate() {
        boolean valid = false;
        //获取用户名
        String mobile = etMobile.getText().toString().trim();
        //获取密码
        String password = etPass.getText().toString().trim();

        if (mobile.equals("")) {
            ToastUtils.showLong(getApplicationContext(), "请填写账号！");
        } else if (password.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请填写密码！");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Autocomplete is set up only when at least one account is saved, and null rows are skipped;
     * the editor-action listener below is installed either way.
     */
    public void initCacePhone() {
        List<AccountProtocol> data = DbService.getInstance(this).queryAll();
        if (data.size() > 0) {
            List<String> account = new ArrayList<>();
            for (AccountProtocol accountProtocol : data) {
                if (accountProtocol != null) {
                    account.add(accountProtocol.getUsername());
                }
            }
            AUTO_NUMS = new String[account.size()];
            for (int i = 0; i < account.size(); i++) {
                AUTO_NUMS[i] = account.get(i);
            }

            adapter = new AutoTextViewAdapter(this.getApplicationContext());
            etMobile.setAdapter(adapter);
            // A threshold of 1 lets the dropdown open after a single character.
            etMobile.setThreshold(1);
            etMobile.addTextChangedListener(new LanteLioTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    String editable = "";
                    if (editable != null) {
                        editable = s.toString();
                    }
                    try {
                        // Each change rebuilds the suggestions from scratch, and any exception
                        // here is swallowed, so a failure just leaves the dropdown as it was.
                        adapter.mList.clear();
                        autoAddMobiles(editable);
                        adapter.notifyDataSetChanged();
                        etMobile.showDropDown();
                    } catch (Exception e) {

                    }
                }
            });
            etMobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    String username = (String) ((TextView) view).getText();
                    // Fills the password saved with the chosen account; savePhone stores an empty
                    // password, so accounts saved by this screen fill an empty field.
                    AccountProtocol accountProtocol = DbService.getInstance(LoginActivity.this).query(username);
                    String password = accountProtocol.getPassword();
                    etPass.setText(password);
                    etPass.requestFocus(View.FOCUS_BACKWARD);
                }
            });
        }


        etMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etPass.requestFocus(View.FOCUS_BACKWARD);
                }
                // Returning true consumes every editor action on the account field, not only
                // IME_ACTION_NEXT.
                return true;
            }
        });
    }

    /**
     * Matches anywhere in the saved value, so typing "0001" suggests "13800001111"; empty input
     * adds nothing and leaves the cleared list empty.
     */
    private void autoAddMobiles(String editable) {
        if (editable.length() > 0)
            for (int index = 0; index < AUTO_NUMS.length; index++) {
                if (AUTO_NUMS[index].contains(editable)) {
                    String s = AUTO_NUMS[index];
                    adapter.mList.add(s);
                }
            }
    }

    /**
     * Lets another screen close this one by posting to this tag, delivered on the main thread.
     */
    @Subscriber(tag = "cn.lantelio.login.close", mode = ThreadMode.MAIN)
    public void closeActivity(String change) {
        change.toString();
        finish();
    }

    /**
     * Stores only the account name with an empty password; any database error is printed and
     * ignored so it cannot block the login flow.
     */
    public void savePhone() {
        try {
            AccountProtocol user = new AccountProtocol();
            user.setUsername(etMobile.getText().toString());
            user.setPassword("");
            DbService.getInstance(BKApplication.getIns()).insert(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must run on every result so the platform SDK can deliver QQ or WeChat authorization
        // results to umAuthListerner.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);

        // Only a successful registration that returned a non-empty name refills the account and
        // clears the password so the user can type it.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGISTER && data != null) {
            String registerName = data.getStringExtra("loginname");
            if (etMobile != null && !TextUtils.isEmpty(registerName)) {
                etMobile.setText(registerName);
                etPass.setText("");
                etPass.requestFocus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // userPresenter is created in initPresenter, so this call expects that method to have run
        // before the screen is destroyed.
        userPresenter.destroy();
    }

   /*
   设置提醒签到
   */

    public void setAlram() {
        // A value of 0 means reminders are off; any other value turns them on. The alarm is always
        // cancelled first, so re-enabling never leaves two alarms.
        int config = getRemidRecord();
        if (config == 0) {
            cancleAlarmEveryday();
        } else {
            cancleAlarmEveryday();
            sendAlarmEveryday();
        }
    }

    private void sendAlarmEveryday() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlarmServicer.class);
        intent.setAction("cn.lantelio.service.AlarmServicer");
        // The component, action and request code 0 must match those in cancleAlarmEveryday, or the
        // cancel would not find this alarm.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long firstime = SystemClock.elapsedRealtime();
        // The first reminder fires at once and then repeats every day; ELAPSED_REALTIME does not
        // wake a sleeping device, so a reminder may arrive late.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * 取消闹钟服务
     */
    private void cancleAlarmEveryday() {
        Intent intent = new Intent(getApplicationContext(), AlarmServicer.class);
        intent.setAction("cn.lantelio.service.AlarmServicer");
        // FLAG_UPDATE_CURRENT returns an intent equal to the one used when scheduling, which is
        // what lets AlarmManager.cancel match and remove the alarm.
        PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Reads the JSON list of reminder records saved under "basic_sign" and returns isRemid from
     * the first record whose userId equals the stored "basic_user_id". A missing preference, no
     * matching record or any parse error gives 0, so reminders are treated as off.
     */
    private int getRemidRecord() {
        int ifRemid = 0;
        try {

            List<RemidRecord> list = new ArrayList<>();
            String remidRd = (String) SPUtils.get(this, "basic_sign", "");
            if (!TextUtils.isEmpty(remidRd)) {
                list = new Gson().fromJson(remidRd, new TypeToken<List<RemidRecord>>() {
                }.getType());
            }
            if (list != null) {
                for (RemidRecord record : list) {
                    if (record.userId.equals(SPUtils.get(this, "basic_user_id", ""))) {
                        ifRemid = record.isRemid;
                        return ifRemid;
                    }
                }
            }
        } catch (Exception e) {

        }
        return ifRemid;
    }


}
