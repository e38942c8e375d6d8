/*
 * Decides the first screen after launch. One second after initData, a first run (the IsFirst
 * preference, default true) goes to the guide pages; otherwise the presenter checks the version. A
 * newer major-minor version also leads to the guide, and an equal or older one leads to an advert
 * check. The advert result opens AdvertActivity with its image, link and title, or opens
 * MainActivity, and failures and network errors also fall through to MainActivity. Each of the
 * three launch helpers finishes this activity.
 */
package cn.lantelio.module.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.welcome.presenter.WelcomePresenter;
import cn.lantelio.module.welcome.presenter.view.IWelcomeView;
import cn.lantelio.module.welcome.procotol.AdvertProtocol;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.view.LoadDataView;

import com.zalnolix.lantelio.android.lib.welcome.BKWelcomeImageView;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements IWelcomeView, BKWelcomeImageView.BKWelcomeImageCallback {

    /**
     * 是否第一次打开应用
     */
    private boolean isFirst;

    private WelcomePresenter mWelcomePresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Read before the delayed post so startToMain sees it; a missing preference counts as a
        // first run.
        isFirst = (Boolean) SPUtils.get(this, "IsFirst", true);
        new Handler().postDelayed(() -> {
            startToMain();
        }, 1000);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        mWelcomePresenter = new WelcomePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mWelcomePresenter.destroy();
    }

    final void startToMain() {
        if (isFirst) {
            startGuidePageActivity();
        } else {
            mWelcomePresenter.checkVersion();
        }
    }

    @Override
    public void checkVersionSuccess(CheckVersionProtocol protocol) {
        if (protocol != null) {
            String newVersion = protocol.version_name.replace(".", "").substring(0, 2);//最新
            String oldVersion = "3.2.2.0".replace(".", "").substring(0, 2);//当前

            if (Integer.valueOf(oldVersion) < Integer.valueOf(newVersion)) {
                startGuidePageActivity();
            } else {
                mWelcomePresenter.checkAdvert();
            }
        }else{
            // A null protocol skips both the guide and the advert and opens the main page.
            startMainActivity();
        }
    }

    @Override
    public void checkVersionFailure(String msg) {
        // A failed version check still tries the advert rather than stopping.
        mWelcomePresenter.checkAdvert();
    }

    @Override
    public void checkAdvertSuccess(AdvertProtocol result) {
        // result is read without a null check; showAdvert alone picks the ad page or the main
        // page.
        if (result.showAdvert){
            String adertImgUrl = result.adertImgUrl;

            String url = result.url;

            String title = result.title;

            startAdvertActivity(adertImgUrl,url,title);

        }else{
            startMainActivity();
        }

    }

    @Override
    public void checkAdvertFailure(String msg) {
        startMainActivity();
    }

    private void startMainActivity(){
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    private void startAdvertActivity(String adertImgUrl,String url,String title) {

        Intent i = new Intent(this, AdvertActivity.class);
        i.putExtra("adertImgUrl",adertImgUrl);
        i.putExtra("url",url);
        i.putExtra("title",title);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    private void startGuidePageActivity() {
        startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
        finish();
    }

    @Override
    public void onWelcomeImageClick(String url) {
        // Opens the clicked url with the system VIEW action after one second; this activity is not
        // finished here.
        new Handler().postDelayed(() -> {
            // 跳转url
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse(url));
            startActivity(i);
        }, 1000);
    }

    @Override
    public void onNoLocalWelcomeImage() {
        // 没有图片回调
    }

    @Override
    public void onWelcomeImageDownloadFinished(long time) {
        // 封面下载完成回调
    }

    @Override
    public void onLoginInvalid(String message) {

    }

    @Override
    public void onNetworkFailure(String message) {
        // A network error from either check goes straight to the main page, while onLoginInvalid
        // above does nothing.
        startMainActivity();
    }
}
