/*
 * Fetches the user's real-name certification status through the presenter and shows it as status
 * text, name, ID number, an image and an optional re-upload button. A load view shows the loading,
 * failure and no-network states. checkCommitCertify is called from initData and again from the
 * error view's retry tap. It needs mLoadDataView from getLoadView and the presenter from
 * initPresenter, so the base class must run both hooks before initData. The presenter is destroyed
 * in onDestroy.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.CertificationSuccessPresenter;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;
import cn.lantelio.module.mine.presenter.view.ICertificationSuccessView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

public class CertificationSuccessActivity extends BaseActivity {

    /**
     * Set by the base class through getLoadView; null until that hook has run.
     */
    private LoadDataView mLoadDataView;
    /**
     * Created in initPresenter and released in onDestroy; every status query goes through it.
     */
    private CertificationSuccessPresenter mCertificationSuccessPresenter;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.load_data_layout)
    LinearLayout loadDataLayout;
    @BindView(R.id.realAuthStatusStr_tv)
    TextView realAuthStatusStrTv;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_msvalue)
    TextView tvMsvalue;
    @BindView(R.id.user_certification_name_textview)
    TextView userCertificationNameTextview;
    @BindView(R.id.user_certification_id_textview)
    TextView userCertificationIdTextview;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;


    @Override
    protected int layoutId() {
        return R.layout.activity_certification_success;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return loadDataLayout;
    }

    @Override
    protected void initView() {
        // Only the text and colour are set here; whether the button shows is decided per status in
        // GetCertificationSuccess.
        bkToolbar.getTvRight().setText("重新上传");
        bkToolbar.getTvRight().setTextColor(Color.rgb(76,155,255));
    }

    @Override
    protected void initData() {
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());
        // The query runs first, then the retry listener is registered, so tapping the error view
        // repeats the same query.
        checkCommitCertify();
        mLoadDataView.setErrorListner(view -> checkCommitCertify());
        // Opens the certification screen and finishes this one, so going back does not return to
        // the status shown here.
        bkToolbar.getTvRight().setOnClickListener(view -> {
            startActivity(new Intent(CertificationSuccessActivity.this, CertificationActivity.class));
            finish();
        });
    }

    /***
     * 显示认证状态
     */
    private void checkCommitCertify() {
        // START puts the load view into its loading state, and each callback below moves it to
        // another state.
        mLoadDataView.changeStatusView(ViewStatus.START);
        mCertificationSuccessPresenter.checkCommitCertify(new ICertificationSuccessView() {
            @Override
            public void onLoginInvalid(String message) {
                // SUCCESS hides the loading state before showLoginOther handles the expired
                // session.
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(CertificationSuccessActivity.this, message);
                // NOTNETWORK shows the error view, whose listener from initData re-runs this
                // query.
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void GetCertificationSuccess(CertificationSuccessProtocol result) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                // With a null result the load view still switches to SUCCESS, but every field
                // keeps its layout default.
                if (result != null) {
                    realAuthStatusStrTv.setText(result.realAuthStatusStr);//显示认证状态
                    // An empty name leaves the name view as it was instead of blanking it.
                    if (!TextUtils.isEmpty(result.realName)) {
                        userCertificationNameTextview.setText(result.realName);//显示真实姓名
                    }
                    userCertificationIdTextview.setText(result.certypeNumber);//显示身份证id
                    // Status codes handled: "2" in progress, "3" rejected with the reason shown,
                    // "1" certified, "4" failed without a reason; any other value changes neither
                    // the image nor the button.
                    if (result.realAuthStatus.equals("2")) {
                        //认证中
                        imageView.setImageResource(R.mipmap.pic_underway);
                        // Re-upload is hidden for "2" and "1" and shown for "3" and "4".
                        bkToolbar.getTvRight().setVisibility(View.INVISIBLE);
                    } else if (result.realAuthStatus.equals("3")) {//认证失败
                        // Only "3" reveals the error label and fills it with the reject text.
                        tvError.setVisibility(View.VISIBLE);
                        tvMsvalue.setText(result.reject);
                        imageView.setImageResource(R.mipmap.pic_defeated);
                        bkToolbar.getTvRight().setVisibility(View.VISIBLE);
                    } else if (result.realAuthStatus.equals("1")) {
                        imageView.setImageResource(R.mipmap.pic_success);  //认证成功
                        bkToolbar.getTvRight().setVisibility(View.INVISIBLE);
                    } else if (result.realAuthStatus.equals("4")) {
                        //失败
                        imageView.setImageResource(R.mipmap.pic_defeated);
                        bkToolbar.getTvRight().setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void GetCertificationFailure(String result) {
                ToastUtils.showShort(CertificationSuccessActivity.this, result);
                // FAILURE shows the error view; its retry listener calls checkCommitCertify again.
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadDataView = loadView;
    }

    @Override
    protected void initPresenter() {
        mCertificationSuccessPresenter = new CertificationSuccessPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the presenter is released.
        mCertificationSuccessPresenter.destroy();
    }
}
