/*
 * Shows the signed-in user's profile screen. It reads the stored name, login name, email, job and
 * photo URL from preferences and fills the matching views, and loads the portrait through the
 * shared image loader. onCreate sets the layout and gets the input method service before initView
 * looks up views and attaches listeners, so every view exists before it is filled. Besides the
 * back button, only the password row has a click handler: it opens the password-change screen for
 * a result, and a successful result closes this screen as well.
 */
package cn.lantelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.view.IndustryRollPopWindow;
import cn.lantelio.view.SelectPicPopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalDataActivity extends BaseActivity {
	private LinearLayout ll_personage_data;
	private RelativeLayout rlPortrait;
	private RelativeLayout RL_nickname;
	private RelativeLayout RL_mailbox;
	private RelativeLayout RL_industry;
	private RelativeLayout settingsPasswrod;
	private TextView tv_nickname_value;
	private TextView tv_mailbox_value;
	private TextView tv_industry_value;
	private TextView deldte_one;
	private TextView deldte_two;
	private TextView mobileTextView;
	private RelativeLayout rl_magistrate;
	private EditText mobile;
	private TextView tv_hint;
	private RelativeLayout rl_settings_mailbox;
	private EditText tv_settings_mailbox;
	private IndustryRollPopWindow industryRollPopWindow;
	private ArrayList<String> mProvinceDatasTwo;
	private InputMethodManager imm;
	private ImageView ivPortrait;
	// 返回
	private TextView top_left_textivew;
	// 标题
	private TextView top_title_textview;
	// 右按钮
	private TextView top_right_textview;

	private SelectPicPopupWindow menuWindow;

	private static final int PHOTO_PICKED_WITH_DATA = 200;
	private static final int CAMERA_WITH_DATA = 3023;
	private static int RESULT_LOAD_IMAGE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * 1024 * 1024 * 5 is 5,242,880 bytes, i.e. 5 MiB.
	 */
	private static final int MAX_UPLOAD_FILE_SIZE = 1024 * 1024 * 5;
	private String fileAbsolutePath;
	private int VARIABLE_VALUE = 0;
	private String photoUrl;

	/**
	 * Request code given to startActivityForResult for the password screen and matched again in
	 * onActivityResult, so both places must use this same field.
	 */
	private int REQUEST_CHANGE_PWD = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initView must run after setContentView, because findViewById searches the inflated
		// layout; called earlier, the lookups return null and the first setVisibility call throws.
		initView();

	}

	private void initView() {

		top_left_textivew = (TextView) findViewById(R.id.top_left_textivew);
		top_left_textivew.setVisibility(View.VISIBLE);
		top_left_textivew.setText(R.string.iconfont_back);// 返回
		top_left_textivew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// 返回
			}
		});
		// 标题
		top_title_textview = (TextView) findViewById(R.id.top_title_textview);
		top_title_textview.setVisibility(View.VISIBLE);
		top_title_textview.setText("个人资料");
		top_right_textview = (TextView) findViewById(R.id.top_right_textview);
		ll_personage_data = (LinearLayout) findViewById(R.id.ll_personage_data);
		rlPortrait= (RelativeLayout) findViewById(R.id.RL_portrait);
		RL_nickname = (RelativeLayout) findViewById(R.id.RL_nickname);
		RL_mailbox = (RelativeLayout) findViewById(R.id.RL_mailbox);
		RL_industry = (RelativeLayout) findViewById(R.id.RL_industry);
		settingsPasswrod = (RelativeLayout) findViewById(R.id.RL_settings_password);
		ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_industry_value = (TextView) findViewById(R.id.tv_industry_value);
		rl_magistrate = (RelativeLayout) findViewById(R.id.rl_magistrate);
		mobile = (EditText) findViewById(R.id.mobile);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		rl_settings_mailbox = (RelativeLayout) findViewById(R.id.rl_settings_mailbox);
		tv_settings_mailbox = (EditText) findViewById(R.id.tv_settings_mailbox);
		tv_nickname_value = (TextView) findViewById(R.id.tv_nickname_value);
		tv_mailbox_value = (TextView) findViewById(R.id.tv_mailbox_value);
		deldte_one = (TextView) findViewById(R.id.deldte_one);
		deldte_two = (TextView) findViewById(R.id.deldte_two);
		mobileTextView = (TextView) findViewById(R.id.tv_number_value);
		
		// Each value is read with "" as the default, so a missing key shows an empty field instead
		// of passing null to setText.
		tv_nickname_value.setText(PreferenceUtils.getPrefString(this, "basic_user_name", ""));
		mobileTextView.setText(PreferenceUtils.getPrefString(this, "basic_user_login_name", ""));
		tv_mailbox_value.setText(PreferenceUtils.getPrefString(this, "basic_user_email", ""));
		tv_industry_value.setText(PreferenceUtils.getPrefString(this, "basic_user_job", ""));
		
		// The URL is kept in a field and handed to ImageLoader, which fills ivPortrait later, off
		// the calling thread, using the application's head-image display options.
		photoUrl = PreferenceUtils.getPrefString(this, "basic_user_photo", "");
		ImageLoader.getInstance().displayImage(photoUrl, ivPortrait,LanteLioApplication.getUserHeadImageOptions());
		
		settingsPasswrod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDataActivity.this,ChangePwdActivity.class);
				// Started for a result so that onActivityResult can react to how the password
				// screen ended.
				startActivityForResult(intent, REQUEST_CHANGE_PWD);

			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The profile screen closes only when the password screen returns RESULT_OK for this
		// request code; a cancelled or failed change leaves it open.
		if(requestCode==REQUEST_CHANGE_PWD && resultCode==RESULT_OK){
			finish();
		}
	}
	

}
