/*
 * Shows the outcome of a phone recharge payment, read from the launching intent's extras. A
 * "state" of 0 shows the failure icon and text with a single back button. Any other value shows
 * the success icon, the "integral" extra inside the success hint, and the home and store buttons.
 * The screen has no loading view and no presenter, so those hooks are left empty.
 */
package cn.lantelio.module.phone;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.UserSignActivity;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

public class PhoneRechargeResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.imgPayState)
    ImageView mImgPayState;
    @BindView(R.id.tvPayState)
    TextView mTvPayState;
    @BindView(R.id.tvIntegral)
    TextView mTvIntegral;
    @BindView(R.id.btnBackHome)
    Button mBtnBackHome;
    @BindView(R.id.btnIntegralStore)
    Button mBtnIntegralStore;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.llSuccess)
    LinearLayout mLlSuccess;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_recharge_result;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // No load-status container is supplied for this screen.
        return null;
    }

    @Override
    protected void initView() {
        mBtnIntegralStore.setOnClickListener(this);
        mBtnBackHome.setOnClickListener(this);
        // Back only closes the screen and sets no result.
        mBtnBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing "state" extra counts as 0, so the failure layout is shown.
        int state = intent.getIntExtra("state",0);
        String integral = intent.getStringExtra("integral");
        if (state == 0) {
            tbBKToolbar.getTvTitle().setText(R.string.pay_failed);
            mImgPayState.setBackgroundResource(R.mipmap.pay_failure_ico);
            mTvPayState.setText(R.string.pay_failed);
            mTvIntegral.setVisibility(View.INVISIBLE);
            mLlSuccess.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
        }else {
            tbBKToolbar.getTvTitle().setText(R.string.pay_success);
            mImgPayState.setBackgroundResource(R.mipmap.pay_success_ico);
            mTvPayState.setText(R.string.pay_success);
            mTvIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText(String.format(getString(R.string.pay_success_hint),integral));
            mBtnBack.setVisibility(View.GONE);
            mLlSuccess.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackHome:
                // Returns RESULT_OK along with the intent this screen was started with, so the
                // caller receives the same extras back.
                setResult(RESULT_OK,getIntent());
                finish();
                break;
            case R.id.btnIntegralStore:
                // Opens UserSignActivity and closes this screen, so it is not left underneath.
                startActivity(new Intent(this,UserSignActivity.class));
                finish();
                break;
        }
    }

}
