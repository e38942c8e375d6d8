/*
 * Opens a charge or cash-out web flow in a WebView and reports its outcome to a listener held in a
 * static field. start stores the listener and passes the flag, open id and access token as extras.
 * onCreate formats one of two URL templates with appId, the token and the id, or closes at once
 * with a toast when either value is blank. shouldOverrideUrlLoading then routes each navigation:
 * data: URLs carry a JSON result, two URL patterns mean success or leaving, intent:, alipays: and
 * .apk links go to other apps, and the rest load in place. success and failure clear isCancel
 * before they call the listener and finish, so onDestroy reports onCancel only when the screen
 * closes without a result.
 */
package com.zalnolix.open.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.listener.IBaseListener;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值/提现 页面加载
 * <pre>
 *     主要加载 H5
 * </pre>
 */
public class ZalnolixWebActivity extends BaseActivity {
    /**
     * The extra keys are private, so these values come in only through the start methods.
     */
    private static final String PARAMS_IS_CHARGE = "is_charge";
    private static final String PARAMS_OPEN_ID = "open_id";
    private static final String PARAMS_ACCESS_TOKEN = "access_token";
    private WebView contentView;
    private ProgressBar loadingProgressBar;
    private View topView;
    /*充值成功*/
    private Pattern pattern = Pattern.compile("recharge/.+alipay-return");
    /*返回*/
    private Pattern backPattern = Pattern.compile("recharge/detail");

    /**
     * Static so that start can hand it to the new instance without an extra. onDestroy clears it
     * once the screen is finishing, and a later start replaces it.
     */
    private static IBaseListener baseListener;
    /**
     * Stays true until a result is reported or the screen closes for a missing URL, so a screen
     * that already reported success or failure does not also report cancel.
     */
    private boolean isCancel = true;// 标记是否 取消回调

    /**
     * start
     *
     * @param context context
     * @param isCharge 充值 or 提现
     * @param openId 用户唯一标示
     * @param accessToken accessToken
     */
    public static void start(Context context, boolean isCharge, String openId, String accessToken) {
        // Same as the five-argument form with a null listener, which also drops any listener left
        // by an earlier start.
        start(context, isCharge, openId, accessToken, null);
    }

