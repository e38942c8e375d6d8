/*
 * Collects a phone number and password, checks the device identity and the inputs, then logs in
 * through the presenter in two steps: a ticket request and then a user info request. Results come
 * back through the view callbacks. On success they save the ticket and profile fields to
 * preferences, post bus events, record the account and close with RESULT_OK. A loading dialog
 * covers the whole request, and its show and dismiss listeners disable and re-enable the login
 * button. Account names from the local database feed a substring-matching dropdown on the phone
 * field.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantelio.adapter.AutoTextViewAdapter;
import cn.lantelio.db.DbService;
import cn.lantelio.presenter.LoginPresenter;
import cn.lantelio.presenter.view.ILoginView;
import cn.lantelio.protocol.Account;
import cn.lantelio.protocol.UserInfoProtocol;
import cn.lantelio.util.AppUtils;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.NetHelper;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.LanteLioTextWatcher;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonSyntaxException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements ILoginView {

	// 输入用户名提示框的列表
	private static String[] AUTO_NUMS;

	private AutoCompleteTextView mobileEdit;
	private AutoTextViewAdapter adapter;

	private EditText pwdEdit;
	private TextView recoverPwdTextView;
	private Button loginButton;

	private LoginPresenter loginPresenter;
	private LoadingProgress loadingProgress;

	/**
	 * Holds the ticket from tgtSuccess so userInfoSuccess can write it to preferences again once
	 * the profile arrives.
	 */
	private String resultTGT;

	private String imei;
	/**
	 * Set in onCreate for a fixed list of model names. validate() lets only these models continue
	 * with an empty IMEI.
	 */
	private boolean isMeizu;

	public static final int REQUEST_CODE_RECOVER_PWD = 2;
	public static final int REQUEST_CODE_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		imei = AppUtils.getIMEI(this);
		String model = Build.MODEL;

		if ("M040".equals(model) || "M045".equals(model) || "M351".equals(model) || "M353".equals(model) || "M355".equals(model) || "M356".equals(model) || "MX3".equalsIgnoreCase(model)) {
			isMeizu = true;
		}

		initViews();
		loginPresenter = new LoginPresenter(this);
		loadingProgress = new LoadingProgress(this);
		// tgtFailure, userInfoSuccess, userInfoFailure and loginInvalid all dismiss the dialog, so
		// the button is enabled again after any of them.
		loadingProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (loginButton != null) {
					loginButton.setEnabled(true);
				}
			}
		});

		loadingProgress.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (loginButton != null) {
					loginButton.setEnabled(false);
				}
			}
		});
	}

	private void initViews() {
		TextView backTextView = (TextView) findViewById(R.id.top_left_textivew);

		if (backTextView != null) {
			backTextView.setText(R.string.cancle);
			backTextView.setTextSize(16);
			backTextView.setVisibility(View.VISIBLE);

			backTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		TextView titleTextView = (TextView) findViewById(R.id.top_title_textview);

		if (titleTextView != null) {
			titleTextView.setText("登录");
		}

		mobileEdit = (AutoCompleteTextView) findViewById(R.id.mobile);
		// Prefills the name that userInfoSuccess saved on the last successful login, or an empty
		// field if there is none.
		mobileEdit.setText(PreferenceUtils.getPrefString(this, "basic_user_loginaccount", ""));
		pwdEdit = (EditText) findViewById(R.id.pass);
		recoverPwdTextView = (TextView) findViewById(R.id.find_pwd_textview);
		TextView registerTextView = (TextView) findViewById(R.id.register_textview);
		registerTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_CODE_REGISTER);
			}
		});

		List<Account> accountList = DbService.getInstance(this).queryAll();
		// The adapter and listeners are wired only when the database holds at least one account;
		// otherwise the phone field has no dropdown.
		if (accountList.size() > 0) {
			final List<String> acocountNameList = new ArrayList<String>();

			for (Account account : accountList) {
				// Null rows are skipped, so AUTO_NUMS can be shorter than accountList.
				if (account != null)
					acocountNameList.add(account.getUsername());
			}

			AUTO_NUMS = new String[acocountNameList.size()];
			for (int i = 0; i < acocountNameList.size(); i++) {
				AUTO_NUMS[i] = acocountNameList.get(i);
			}
			adapter = new AutoTextViewAdapter(this);
			mobileEdit.setAdapter(adapter);
			// One typed character is enough to open the dropdown.
			mobileEdit.setThreshold(1);
			mobileEdit.addTextChangedListener(new LanteLioTextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					String input = "";
					if (input != null) {
						input = s.toString();
					}

					// The list is rebuilt from scratch on every change and the dropdown is forced
					// open. Any exception here is swallowed, so a failure does not reach the text
					// field.
					try {
						adapter.mList.clear();
						autoAddMobiles(input);
						adapter.notifyDataSetChanged();
						mobileEdit.showDropDown(); // 显示下拉框
					} catch (Exception e) {
					}

				}

			});
			mobileEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Accounts saved by userInfoSuccess carry an empty password, so choosing one
					// of them fills an empty password field.
					String username = (String) ((TextView) arg1).getText();
					Account account = DbService.getInstance(LoginActivity.this).query(username);
					String password = account.getPassword();
					pwdEdit.setText(password);
					pwdEdit.requestFocus(View.FOCUS_BACKWARD);
				}
			});
		}

		mobileEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					pwdEdit.requestFocus(View.FOCUS_BACKWARD);
				}
				// Returning true consumes every editor action, not just NEXT.
				return true;
			}
		});
		recoverPwdTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RecoverPassActivity.class), REQUEST_CODE_RECOVER_PWD);
			}
		});
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration is handled: the new name replaces the phone field and the
		// password is cleared for entry. The result from password recovery is not read here.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_REGISTER) {
				if (data != null) {
					String registerName = data.getStringExtra("loginname");

					if (this.mobileEdit != null && !TextUtils.isEmpty(registerName)) {
						mobileEdit.setText(registerName);
						pwdEdit.setText("");
						pwdEdit.requestFocus();
					}
				}
			}
		}
	}

	public void login() {
		// Without a connection, only a toast is shown and no request starts.
		if (NetHelper.IsHaveInternet(this) == false) {
			/*** 提示网络信号不便 **/
			ToastUtils.showLongToast(getApplicationContext(), "未连接到网络!");
		} else {
			if (validate() && loginPresenter != null) {
				// Showing the dialog fires the show listener, which disables the login button
				// until one of the callbacks dismisses it.
				loadingProgress.show(false);

				// 终端类型
				String deviceType = "9";

				// 用户名
				String loginName = mobileEdit.getText().toString();

				// 用户密码
				String loginPass = pwdEdit.getText().toString();

				// 终端粒子号
				String deviceUdid = "DEFAULT";

				// 应用当前版本号
				String versionName = "2.1.0.4";

				// 推送令牌
				String deviceToken = "DEFAULT";

				// The answer arrives in tgtSuccess or tgtFailure.
				loginPresenter.getTGT(this, loginName, loginPass, deviceType, deviceUdid, versionName, deviceToken);
			}
		}
	}

	// 输入框自动提示填写列表
	private void autoAddMobiles(String input) {
		// Matches substrings, not prefixes: input "138" adds each saved name containing 138, such
		// as "13812345678". An empty input adds nothing, which leaves the dropdown list empty.
		if (input.length() > 0) {
			for (int i = 0; i < AUTO_NUMS.length; i++) {
				if (AUTO_NUMS[i].contains(input)) {
					String autoAddMobile = AUTO_NUMS[i];
					adapter.mList.add(autoAddMobile);
				}
			}
		}

	}

	private boolean validate() {
		boolean result = false;

		String mobileNum = mobileEdit.getText().toString().trim();

		// Device checks run before the field checks, so a rejected device never sees the field
		// messages. An empty IMEI passes only on the models flagged in onCreate. A non-empty one
		// is rejected when all its characters are the same or when the build matches the fixed
		// product name.
		if ("".equals(imei)) {
			if (!isMeizu) {
				ToastUtils.showLongToast(this, "无法识别手机身份，请不要禁用读取IMEI码的权限");
				return result;
			}
		} else {
			if (checkimeisame(imei) || checkisVirtualDevice()) {
				ToastUtils.showLongToast(this, "请使用真实设备！");
				return result;
			}

		}
		// Fields are checked in the order phone, password, phone format, and only the first
		// failure is shown.
		if (mobileNum.equals("")) {
			ToastUtils.showLongToast(this, "请填写手机号！");
		} else if (pwdEdit.getText().toString().trim().equals("")) {
			ToastUtils.showLongToast(this, "请填写密码！");
		} else if (!CheckUtils.checkMobile(mobileNum)) {
			ToastUtils.showLongToast(this, "请填写正确的手机号！");
		} else {
			result = true;
		}

		return result;
	}

	private Boolean checkisVirtualDevice() {
		if ("Lan779".equals(Build.PRODUCT) || "Lan779".equals(Build.DEVICE)) {
			return true;
		}
		return false;
	}

	private Boolean checkimeisame(String imei) {
		char firstchar = '0';
		if (imei.length() > 0) {
			firstchar = imei.charAt(0);
		}

		// Compares each character with the first. "000000000000000" gives true, while "351234"
		// gives false at the second character.
		Boolean issame = true;
		for (int i = 0; i < imei.length(); i++) {
			char ch = imei.charAt(i);
			if (firstchar != ch) {
				issame = false;
				break;
			}
		}

		return issame;

	}

	@Override
	public void tgtSuccess(final String tgt) {
		// The field is set before the check so userInfoSuccess can reuse it. An empty ticket is
		// reported as a parse error through tgtFailure.
		resultTGT = tgt;

		if (TextUtils.isEmpty(resultTGT)) {
			tgtFailure("数据解析出错.");
		} else {
			PreferenceUtils.setPrefString(this, "basic_tgt", resultTGT);
			// The ticket is saved before the user info call, and userInfoFailure removes it again.
			loginPresenter.getUserInfo(this, "ZALNOLIX-ST-INVALID");
		}
	}

	@Override
	public void tgtFailure(String msg) {
		ToastUtils.showLongToast(this, msg);
		loadingProgress.dismiss();
	}

	@Override
	public void userInfoSuccess(String content) {
		loadingProgress.dismiss();
		ToastUtils.showLongToast(this, "登录成功.");
		PreferenceUtils.setPrefString(this, "basic_tgt", resultTGT);
		PreferenceUtils.setPrefString(this, "basic_user_loginaccount", mobileEdit.getText().toString());
		UserInfoProtocol userInfoProtocol = null;

		// If the JSON cannot be parsed, the profile fields are skipped but the login still
		// completes below.
		try {
			userInfoProtocol = GsonUtils.GSON.fromJson(content, UserInfoProtocol.class);
		} catch (JsonSyntaxException e) {
		}

		if (userInfoProtocol != null) {
			PreferenceUtils.setPrefString(this, "basic_user_id", userInfoProtocol.id);
			PreferenceUtils.setPrefString(this, "basic_user_name", userInfoProtocol.name);
			PreferenceUtils.setPrefString(this, "basic_user_login_name", userInfoProtocol.username);
			PreferenceUtils.setPrefString(this, "basic_user_job", userInfoProtocol.job);
			PreferenceUtils.setPrefString(this, "basic_user_email", userInfoProtocol.email);
			// A missing photo value or one starting with "http" is kept. Any other value is formatted into the
			// template, e.g. "abc" becomes ".../abc_B.jpg".
			PreferenceUtils.setPrefString(this, "basic_user_photo", (userInfoProtocol.photo == null || userInfoProtocol.photo.startsWith("http")) ? userInfoProtocol.photo : MessageFormat.format("http://cdn1.photos.example/picture/userphoto/{0}_B.jpg", userInfoProtocol.photo));
			PreferenceUtils.setPrefString(this, "basic_user_visitor_code", userInfoProtocol.visitor_code);
		}

		// Posts four tagged events on the default bus; only the first carries a non-empty payload.
		EventBus.getDefault().post("CHANGE", "cn.lantelio.change.userinfo");
		EventBus.getDefault().post("", "cn.lantelio.shopcar.count");
		EventBus.getDefault().post("", "cn.lantelio.update.daogoujin");
		EventBus.getDefault().post("", "cn.lantelio.collection.status");
		// Records the account name for the suggestion list with an empty password, then returns
		// RESULT_OK to the caller.
		Account user = new Account();
		user.setUsername(mobileEdit.getText().toString());
		user.setPassword("");
		DbService.getInstance(this).insert(user);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void userInfoFailure(String msg) {
		ToastUtils.showLongToast(this, msg);
		// Drops the saved ticket and writes the fixed ST value into basic_st, so a failed profile
		// fetch leaves no ticket behind.
		PreferenceUtils.remove(this, "basic_tgt");
		PreferenceUtils.setPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
		loadingProgress.dismiss();
	}

	@Override
	public void loginInvalid(String message) {
		// Closes the dialog first, then passes the server message to showLoginOther.
		loadingProgress.dismiss();
		showLoginOther(message);
	}

	@Override
	public void updateApp(String message) {

	}

}
