/*
 * Screen that shows the service agreement page, loaded from the `agreement_url` string resource,
 * in a WebView inside the base activity's layout. Page-load callbacks show, advance and hide the
 * progress bar, and the page's own title replaces the top title. The WebView follows the activity
 * lifecycle: it is paused and resumed with it, and detached and destroyed when the activity is
 * destroyed.
 */
package com.zalnolix.open.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
  * 类描述：    服务协议
  */

public class AgreementActivity extends BaseActivity {
    private ProgressBar loadingProgressBar;
    private WebView contentView;

    /**
     * Plain explicit intent with no extras; the page URL comes from resources.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AgreementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the content view, so the getView lookups below work only after
        // this call.
        super.onCreate(savedInstanceState);
        loadingProgressBar = getView(R.id.loading_progressBar);
        contentView = getView(R.id.content_webView);

        WebSettings webSettings = contentView.getSettings();
        //设置不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置缩放工具
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置WebViewClient
        contentView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on each page start, given values from 0 to 100 by onProgressChanged, and
                // hidden on finish.
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });

        contentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title_agreement text set by the base activity as soon as the page
                // reports its title.
                setTopTitle(title);
            }
        });

        // Called after both clients are set, so the first page start reaches them.
        contentView.loadUrl(getString(R.string.agreement_url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) {
            contentView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            contentView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is stopped and removed from its parent before destroy(), then nulled so that
        // the onPause and onResume guards skip it.
        super.onDestroy();
        if (contentView != null) {
            contentView.stopLoading();
            ViewGroup parenView = (ViewGroup) contentView.getParent();
            if (parenView != null) {
                parenView.removeView(contentView);
            }
            contentView.removeAllViews();
            contentView.destroy();
            contentView = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        // Must contain loading_progressBar and content_webView, which onCreate looks up.
        return R.layout.activity_open_web;
    }

    @Override
    protected CharSequence getTopTitle() {
        return getString(R.string.title_agreement);
    }
}