    /**
     * start
     *
     * @param context context
     * @param isCharge 充值 or 提现
     * @param openId 用户唯一标示
     * @param accessToken accessToken
     * @param listener 承载回调(success失败.failure cancel)
     */
    public static void start(Context context, boolean isCharge, String openId, String accessToken, IBaseListener listener) {
        baseListener = listener;
        Intent intent = new Intent(context,ZalnolixWebActivity.class);
        intent.putExtra(ZalnolixWebActivity.PARAMS_IS_CHARGE, isCharge);
        intent.putExtra(ZalnolixWebActivity.PARAMS_OPEN_ID,openId);
        intent.putExtra(ZalnolixWebActivity.PARAMS_ACCESS_TOKEN,accessToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults cover a missing Intent: charge is off and the URL is empty, which the check
        // near the end turns into a toast and finish.
        boolean isCharge = false;
        String htmlUrl = "";
        if (getIntent() != null) {
            isCharge = getIntent().getBooleanExtra(PARAMS_IS_CHARGE,false);
            String openId = getIntent().getStringExtra(PARAMS_OPEN_ID);
            String accessToken = getIntent().getStringExtra(PARAMS_ACCESS_TOKEN);
            // Both the id and the token must be non-blank, or htmlUrl stays empty; isBlank rejects
            // null, empty and whitespace-only strings.
            if (!TextUtils.isBlank(openId) && !TextUtils.isBlank(accessToken)) {
                if (isCharge) {
                    // MessageFormat fills the template by position: appId is {0}, accessToken is
                    // {1} and openId is {2}.
                    htmlUrl = MessageFormat.format(HttpConstant.httpApi.TO_CHARGE_URL, appId, accessToken, openId);
                } else {
                    htmlUrl = MessageFormat.format(HttpConstant.httpApi.TO_CASH_URL, appId, accessToken, openId);
                }
            }
        }
        loadingProgressBar = getView(R.id.loading_progressBar);
        topView = getView(R.id.topbar_layout);
        contentView = getView(R.id.content_webView);
        WebSettings webSettings = contentView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//清除缓存
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL goes to the default handling instead of the routing below.
                if (android.text.TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // The rest of the URL is parsed as JSON. For example,
                // data:{"success":false,"msg":"x"} calls failure("x"). Without msg, the
                // failure_operation text is used, and unparsable JSON or a missing success key
                // reports failure_payment.
                if (url.startsWith("data:")) {
                    String data = url.replace("data:","");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            success();
                        } else {
                            String msg = getString(R.string.failure_operation);
                            if (jsonObject.has("msg")) {
                                msg = jsonObject.getString("msg");
                            }
                            failure(msg);
                        }
                    } catch (JSONException e) {
                        failure(getString(R.string.failure_payment));
                    }
                    return true;
                }
                // Both patterns are tested before branching, and the return pattern wins when a
                // URL matches both.
                boolean isRechargeReturn = pattern.matcher(url).find();
                boolean isRechargeBack = backPattern.matcher(url).find();

                if (isRechargeReturn) {
                    success();
                } else if (isRechargeBack) {
                    finish();
                } else if (url.startsWith("intent:") || url.startsWith("alipays:")) {
                    // The top bar is hidden, the URL is parsed as an intent URI, and adding
                    // CATEGORY_BROWSABLE while clearing the component and selector limits the
                    // launch to apps that accept browser links; parse errors are swallowed as
                    // well.
                    topView.setVisibility(View.GONE);
                    try {
                        Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        // 没有可处理该链接的应用时忽略
                    }
                } else if (url.endsWith(".apk")) {
                    // .apk links go out of the WebView as an ACTION_VIEW intent for whatever app
                    // handles that URI.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    /* alipay */
                    if (url.contains("mclient.alipay.com") || url.contains("d.alipay.com")) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                    view.loadUrl(url);
                }
                // Returning true for each non-empty URL stops the WebView from navigating by
                // itself; in-place pages load only through the explicit loadUrl above.
                return true;
            }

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
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A load error brings back a top bar that an earlier route hid.
                if (topView != null && topView.getVisibility() != View.VISIBLE) {
                    topView.setVisibility(View.VISIBLE);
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
                // Every page title replaces the top bar text, including the charge or cash title
                // set at the end of onCreate, because titles arrive after that call.
                setTopTitle(title);
            }
        });

        // With no URL the screen closes at once, and isCancel is cleared first so that the destroy
        // that follows sends no onCancel.
        if (TextUtils.isEmpty(htmlUrl)) {
            Toast.makeText(ZalnolixWebActivity.this, "url is null", Toast.LENGTH_SHORT).show();
            isCancel = false;
            finish();
        } else {
            contentView.loadUrl(htmlUrl);
        }
        setTopTitle(isCharge ? getString(R.string.title_charge) : getString(R.string.title_cash));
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
            contentView.stopLoading();
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            contentView.removeAllViews();
            contentView.destroy();
            contentView = null;
        }
        // A screen destroyed to be re-created (after a rotation) goes on in its new instance.
        if (isFinishing()) {
            // cancel runs while the listener is still set, so a screen closed without a result
            // reports onCancel before the static reference is released.
            cancel();
            baseListener = null;
        }
    }

    @Override
    protected CharSequence getTopTitle() {
        return "";
    }

    private void success() {
        // Cleared before notifying, so the onDestroy that finish() triggers does not add an
        // onCancel after onSuccess.
        isCancel = false;
        if (baseListener != null) {
            baseListener.onSuccess();
        }
        finish();
    }

    /**
     * Works like success but passes msg to onFailure, and likewise suppresses the later onCancel.
     */
    private void failure(String msg) {
        isCancel = false;
        if (baseListener != null) {
            baseListener.onFailure(msg);
        }
        finish();
    }

    private void cancel() {
        // Calls onCancel only when a listener exists and neither success nor failure ran, nor the
        // missing-URL exit.
        if (baseListener != null && isCancel) {
            baseListener.onCancel();
        }
    }
}
