/*
 * Shows the member's coupons in three tabs (unused, expired and used), each backed by a
 * MemberCouponFragment that is created on first selection and then kept, hidden and shown in one
 * container. A tap on a tab layout goes through onClick to changeCheck, which recolours the tab
 * labels and indicators and passes that tab's fragment to switchFragment. At start-up a
 * CouponCountPresenter is asked for coupon counts using the stored "basic_st" preference value,
 * and getCouponCountSuccess writes those counts into the tab labels. checkItem and currentFragment
 * carry the selected tab and the visible fragment between these calls.
 */
package cn.lantelio;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.fragment.MemberCouponFragment;
import cn.lantelio.presenter.CouponCountPresenter;
import cn.lantelio.presenter.view.CouponCountView;
import cn.lantelio.protocol.CouponCountProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;

import com.google.gson.JsonSyntaxException;

public class MemberCouponActivity extends BaseFragmentActivity implements View.OnClickListener , CouponCountView {
	private LinearLayout unUsedLayout,expiredLayout,usedLayout;
	private TextView unUsedTextView,usedTextView,expiredTextView,titleTextView,leftTextView;
	private ImageView unUsedImageView,usedImageView,expiredImageView;

	private Fragment unUsedFragment;
	private Fragment expiredFragment;
	private Fragment usedFragment;

	private Fragment currentFragment;
	private FragmentTransaction fragmentTransaction;
	private CouponCountPresenter mPresenter;

