/*
 * Shows a web page in its own WebView with a toolbar and a progress bar, and uses the base
 * activity's load-data view for the no-network state. initData reads title, posturl and addheader
 * from the Intent, sets the toolbar title and enables JavaScript. It loads the URL only when the
 * network is connected and otherwise shows the no-network view. getLoadView keeps the load view
 * and reruns initData 100 ms after the error view is clicked, which retries the load. The inner
 * chrome client fills the title from the page and drives the progress bar.
 */
package cn.lantelio.module.webview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

public class WebUrlActivity extends BaseActivity {

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.llLoadDataView)
    ViewGroup llLoadDataView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    private LoadDataView mLoadView;
    private String title = "";
    private String postUrl = "";
    private boolean addHeader = false;

    @Override
    protected int layoutId() {
        return R.layout.activity_web_service_agreement;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llLoadDataView;
    }

    @Override
    protected void initView() {
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            postUrl = getIntent().getStringExtra("posturl");
            addHeader = getIntent().getBooleanExtra("addheader", false);
        }
        tbBKToolbar.getTvTitle().setText(title);
        webView.setWebChromeClient(new ForgetPasswordWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (webView != null) {

            // 加载网址
            if (!NetUtils.isConnected(BKApplication.getIns())) {
                // 无网络
                mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
            } else {
                // Called on every run of initData, including retries from the error view.
                webView.loadUrl(postUrl);
                // Clearing history on each load keeps entries from earlier loads out of the back
                // stack after a retry.
                webView.clearHistory();
            }
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        this.mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 100 ms delay posts the retry through the view instead of running initData
                // directly inside the click.
                mLoadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView when the activity is destroyed releases its resources.
            webView.destroy();
        }
    }


    private class ForgetPasswordWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String showTitle) {
            super.onReceivedTitle(view, showTitle);
            // A null or empty Intent title lets the page's own title fill the toolbar; a given
            // title is never overwritten.
            if (TextUtils.isEmpty(title)) {
                tbBKToolbar.getTvTitle().setText(showTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar hides and the load view switches to success, replacing any
                // no-network state. Below 100, for example 40, the bar is shown and set to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
