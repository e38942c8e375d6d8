/*
 * Shows one web page whose address arrives as an Intent extra, in a WebView set up for JavaScript,
 * no cache and pinch zoom. start packs the address under PARAMS_ARGS1, and onCreate reads it back
 * and either restores a saved page state or loads the address. A WebViewClient shows and hides the
 * progress bar around each load and cancels on certificate errors, while a WebChromeClient feeds
 * the load percentage into the bar and page titles into the top bar. The lifecycle methods forward
 * pause and resume to the WebView, save its state and tear it down, and the back key walks the
 * WebView history first.
 */
package com.zalnolix.open.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalnolix.sdk.Debug;

/**
 * webView 加载
 */
public class WebActivity extends BaseActivity {
    /**
     * Extra key shared by start and onCreate, so both sides read and write the same slot.
     */
    public static final String PARAMS_ARGS1 = "request_url";
    private WebView contentView;
    private ProgressBar loadingProgressBar;

    /**
     * start
     *
     * @param context context
     * @param url 需要加载的页面的 Url
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(WebActivity.PARAMS_ARGS1, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so that a missing Intent or extra reaches the isEmpty check below and
        // nothing is loaded; TextUtils.isEmpty also treats a null extra as empty.
        String requestUrl = "";
        if (getIntent() != null) {
            requestUrl = getIntent().getStringExtra(PARAMS_ARGS1);
        }

        loadingProgressBar = getView(R.id.loading_progressBar);
        contentView = getView(R.id.content_webView);
        WebSettings webSettings = contentView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//清除缓存
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        // Zoom stays available through pinch gestures while the built-in on-screen zoom buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时停止加载
            }
        });
        contentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingProgressBar != null) {
                    // 更新进度条
                    loadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // title 为 url title 为 文章 title
                if (!view.getUrl().contains(title)) {
                    setTopTitle(title);
                }
            }
        });

        Debug.Logd("openSDK","requestUrl ->" + requestUrl);
        /* activity 重建时恢复页面状态 */
        if (savedInstanceState != null) {
            // On re-creation the WebView gets its history and page back from the bundle written in
            // onSaveInstanceState, so the address is not loaded again; only a fresh start with a
            // non-empty address loads it.
            contentView.restoreState(savedInstanceState);
        } else if (!TextUtils.isEmpty(requestUrl)) {
            contentView.loadUrl(requestUrl);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_web;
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
        super.onDestroy();
        if (contentView != null) {
            // Stops loading, detaches the WebView from its parent and destroys it, then nulls the
            // field so the null checks in the other callbacks skip it.
            contentView.stopLoading();
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            contentView.removeAllViews();
            contentView.destroy();
            contentView = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contentView != null) {
            contentView.saveState(outState);
        }
    }

    @Override
    protected CharSequence getTopTitle() {
        // Returns an empty string; the titles this screen shows come from setTopTitle in
        // onReceivedTitle.
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press while the WebView has history is consumed: it steps one page back
        // and returns true, and every other key, or back on the first page, goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                &&contentView != null && contentView.canGoBack()) {
            contentView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
