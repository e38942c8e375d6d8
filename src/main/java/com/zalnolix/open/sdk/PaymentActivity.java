/*
 * Opens a payment web page in an embedded WebView and reports the outcome to a listener supplied
 * by the caller. start() stores the listener in a static field and passes the PaymentBean through
 * the Intent. onCreate() builds the page URL from the bean, in either the prop form or the
 * non-prop form, and loads it. The page reports its result by navigating to a "data:" URL that
 * carries JSON, which the WebViewClient turns into success() or failure(); a load error goes
 * through a dialog that ends in failure(). The isCancel flag is cleared by every reported outcome,
 * and onDestroy() reads it to decide whether a finishing screen still owes the listener
 * onCancel().
 */
package com.zalnolix.open.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.PaymentBean;
import com.zalnolix.open.sdk.listener.PaymentListener;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    /** 支付参数 */
    public static final String PARAMS_PAYMENT_BEAN = "payment_bean";
    /**
     * Static so the listener set in start() reaches the new activity instance and any re-created
     * one. The last start() call wins, and the field is set to null once a finishing instance is
     * destroyed.
     */
    private static PaymentListener paymentListener;
    private WebView contentView;
    private ProgressBar loadingProgressBar;
    /** 是否取消支付 */
    private boolean isCancel = true;

    /**
     * Use this instead of starting the activity directly. Otherwise the listener stays whatever an
     * earlier call left, or null, and no result is delivered.
     */
    public static void start(Context context, PaymentBean paymentBean, PaymentListener paymentListener) {
        PaymentActivity.paymentListener = paymentListener;
        Intent starter = new Intent(context, PaymentActivity.class);
        starter.putExtra(PARAMS_PAYMENT_BEAN, paymentBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when the Intent is missing or the token or open id is blank. The empty check
        // at the end of onCreate then closes the screen without calling the listener.
        String requestUrl = "";
        if (getIntent() != null) {
            PaymentBean paymentBean = getIntent().getParcelableExtra(PARAMS_PAYMENT_BEAN);
            String openId = paymentBean.getOpenId();
            String accessToken = paymentBean.getAccessToken();
            boolean isBlankAccessToken = cz.msebera.android.httpclient.util.TextUtils.isBlank(accessToken);
            boolean isBlankOpenId = cz.msebera.android.httpclient.util.TextUtils.isBlank(openId);
            if (!isBlankAccessToken && !isBlankOpenId) {
                if (paymentBean.isProps()) {
                    // The numbers are passed as strings because MessageFormat would format a
                    // Number with locale grouping, turning 1000 into "1,000". The five arguments
                    // fill the template's indexed placeholders in this order.
                    requestUrl = MessageFormat.format(HttpConstant.httpApi.PAYMENT_URL, paymentBean.getPropCode(), String.valueOf(paymentBean.getPropNumber()), appId, accessToken, openId);
                } else {
                    requestUrl = MessageFormat.format(HttpConstant.httpApi.PAYMENT_NONPROPS_URL, paymentBean.getPayName(), String.valueOf(paymentBean.getTotalAmount()), appId, accessToken, openId);
                }
                // 添加支付通道
                String accountType = paymentBean.getAccountType();
                // Optional parameters are added only when non-blank. They are joined with "&", so
                // they follow whatever query string the template already produced.
                if (!cz.msebera.android.httpclient.util.TextUtils.isBlank(accountType)) {
                    requestUrl += "&account_type=" + accountType;
                }
                String code  = paymentBean.getCode();
                if (!cz.msebera.android.httpclient.util.TextUtils.isBlank(code)) {
                    requestUrl += "&code=" + code;
                }
            }
        }

        loadingProgressBar = (ProgressBar) getView(R.id.loading_progressBar);
        contentView = (WebView) getView(R.id.content_webView);
        WebSettings webSettings = contentView.getSettings();
        //添加 WebView 组件的缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom is allowed without on-screen zoom buttons, and the wide viewport plus
        // overview mode fit the page width to the screen.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs fall back to default handling. Every other URL is consumed here by
                // returning true, so the WebView never navigates on its own.
                if (android.text.TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 页面以 data: 开头的 JSON 回传支付结果
                if (url.startsWith("data:")) {
                    // The page sends its result by navigating to "data:" followed by a JSON
                    // object. data:{"success":false,"msg":"Declined"} leads to
                    // failure("Declined"), and {"success":true} leads to success(). A missing
                    // "success" key or malformed JSON throws JSONException and ends as a generic
                    // failure.
                    String jsonString = url.replace("data:", "");
                    try {
                        JSONObject resultJson = new JSONObject(jsonString);
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            success();
                        } else {
                            String errorMsg = getString(R.string.failure_payment);
                            // Without "msg", the localized generic failure text is used.
                            boolean hasMsg = resultJson.has("msg");
                            if (hasMsg) {
                                errorMsg = resultJson.getString("msg");
                            }
                            failure(errorMsg);
                        }
                    } catch (JSONException e) {
                        failure(getString(R.string.failure_payment));
                    }
                } else {
                    // Any other link loads in this same WebView, which keeps the whole flow inside
                    // this screen.
                    view.loadUrl(url);
                }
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error is shown in a non-cancelable dialog, and its OK button ends the
                // payment as a failure.
                showDialog(description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error stops the load instead of letting it proceed.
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
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page's own title replaces the default one from getTopTitle().
                setTopTitle(s);
            }
        });
        // When no URL could be built, the screen closes at once. isCancel is cleared first so
        // onDestroy() does not report a cancel, which means the listener hears nothing in this
        // case.
        if (TextUtils.isEmpty(requestUrl)) {
            Toast.makeText(this, "url is null", Toast.LENGTH_SHORT).show();
            isCancel = false;
            finish();
        } else {
            contentView.loadUrl(requestUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            // Forwards the activity lifecycle so the page's processing pauses while the screen is
            // hidden.
            contentView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) {
            contentView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            // The WebView is detached from its parent before destroy() and the field is set to
            // null, so later lifecycle callbacks skip it.
            contentView.stopLoading();
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
            contentView.removeAllViews();
            contentView.destroy();
            contentView = null;
        }
        // A screen destroyed to be re-created (after a rotation) goes on paying in its new instance.
        if (isFinishing()) {
            // Reports onCancel only when neither success nor failure was delivered, for example
            // when the user leaves with Back. The listener is then dropped so the static field
            // keeps no reference to the caller.
            cancel();
            paymentListener = null;
        }
    }

    /** 成功 */
    private void success() {
        // Cleared before finish() so the onDestroy() that follows does not add an onCancel after
        // this outcome.
        isCancel = false;
        if (paymentListener != null) {
            paymentListener.onSuccess();
        }
        finish();
    }

    /** 失败 */
    private void failure(String errorMsg) {
        isCancel = false;
        if (paymentListener != null) {
            paymentListener.onFailure(errorMsg);
        }
        finish();
    }

    /** 取消 */
    private void cancel() {
        // Reached only from onDestroy() on a finishing screen.
        if (paymentListener != null && isCancel) {
            paymentListener.onCancel();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_web;
    }

    @Override
    protected CharSequence getTopTitle() {
        return getString(R.string.title_payment);
    }

    /**
     * Created on the first load error and reused for later ones.
     */
    private AlertDialog alertDialog;

    private void showDialog(String showMessage) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.hint)
                    .setMessage(showMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            failure(showMessage);
                        }
                    })
                    .create();
        }
        // The text is refreshed on every call, so a reused dialog shows the latest error.
        alertDialog.setMessage(showMessage);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        alertDialog.show();
    }
}
