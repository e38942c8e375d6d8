/*
 * Shows the app's about screen: the header with a back control and title, the installed version
 * name, a rating row and a row that opens a synopsis panel. The screen has two panels, the version
 * panel and the synopsis panel, and CODE_VALUE records which one is showing. The top-left control
 * and the hardware back key both use CODE_VALUE. If the synopsis is open, they switch back to the
 * version panel. Otherwise they close the activity.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;

/**
 * 关于我们
 */

public class AboutActivity extends Activity {
	private IconfontTextView backTv;
	private TextView topLeft;
	private LinearLayout lin_Version, llSynopsis;
	private RelativeLayout rLCheckAbstract,rlMyGrade;

	/**
	 * 0 while the version panel is visible and 1 after the synopsis row is tapped. Every back path
	 * resets it to 0.
	 */
	private int CODE_VALUE = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_new);
		initViews();
	}

	private void initViews() {
		backTv = (IconfontTextView) findViewById(R.id.top_left_textivew);
		if (backTv != null) {
			backTv.setVisibility(View.VISIBLE);
			backTv.setText(R.string.iconfont_back);
			backTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		TextView titleTextView = (TextView) findViewById(R.id.top_title_textview);
		if (titleTextView != null) {
			titleTextView.setText(R.string.about_us_title);
		}
		final TextView versionNameTextView = (TextView) findViewById(R.id.version_name_textview);
		if (versionNameTextView != null) {
			try {
				// Reads versionName from this package's own PackageInfo. If the package lookup
				// fails, only the label text is shown.
				versionNameTextView.setText("版本号 ：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				versionNameTextView.setText("版本号 ：");
			}
		}
		topLeft = (TextView) findViewById(R.id.top_left_textivew);
		lin_Version = (LinearLayout) findViewById(R.id.lantelio_version);
		llSynopsis = (LinearLayout) findViewById(R.id.ll_synopsis);
		rLCheckAbstract = (RelativeLayout) findViewById(R.id.rL_check_abstract);
		rlMyGrade = (RelativeLayout) findViewById(R.id.rL_my_grade);

		// This is the same view as backTv, so this listener replaces the finish-only one set
		// above. A click first closes an open synopsis and only closes the activity once the
		// version panel is showing.
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CODE_VALUE != 0) {
					lin_Version.setVisibility(View.VISIBLE);
					llSynopsis.setVisibility(View.GONE);
					CODE_VALUE = 0;
				} else {
					finish();
				}

			}
		});
		rLCheckAbstract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CODE_VALUE = 1;
				lin_Version.setVisibility(View.GONE);
				llSynopsis.setVisibility(View.VISIBLE);
			}
		});
		rlMyGrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rating row only shows a toast.
				ToastUtils.showLongToast(AboutActivity.this,"评分");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the synopsis is open, the key is consumed by returning true, so the activity stays
		// open and only the panels switch.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // back
			if (CODE_VALUE == 0) {
				return super.onKeyDown(keyCode, event);
			} else {
				lin_Version.setVisibility(View.VISIBLE);
				llSynopsis.setVisibility(View.GONE);
				CODE_VALUE = 0;
				return true;
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
