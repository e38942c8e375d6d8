/*
 * Shows a web page from the "posturl" extra, titled by the "title" extra or, failing that, by the
 * page's own title. When "addheader" is true, the page is not loaded directly. A ticket is first
 * POSTed for using the stored "basic_tgt" value, and it is appended as a "ticket" query parameter.
 * A 404 reply opens a login-invalid dialog instead. The chrome client handles the title, the
 * progress bar and JavaScript alerts, the view client tracks whether a page is loading, and the
 * back key walks the WebView history before closing the screen.
 */
package cn.lantelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.widget.LoginInvalidDialog;

import com.loopj.android.http.RequestParams;
import com.testin.agent.TestinAgent;

import java.io.File;

import org.apache.http.Header;

public class WebActivity extends Activity {

    private static final int REFRESH_CODE = 3;

    private WebView mWebView;
    private ProgressBar progressbar;
    private TextView _TitleTextView;
    /**
     * getStringExtra can overwrite these with null, so later checks use TextUtils.isEmpty, which
     * treats null and "" alike.
     */
    private String title = "";
    private String postUrl = "";
    private boolean addHeader = false;
    /**
     * True between onPageStarted and onPageFinished, as set by ForgetPasswordWebViewClient.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (getIntent() != null) {
            this.title = getIntent().getStringExtra("title");
            this.postUrl = getIntent().getStringExtra("posturl");
            this.addHeader = getIntent().getBooleanExtra("addheader", false);
        }

        _TitleTextView = (TextView) findViewById(R.id.top_title_textview);
        // With no title extra, the title stays unset here and onReceivedTitle fills it in later.
        if (_TitleTextView != null && !TextUtils.isEmpty(this.title)) {
            _TitleTextView.setText(this.title);
        }
        TextView backTextView = (TextView) findViewById(R.id.top_left_textivew);
        if (backTextView != null) {
            backTextView.setText(getString(R.string.iconfont_back));
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setWebViewClient(new ForgetPasswordWebViewClient());
        mWebView.setWebChromeClient(new ForgetPasswordWebChromeClient());
        // JavaScript is enabled so page scripts run, including the alerts handled by onJsAlert.
        mWebView.getSettings().setJavaScriptEnabled(true);

        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        loadUrl(addHeader);
    }

    private void loadUrl(boolean addHeader) {
        // A null or empty URL loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(postUrl)) {
            if (addHeader) {
                String tgt = PreferenceUtils.getPrefString(WebActivity.this, "basic_tgt", "");
                RequestParams params = new RequestParams();
                // The target page is sent as the "service" parameter, so the ticket returned is
                // issued for that URL.
                params.put("service", postUrl);
                // On Android File.separator is "/", so the stored token becomes the last path
                // segment; an empty token leaves a trailing slash.
                String url = "https://passport.example/m1/tickets" + File.separator + tgt;
                ZalnolixAsyncHttp.post(WebActivity.this, url, params, new ZalnolixHttpResponseHandler() {

                    // Held by this handler, so repeated invalidation reuses one dialog, and it is
                    // shown only if it is not already visible.
                    private android.support.v7.app.AlertDialog loginInvalidDialog = null;

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A 404 from the ticket endpoint is treated as an expired token; every
                        // other failure gets a short toast.
                        if (statusCode == 404) {
                            onLoginInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                        } else {
                            Toast.makeText(WebActivity.this, "数据加载失败, 请稍候再试...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Only status 200 loads the page; any other success code leaves the
                        // WebView blank.
                        if (statusCode == 200) {
                            String tempUrl;
                            // The response body is taken as the ticket. For example, "a?x=1"
                            // becomes "a?x=1&ticket=T" and "a" becomes "a?ticket=T".
                            if (postUrl.contains("?")) {
                                tempUrl= postUrl + "&ticket=" + responseString;
                            } else {
                                tempUrl = postUrl + "?ticket=" + responseString;
                            }
                            try {
                                if (mWebView != null) {
                                    mWebView.loadUrl(tempUrl);
                                    mWebView.clearHistory();
                                }
                            } catch (Exception e) {}
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {
                        try {
                            if (loginInvalidDialog == null) {
                                loginInvalidDialog = new LoginInvalidDialog(WebActivity.this).create();
                            }
                            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                                loginInvalidDialog.setMessage(message);
                                loginInvalidDialog.show();
                            }
                        } catch (Exception e) {
                            // A failure to show the dialog is reported through TestinAgent and is
                            // not rethrown.
                            TestinAgent.uploadException(WebActivity.this, "弹出失效提示异常.", e);
                        }
                    }
                });
            } else {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(postUrl);
                        mWebView.clearHistory();
                    }
                } catch (Exception e) {}
            }
        }
    }


    private class ForgetPasswordWebChromeClient extends WebChromeClient {

        private AlertDialog alertDialog;
        @Override
        public void onReceivedTitle(WebView view, String showTitle) {
            super.onReceivedTitle(view, showTitle);
            // The page title is used only when no "title" extra was supplied.
            if (TextUtils.isEmpty(title) && _TitleTextView != null) {
                _TitleTextView.setText(showTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar != null) {
                // The bar is hidden at 100 and shown with the current value for every lower value.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }

            super.onProgressChanged(view, newProgress);
        }




        /**
         * Replaces the page's alert with a native dialog that cannot be cancelled. result.confirm
         * runs only when OK is pressed, so the script stays blocked until then. Returning true
         * tells the WebView that the alert has been handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
            b.setCancelable(false);
            alertDialog = b.create();
            alertDialog.show();
            return true;
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // Dismisses any alert still open when the page closes its window, so the dialog does
            // not outlive it.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

    }

    private class ForgetPasswordWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so the WebView itself loads every link in place.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy; any exception is ignored so that super.onDestroy
        // still runs.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.destroy();
            }
        } catch (Exception e) {}

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back one page when the WebView can, and
        // otherwise closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView !=null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