	/**
	 * Selected tab index (0 unused, 1 expired, 2 used); it stays -1 until the first changeCheck,
	 * so the initial selection is always applied.
	 */
	private int checkItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_coupon);
		// Fragments restored after re-creation are dropped, since the tabs are built again below.
		Fragment restored;
		// executePendingTransactions makes each removal take effect at once, so the next
		// findFragmentById sees the following fragment instead of returning the same one again and
		// looping.
		while ((restored = getSupportFragmentManager().findFragmentById(R.id.container)) != null) {
			getSupportFragmentManager().beginTransaction().remove(restored).commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
		initViews();
	}

	private void initViews() {
		titleTextView = (TextView) findViewById( R.id.top_title_textview );
		leftTextView = (TextView) findViewById( R.id.top_left_textivew );
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(R.string.iconfont_back);	//字体库：返回

		unUsedTextView = (TextView) findViewById( R.id.unused_textview );
		usedTextView = (TextView) findViewById( R.id.used_textview );
		expiredTextView = (TextView) findViewById( R.id.expired_textview );

		unUsedImageView = (ImageView) findViewById( R.id.unused_imgview );
		usedImageView = (ImageView) findViewById( R.id.used_imgview );
		expiredImageView = (ImageView) findViewById( R.id.expired_imgview );

		unUsedLayout = (LinearLayout) findViewById( R.id.unused_layout );
		expiredLayout = (LinearLayout) findViewById( R.id.expired_layout );
		usedLayout = (LinearLayout) findViewById( R.id.used_layout );


		usedLayout.setOnClickListener( this );
		unUsedLayout.setOnClickListener( this );
		expiredLayout.setOnClickListener( this );

		leftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTextView.setText( "我的购物券" );
		// The count request is sent before the first tab is shown; the labels change only when the
		// presenter reports back through getCouponCountSuccess.
		mPresenter = new CouponCountPresenter( this );
		String st = PreferenceUtils.getPrefString( MemberCouponActivity.this , "basic_st" , "" );
		mPresenter.getCouponCount( MemberCouponActivity.this , st );
		// The unused tab is selected by default.
		changeCheck(0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

	}

	/**
	 * Resets all three tabs to the unselected look, so changeCheck only has to highlight the
	 * chosen one.
	 */
	private void clearCheck() {
		unUsedTextView.setTextColor( getResources().getColor( R.color.textcolor3 ) );
		usedTextView.setTextColor( getResources().getColor( R.color.textcolor3 ) );
		expiredTextView.setTextColor( getResources().getColor( R.color.textcolor3 ) );

		unUsedImageView.setBackgroundColor( getResources().getColor( R.color.white ) );
		usedImageView.setBackgroundColor( getResources().getColor( R.color.white ) );
		expiredImageView.setBackgroundColor( getResources().getColor( R.color.white ) );

	}

	private void changeCheck(int type) {
		// Tapping the tab that is already selected does nothing, so its fragment is not committed
		// again.
		if (checkItem == -1 || checkItem != type) {
			checkItem = type;
			clearCheck();
			switch (type) {
				case 0:
					unUsedTextView.setTextColor( getResources().getColor( R.color.top_background ) );
					unUsedImageView.setBackgroundColor( getResources().getColor( R.color.top_background ) );
					if (unUsedFragment == null) {
						unUsedFragment = new MemberCouponFragment();
						Bundle bundle = new Bundle();
						// The status argument does not follow the tab index: unused is status 1,
						// used is 2 and expired is 3, while tab index 1 is the expired tab.
						bundle.putInt( "status" , 1 );
						unUsedFragment.setArguments( bundle );
					}
					switchFragment( unUsedFragment );
					break;

				case 1:
					expiredTextView.setTextColor( getResources().getColor( R.color.top_background ) );
					expiredImageView.setBackgroundColor( getResources().getColor( R.color.top_background ) );
					if (expiredFragment == null) {
						expiredFragment = new MemberCouponFragment();
						Bundle bundle = new Bundle();
						bundle.putInt( "status" , 3 );
						expiredFragment.setArguments( bundle );
					}
					switchFragment( expiredFragment );
					break;

				case 2:
					usedTextView.setTextColor( getResources().getColor( R.color.top_background ) );
					usedImageView.setBackgroundColor( getResources().getColor( R.color.top_background ) );
					if (usedFragment == null) {
						usedFragment = new MemberCouponFragment();
						Bundle bundle = new Bundle();
						bundle.putInt( "status" , 2 );
						usedFragment.setArguments( bundle );
					}
					switchFragment( usedFragment );
					break;
			}
		}
	}

	/**
	 * The transaction is created lazily and cleared after every commit, because a
	 * FragmentTransaction can be committed only once.
	 */
	private void initFragmentTransaction() {
		if (fragmentTransaction == null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
		}
	}

	public void switchFragment(Fragment fragment) {
		initFragmentTransaction();
		if (currentFragment != fragment) {
			// The first fragment shown has nothing to hide, so it is only added.
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.container, fragment).commitAllowingStateLoss();
				currentFragment = fragment;
				fragmentTransaction = null;
				return;
			}
			// Tabs are hidden rather than replaced, so each fragment keeps its view and loaded
			// data when its tab is chosen again; a fragment is added only the first time it is
			// shown.
			if (!fragment.isAdded()) {
				fragmentTransaction.hide(currentFragment).add(R.id.container, fragment)
						.commitAllowingStateLoss();
			} else {
				fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
			}
		}
		// Also reached when the fragment is already current; in that case nothing is committed and
		// the begun transaction is simply dropped.
		currentFragment = fragment;
		fragmentTransaction = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.unused_layout:
				changeCheck( 0 );
				break;
			case R.id.expired_layout:
				changeCheck( 1 );
				break;
			case R.id.used_layout:
				changeCheck( 2 );
				break;
		}
	}

	@Override
	public void getCouponCountSuccess( String content ) {
		// A JsonSyntaxException leaves model null, so all three labels keep their earlier text.
		CouponCountProtocol model = null;
		try{
			model = GsonUtils.GSON.fromJson( content,CouponCountProtocol.class );
		}catch(JsonSyntaxException e){
			e.printStackTrace();
		}
		if(model != null ){
			// Example: unusedCount 3 gives "未使用(3)"; a count of zero or less shows the bare label.
			if(model.unusedCount > 0 ){
				unUsedTextView.setText( "未使用("+model.unusedCount+")" );
			}else{
				unUsedTextView.setText( "未使用" );
			}

			if(model.usedCount > 0 ){
				usedTextView.setText( "已使用("+model.usedCount+")" );
			}else{
				usedTextView.setText( "已使用" );
			}

			// The expired tab's count comes from dueCount.
			if(model.dueCount > 0 ){
				expiredTextView.setText( "已过期("+model.dueCount+")" );
			}else{
				expiredTextView.setText( "已过期" );
			}
		}
	}

	@Override
	public void getCouponCountFailure( String msg ) {

	}

	@Override
	public void loginInvalid( String message ) {

	}

	@Override
	public void updateApp( String message ) {

	}
}
