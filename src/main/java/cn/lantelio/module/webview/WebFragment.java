/*
 * Hosts a WebView screen whose pages can call back into the app, with the fragment arguments
 * deciding the toolbar, the sharing fields and the first URL. initView sets up the toolbar, the
 * WebView settings and both clients. initData then reads the arguments, adjusts the toolbar and
 * loads loadUrl once the network is up. After each page finishes, the params JSON goes to the
 * page's init script, and link loads whose decoded URL starts with the objc prefix go to
 * JsInterface, which is given this fragment as its IBaseAction. The IBaseAction overrides turn
 * those requests into screens, cart and favourite calls, a recharge flow that pays with the Alipay
 * SDK on a worker thread and reports back through a Handler, and a Umeng share popup.
 */
package cn.lantelio.module.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.module.goods.presenter.GoodsDetailsPresenter;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsView;
import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.order.RechargeAccountActivity;
import cn.lantelio.module.order.presenter.view.RechargeAccountView;
import cn.lantelio.module.shop.ShopCartActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.PayResult;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.utils.webjs.IBaseAction;
import cn.lantelio.utils.webjs.JsChat;
import cn.lantelio.utils.webjs.JsClose;
import cn.lantelio.utils.webjs.JsCollection;
import cn.lantelio.utils.webjs.JsInfo;
import cn.lantelio.utils.webjs.JsInterface;
import cn.lantelio.utils.webjs.JsParams;
import cn.lantelio.utils.webjs.JsWares;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyPopupWindow;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class WebFragment extends BaseFragment implements IBaseAction {

    private static final String TAG = "WebFragment";
    /**
     * Message.what tag for the pay thread's result, which mHandler switches on. It shares the
     * value 1 with REQUEST_CODE_FINISH, but one is a message code and the other an activity
     * request code, so they never meet.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.linWebview)
    ViewGroup linWebview;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Raw JSON text from the "params" argument. initData parses it into jsParams for the title,
     * and onPageFinished re-parses it into the init call after every page load.
     */
    private String params;
    /**
     * First URL loaded. It is also the host every objc bridge request is compared against, and the
     * base of shareUrl.
     */
    private String loadUrl;
    private MyPopupWindow mySharePop;
    /**
     * Recharge dialog, built on the first recharge request and reused after that; moneyEditText
     * points into its layout.
     */
    private AlertDialog alipayDialog;
    private WebViewPresenter webViewPresenter;
    private EditText moneyEditText;
    /**
     * Created lazily in getAlipayOrderInfo and shown for the length of each order request.
     */
    private BKProgressDialog mBKProgressDialog;
    /**
     * Assigned in getLoadView. initData and onPageFinished change its status, so both depend on
     * getLoadView having run first.
     */
    private LoadDataView mLoadView;
    private static final int REQUEST_CODE_FINISH = 1;

    private static final int FORRESULT_REQUEST_LOGIN = 2;
    /**
     * Stays null when params is empty or Gson cannot parse it, which is why initData checks it
     * before reading the title.
     */
    JsParams jsParams;

    /**
     * Set only when the "hasShare" argument is true. share() and the share button's visibility
     * both require title, content and URL to be non-empty, while the picture may be empty.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String sharePicture;
    /**
     * URL of the last page that finished loading. It starts as "" so the contains checks in the
     * back handling work before any page has finished.
     */
    String finishedUrl = "";

    @Override
    protected int layoutId() {
        return R.layout.fragment_web;
    }

    @SuppressWarnings("unused")
    @Override
    protected void initView() {
        // Steps back through the history unless the last finished page is on mclient.alipay.com;
        // in that case, or when there is no history, the activity closes instead of stepping back
        // into the payment pages. initData may replace this listener.
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> {
            if (getActivity() != null && webView != null) {
                if (webView.canGoBack()) {
                    if (finishedUrl.contains("mclient.alipay.com")) {
                        getActivity().finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    getActivity().finish();
                }
            }
        });
        // add share button
        tbBKToolbar.getBtnRight().setImageResource(R.mipmap.icon_share);
        // initData may hide this button, or swap its image and listener for the shopping-cart
        // button.
        tbBKToolbar.getBtnRight().setOnClickListener(view -> submitOpenshare());


        WebSettings webSettings = webView.getSettings();
        String ua = webView.getSettings().getUserAgentString();
        // For example, a default agent "Mozilla/5.0 (Linux; ...)" becomes "/lantelio/Mozilla/5.0
        // (Linux; ...)", so every request from this WebView carries that prefix.
        webSettings.setUserAgentString("/lantelio/" + ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so WebView does not log them
                // itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                        // The bar stays visible and tracks the percentage, hiding only at exactly
                        // 100.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                try {
                    // There are two title modes. A BasicWebActivity started with type "vipCard"
                    // only loses its vertical scrollbar, while the argument type "Myvip" puts the
                    // page title in the toolbar. Any exception, including the one from missing
                    // arguments, is caught and printed.
                    if (getActivity() instanceof BasicWebActivity && "vipCard".equals(getActivity().getIntent().getStringExtra("type"))) {
                        webView.setVerticalScrollBarEnabled(false);
                        if (tbBKToolbar != null && tbBKToolbar.getTvTitle() != null) {
                        }
                    } else if (getArguments().getString("type") != null && ("Myvip".equals(getArguments().getString("type")))) {
                        Log.d("title==", title);
                        if (tbBKToolbar != null && tbBKToolbar.getTvTitle() != null) {
                            // Uses the fixed membership-card title when the page title is empty or
                            // contains the mclient.alipay.com address.
                            if (!TextUtils.isEmpty(title) && !title.contains("https://mclient.alipay.com")) {
                                tbBKToolbar.getTvTitle().setText(title);
                            } else {
                                tbBKToolbar.getTvTitle().setText("我的会员卡");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //判断api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The only place this class sets the success status; initData only ever sets the
                // no-network state.
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                finishedUrl = url;
                // Builds a call to the page's OBJC.executeJs with "init" and the params. For
                // example, params {"title":"A"} give
                // javascript:OBJC.executeJs("init",{"title":"A"}); and empty params give
                // javascript:OBJC.executeJs("init","{}"); where the braces are passed as a quoted
                // string. Non-empty params are written out as a JSON literal, not as a string.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:");
                stringBuffer.append("OBJC.executeJs");
                stringBuffer.append("(");
                stringBuffer.append("\"init\",");
                if (!TextUtils.isEmpty(params))
                    stringBuffer.append(new JsonParser().parse(params));
                else
                    stringBuffer.append("\"{}\"");
                stringBuffer.append(")" + ";");
                view.loadUrl(stringBuffer.toString());
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // A form re-post is always resent without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // rawUrl keeps the encoded form for ordinary navigation; only the local url is
                // decoded.
                final String rawUrl = url;
                // decode the URL
                if ((getArguments().getString("type") != null && ("Myvip".equals(getArguments().getString("type"))))
                        && !url.contains("alipay")) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (!url.contains("alipay")) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                // Bridge URLs are never loaded. Everything after the prefix is the JSON payload,
                // so the example above yields {"a":1}.
                if (url.startsWith("http://objc/")) {
                    // Only a page of the site this screen opened may ask the app; a page reached
                    // from it on another site may not.
                    if (!TextUtils.equals(Uri.parse(loadUrl).getHost(), Uri.parse(view.getUrl()).getHost())) {
                        return true;
                    }
                    String jsonString = url.replace("http://objc/", "");
                    // A new JsInterface is made for each request and receives this fragment as its
                    // IBaseAction, which is the interface the overrides below implement.
                    JsInterface jsInterface = new JsInterface(getActivity(),WebFragment.this);
                    jsInterface.resultData(jsonString);
                } else {
                    // Ordinary links load in this same WebView with their undecoded form. The
                    // final return true stops WebView from also handling the original request.
                    view.loadUrl(rawUrl);
                }
                return true;
            }
        });
        // Hardware back follows the same rule as the toolbar button. Only a history step returns
        // true and consumes the key; finishing the activity returns false, and key-up events
        // always return false.
        webView.setOnKeyListener((view, keyCode, event) -> {
            boolean flag = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (finishedUrl.contains("mclient.alipay.com")) {
                        getActivity().finish();
                    } else {
                        webView.goBack();
                        flag = true;
                    }

                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                }
            }
            return flag;
        });
    }

    @Override
    protected void getLoadView(final LoadDataView loadView) {
        // Swaps the web container for a LoadDataView that wraps it, added at the end of the same
        // parent, so that status views such as no-network or error can stand in for the page.
        ViewGroup viewGroup = (ViewGroup) linWebview.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(linWebview);
        }
        mLoadView = new LoadDataView(getActivity(), linWebview);
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reruns initData after 100 ms, which loads loadUrl again if the network
                // has come back.
                mLoadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 100);
            }
        });
        viewGroup.addView(mLoadView);
    }

    @Override
    protected void initData() {
        // All setup depends on the arguments; without them nothing is loaded.
        if (getArguments() != null) {
            ArrayList<String> widgets = getArguments().getStringArrayList("widgets");
            params = getArguments().getString("params");
            loadUrl = getArguments().getString("loadurl");
            if (getArguments().getBoolean("hasShare")) {
                shareUrl = getArguments().getString("loadurl") + "?isH5=true";
                shareTitle = getArguments().getString("shareTitle");
                shareContent = getArguments().getString("shareContent");
                sharePicture = getArguments().getString("imageUrl");
                // The button shows only when title, content and URL are all non-empty, the same
                // test share() applies before sending.
                if (TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareUrl)) {
                    tbBKToolbar.getBtnRight().setVisibility(View.GONE);
                } else {
                    tbBKToolbar.getBtnRight().setVisibility(View.VISIBLE);
                }

            } else {
                tbBKToolbar.getBtnRight().setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(params)) {
                try {
                    jsParams = new Gson().fromJson(params, JsParams.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A non-null widgets list takes over the toolbar. Each of "navbar", "title", "backbtn"
            // and "shopcarbtn" switches on its own part, and the right-button visibility set here
            // overrides the hasShare choice above. With no widgets, "no_title" hides the toolbar,
            // and otherwise the "title" argument is shown.
            if (widgets != null) {
                tbBKToolbar.setVisibility(widgets.contains("navbar") ? View.VISIBLE : View.GONE);
                boolean isTitle = widgets.contains("title");
                tbBKToolbar.getTvTitle().setVisibility(isTitle ? View.VISIBLE : View.GONE);
                if (isTitle) {
                    tbBKToolbar.getTvTitle().setEllipsize(TextUtils.TruncateAt.END);
                    if (jsParams != null) {
                        // In widget mode the title comes from the parsed params, not from the
                        // "title" argument.
                        tbBKToolbar.getTvTitle().setText(jsParams.title);
                    }
                }

                boolean isBackbtn = widgets.contains("backbtn");
                tbBKToolbar.getBtnLeft().setVisibility(isBackbtn ? View.VISIBLE : View.GONE);
                if (isBackbtn)
                    tbBKToolbar.getBtnLeft().setOnClickListener(v -> {
                        if (webView != null) {
                            if (webView.canGoBack()) {
                                if (finishedUrl.contains("mclient.alipay.com")) {
                                    getActivity().finish();
                                } else {
                                    webView.goBack();
                                }
                            } else {
                                getActivity().finish();
                            }
                        } else {
                            getActivity().finish();
                        }

                    });

                boolean isShopcarbtn = widgets.contains("shopcarbtn");
                tbBKToolbar.getBtnRight().setVisibility(isShopcarbtn ? View.VISIBLE : View.GONE);
                if (isShopcarbtn) {
                    tbBKToolbar.getBtnRight().setImageResource(R.mipmap.bot_btn_shopping_cart_h);
                    tbBKToolbar.getBtnRight().setOnClickListener(v -> {
                        Intent intent;
                        // A user who is not logged in gets the login screen instead of the cart.
                        if (!BKApplication.getIns().isLogin()) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        } else {
                            intent = new Intent(getActivity(), ShopCartActivity.class);
                        }
                        startActivity(intent);
                    });
                }
            } else if (getArguments().getBoolean("no_title")) {
                tbBKToolbar.setVisibility(View.GONE);
            } else {
                tbBKToolbar.getTvTitle().setText(getArguments().getString("title"));
                tbBKToolbar.setVisibility(View.VISIBLE);
            }

            // When offline, the load view shows its no-network state and nothing loads now; the
            // retry listener from getLoadView calls initData again later.
            if (!TextUtils.isEmpty(loadUrl) && webView != null) {
                if (!NetUtils.isConnected(BKApplication.getIns())) {
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                } else
                    webView.loadUrl(loadUrl);
            }
        }

    }

    @Override
    protected void initPresenter() {
        // Used for login checks, recharge orders and share reporting, and destroyed in
        // onDestroyView.
        webViewPresenter = new WebViewPresenter();
    }

    @Override
    public void startWebActivity(String requestUrl, String params, ArrayList<String> widget, boolean needLogin) {
        if (getActivity() != null) {
            // This exact URL never opens a page. It opens the recharge dialog, which is built once
            // and reshown with an empty amount.
            if (requestUrl.equals("http://wallet.example/recharge")) {
                if (alipayDialog == null) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.basic_edittext, null);
                    moneyEditText = (EditText) inflate.findViewById(R.id.money_edittext);
                    Button button = (Button) inflate.findViewById(R.id.cancel_button);
                    if (button != null)
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (alipayDialog != null && alipayDialog.isShowing()) {
                                    alipayDialog.dismiss();
                                }
                            }
                        });
                    Button subimt_button = (Button) inflate.findViewById(R.id.subimt_button);
                    if (subimt_button != null)
                        subimt_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (moneyEditText != null) {
                                    String moneyStr = moneyEditText.getText().toString();
                                    // The amount must parse as an int, be at least 100 and be a
                                    // multiple of 100. For example, "50" is below the minimum,
                                    // "250" leaves 250 % 100 = 50 and is refused, and "300"
                                    // passes. "abc" or a value beyond int range fails parsing and
                                    // gets the invalid-amount message.
                                    if (TextUtils.isEmpty(moneyStr)) {
                                        Toast.makeText(getActivity(), "请输入您要充值的金额!", Toast.LENGTH_LONG).show();
                                    } else {
                                        int number;
                                        try {
                                            number = Integer.parseInt(moneyStr);
                                        } catch (NumberFormatException e) {
                                            ToastUtils.showShort(getActivity(), "请输入正确的充值金额");
                                            return;
                                        }
                                        if (number < 100) {
                                            ToastUtils.showShort(getActivity(), "充值金额最小为100元");
                                        } else if (number % 100 != 0) {
                                            ToastUtils.showShort(getActivity(), "充值金额必须为100的倍数");
                                        } else {
                                            // The dialog is closed first, and the order is
                                            // requested only if the dialog was still showing.
                                            if (alipayDialog != null && alipayDialog.isShowing()) {
                                                alipayDialog.dismiss();
                                                getAlipayOrderInfo(moneyStr);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    alipayDialog = new AlertDialog.Builder(getActivity(), R.style.style_dialog_title_center).setTitle("账户充值")
                            .setView(inflate).setCancelable(false).create();
                }
                if (alipayDialog != null && !alipayDialog.isShowing()) {
                    if (moneyEditText != null) {
                        moneyEditText.setText("");
                    }
                    alipayDialog.show();
                }
            } else if (needLogin) {
                // Login-required pages are checked by the presenter first. On success the returned
                // postUrl, not requestUrl, is opened, and an expired login goes to showLoginOther.
                webViewPresenter.getUserinfo(requestUrl, new IWebView() {
                    @Override
                    public void checkSuccess(String postUrl) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), BasicWebActivity.class);
                            intent.putExtra("params", params);
                            intent.putExtra("postUrl", postUrl);
                            intent.putStringArrayListExtra("widgets", widget);
                            // onActivityResult only forwards results to UMShareAPI, so a
                            // REQUEST_CODE_FINISH result triggers nothing else here.
                            startActivityForResult(intent, REQUEST_CODE_FINISH);
                        }
                    }

                    @Override
                    public void checkFailure(String message) {
                        ToastUtils.showShort(getActivity(), message);
                    }

                    @Override
                    public void onLoginInvalid(String message) {
                        showLoginOther(message);
                    }

                    @Override
                    public void onNetworkFailure(String message) {

                        ToastUtils.showShort(getActivity(), message);
                    }
                });
            } else {
                Intent intent = new Intent(getActivity(), BasicWebActivity.class);
                intent.putExtra("params", params);
                intent.putExtra("postUrl", requestUrl);
                intent.putStringArrayListExtra("widgets", widget);
                startActivityForResult(intent, REQUEST_CODE_FINISH);
            }
        }

    }

    @Override
    public void openShare(String params) {
        // openShare has no handler in templateOperation, so its only effect is sending a user with
        // no session token to login.
        templateOperation("openShare", "", params);
    }

    @Override
    public void closeWebActivity(String params) {
        // The activity closes whether or not params parse as JsClose.
        JsClose jsClose = null;
        try {
            jsClose = new Gson().fromJson(params, JsClose.class);
        } catch (JsonSyntaxException e) {
        }
        if (jsClose != null && !TextUtils.isEmpty(jsClose.refresh) && jsClose.refresh.equals("parent") && getActivity() != null) {
        }
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void shopCarAdd(String randomkey, String params) {
        templateOperation("shopCarAdd", randomkey, params);
    }

    @Override
    public void collectionAdd(String randomkey, String params) {
        templateOperation("collectionAdd", randomkey, params);
    }

    @Override
    public void collectionDelete(String randomkey, String params) {
        try {
            JsCollection jsCollection = new Gson().fromJson(params, JsCollection.class);

        } catch (JsonSyntaxException e) {
        }

    }

    @Override
    public void confimOrders(String params) {
        templateOperation("confimOrders", "", params);
    }

    @Override
    public void openGoodsInfo(String params) {
        if (getActivity() != null) {
            JsInfo jsInfo = null;
            try {
                jsInfo = new Gson().fromJson(params, JsInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (jsInfo != null) {
                Intent intent = new Intent();
                // Type 1 opens goods details, type 2 a keyword search using the title, and type 3
                // the crowdfunding screen; any other type does nothing. Types 1 and 3 pass title,
                // status and goods number.
                switch (jsInfo.type) {
                    case 1:
                        if (TextUtils.isEmpty(jsInfo.goodsNo)) {
                            // A null or empty goods number is sent as "".
                            jsInfo.goodsNo = "";
                        }
                        intent.setClass(getActivity(), CommodityParticularsActivity.class);
                        intent.putExtra("title", jsInfo.title);
                        intent.putExtra("reserveStatus", jsInfo.status);
                        intent.putExtra("goodsno", jsInfo.goodsNo);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), GoodsClassifyActivity.class);
                        intent.putExtra("keyword", jsInfo.title);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        // After the search screen starts, an empty payload is posted on the
                        // cn.lantelio.colse.searchresult tag.
                        EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
                        break;
                    case 3:
                        intent.setClass(getActivity(), CrowdFundingActivity.class);
                        intent.putExtra("title", jsInfo.title);
                        intent.putExtra("reserveStatus", jsInfo.status);
                        intent.putExtra("goodsno", jsInfo.goodsNo);
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    @Override
    public void openChat(String params) {
        if (getActivity() != null) {
            JsChat jsChat = null;
            try {
                jsChat = new Gson().fromJson(params, JsChat.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (jsChat != null) {
                // msgType "2" opens the help-desk login screen with message_to 0. "3" offers to
                // call the number in R.string.company_phone through ACTION_CALL, and any other
                // value is ignored.
                if (jsChat.msgType.equals("2")) {
                    Intent intent = new Intent(getActivity(), cn.lantelio.easemob.helpdeskdemo.ui.LoginActivity.class).putExtra("message_to", 0);
                    startActivity(intent);

                } else if (jsChat.msgType.equals("3")) {
                    new android.app.AlertDialog.Builder(getActivity(), R.style.style_dialog_title_center)
                            .setMessage(getString(R.string.company_phone))
                            .setNegativeButton("\t\t\t取消\t\t\t", null)
                            .setPositiveButton("\t\t\t呼叫\t\t\t", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.company_phone)));
                                    startActivity(intent);
                                }
                            })
                            .create().show();
                }
            }
        }
    }

    @Override
    public void torecharge(String params) {
        // Opens the recharge screen; params are not read.
        Intent intent = new Intent(getActivity(), RechargeAccountActivity.class);
        startActivity(intent);

    }

    @Override
    public void closeActivity(String params) {
        if (getActivity() != null) {
            // Shows the VIP success text and then closes the host activity.
            ToastUtils.showShort(getActivity(), "已成功成为VIP会员!");
            getActivity().finish();
        }
    }

    /**
     * Shared login gate for page actions. An empty session token from getST sends the user to
     * login; otherwise the action name picks the handler. caches carries the randomkey and is ""
     * for actions that have none.
     */
    private void templateOperation(String method, String caches, String params) {
        if (getActivity() != null) {
            if (TextUtils.isEmpty(BKApplication.getIns().getST()))
                startActivity(new Intent(getActivity(), LoginActivity.class));
            else
                switch (method) {
                    case "shopCarAdd":
                        submitCartAdd(caches, params);
                        break;
                    case "collectionAdd":
                        submitCollectionAdd(caches, params);
                        break;
                    case "confimOrders":
                        toActivity(params);
                        break;

                    case "openShare":
                        break;
                }
        }


    }

    private void toActivity(String params) {
        if (getActivity() != null) {
            JsWares jsWares = null;
            try {
                jsWares = new Gson().fromJson(params, JsWares.class);
            } catch (JsonSyntaxException e) {
            }
            if (jsWares != null) {
                // Wraps the one parsed item in a JSON array, such as [{"goods_id":"12",...}], and
                // passes it as the "data" extra. If parsing fails, nothing is launched.
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(new Gson().toJsonTree(jsWares));
                Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                intent.putExtra("data", jsonArray.toString());
                startActivity(intent);
            }
        }

    }

    private void submitCartAdd(String caches, String params) {
        JsWares jsWares = null;
        try {
            jsWares = new Gson().fromJson(params, JsWares.class);

        } catch (JsonSyntaxException e) {

        }
        if (jsWares != null) {

            JsonObject jsonObject = new JsonObject();
            // Each null field becomes "", so the object always has all seven keys. For example,
            // goods_id "12" with a null goods_amount gives
            // {"goods_id":"12","goods_amount":"",...}.
            jsonObject.addProperty("goods_id", jsWares.goods_id != null ? jsWares.goods_id : "");
            jsonObject.addProperty("goods_amount", jsWares.goods_amount != null ? jsWares.goods_amount : "");
            jsonObject.addProperty("goods_pro_rel1", jsWares.goods_pro_rel1 != null ? jsWares.goods_pro_rel1 : "");
            jsonObject.addProperty("goods_pro_rel2", jsWares.goods_pro_rel2 != null ? jsWares.goods_pro_rel2 : "");
            jsonObject.addProperty("goods_pro_rel3", jsWares.goods_pro_rel3 != null ? jsWares.goods_pro_rel3 : "");
            jsonObject.addProperty("goods_pro_rel4", jsWares.goods_pro_rel4 != null ? jsWares.goods_pro_rel4 : "");
            jsonObject.addProperty("goods_pro_rel5", jsWares.goods_pro_rel5 != null ? jsWares.goods_pro_rel5 : "");
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("data", jsonObject.toString());
            // Only the JSON string reaches the presenter, and the result comes back to a new
            // PageGoodsView.
            new GoodsDetailsPresenter().addShopCar(params1.get("data"), new PageGoodsView());
        }

    }

    private void submitCollectionAdd(String caches, String params) {
        JsCollection jsCollection = null;
        try {
            jsCollection = new Gson().fromJson(params, JsCollection.class);
        } catch (JsonSyntaxException e) {
        }

        if (jsCollection != null) {
            HashMap<String, String> params1 = new HashMap<>();
            // Only goodsId is sent; the presenter's reply goes to a new PageGoodsView.
            params1.put("data", jsCollection.goodsId);
            new GoodsDetailsPresenter().addCollection(params1.get("data"), new PageGoodsView());
        }

    }

    /** Tells the user how the page's cart-add or favourite went, as the goods details do. */
    private class PageGoodsView implements IGoodsDetailsView {
        @Override
        public void addShopCarSuccess() {
            // Posts an empty payload on the cn.lantelio.shopcart.count tag before the toast. The
            // toasts in this class use the application rather than the activity.
            EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
            ToastUtils.showShort(BKApplication.getIns(), "加入购物车成功");
        }

        @Override
        public void addCollectionSuccess(String content) {
            // Posts "refreshCollectionList" on the collection-list tag, then shows the server's
            // message.
            EventBus.getDefault().post("refreshCollectionList", "cn.lantelio.refresh.collectionList");
            ToastUtils.showShort(BKApplication.getIns(), content);
        }

        @Override
        public void addShopCarFailure(String msg) {
            ToastUtils.showShort(BKApplication.getIns(), msg);
        }

        @Override
        public void addCollectionFailure(String msg) {
            ToastUtils.showShort(BKApplication.getIns(), msg);
        }

        @Override
        public void onNetworkFailure(String errorMsg) {
            ToastUtils.showShort(BKApplication.getIns(), errorMsg);
        }

        @Override
        public void onLoginInvalid(String loginInvalid) {
            // An expired login is handled the same way as elsewhere in this fragment.
            showLoginOther(loginInvalid);
        }

        /**
         * The detail, assessment, removal and notification callbacks are empty because this view
         * is only passed to addShopCar and addCollection.
         */
        @Override
        public void getDetailsSuccess(GoodsAllInfoDTO content) { }

        @Override
        public void getDetailsFailure(String msg) { }

        @Override
        public void removeCollectionSuccess(String content) { }

        @Override
        public void removeCollectionFailure(String msg) { }

        @Override
        public void getFirstAssessSuccess(FirstAssess content) { }

        @Override
        public void getFirstAssessFailure(String msg) { }

        @Override
        public void goodsArrivalNotifySuccess(String content) { }

        @Override
        public void goodsArrivalNotifyFailure(String msg) { }
    }

    private void getAlipayOrderInfo(String moneyStr) {
        if (getActivity() != null) {
            // The progress dialog is made once and reused, and every callback below dismisses it
            // before doing anything else.
            if (mBKProgressDialog == null) {
                mBKProgressDialog = new BKProgressDialog(getActivity());
            }
            mBKProgressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("money", moneyStr);
            webViewPresenter.AlipayRecharge(moneyStr, new RechargeAccountView() {
                @Override
                public void onLoginInvalid(String message) {
                    if (mBKProgressDialog != null) mBKProgressDialog.dismiss();
                    showLoginOther(message);
                }

                @Override
                public void aliPaySuccess(String orderinfo) {
                    if (mBKProgressDialog != null) mBKProgressDialog.dismiss();
                    // An empty orderinfo only closes the dialog. Otherwise the JSON's orderInfo
                    // string is paid, and bad JSON or a missing key is turned into the
                    // parse-failure message through aliPayFailure.
                    if (!TextUtils.isEmpty(orderinfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(orderinfo);
                            String orderInfo = jsonObject.getString("orderInfo");
                            recharge(orderInfo);
                        } catch (JSONException e) {
                            aliPayFailure("数据解析失败，请稍候重试.");
                        }
                    }
                }

                @Override
                public void aliPayFailure(String message) {
                    if (mBKProgressDialog != null) mBKProgressDialog.dismiss();
                    ToastUtils.showShort(getActivity(), message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    if (mBKProgressDialog != null) mBKProgressDialog.dismiss();
                    ToastUtils.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the fragment. The pay
     * thread posts its result here so that toasts and the reload happen on that thread.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (getActivity() != null)
                switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 9000 reloads the page after the success toast, 8000 shows the "being
                    // confirmed" message, and anything else, including null, shows failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(getActivity(), "充值成功");
                        if (webView != null) {
                            webView.reload();
                        }

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort(getActivity(), "充值结果确认中");
                    } else {
                        ToastUtils.showShort(getActivity(), "充值失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void recharge(final String orderInfo) {
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread and
        // hands the result string back through mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void submitOpenshare() {
        if (getActivity() != null) {
            // Sharing needs a network connection and a login; only then is a new popup built.
            if (!NetUtils.isConnected(BKApplication.getIns())) {
                ToastUtil.makeText(getActivity(), "网络异常，请检查您的网络...");
            } else if (!BKApplication.getIns().isLogin()) {
                startActivity(new Intent(getActivity(), cn.lantelio.module.user.LoginActivity.class));
            } else {
                initSharePop();
            }
        }


    }


    private void initSharePop() {

        // A new popup is built on every share, with a fully transparent background.
        mySharePop = new MyPopupWindow(getActivity(), R.layout.popupwindow_share);
        mySharePop.setBackgroundDrawable(new ColorDrawable(0));

        // 设置动画效果
        mySharePop.setAnimationStyle(R.style.pop_anim_style);

        // 添加pop窗口关闭事件
        mySharePop.setOnDismissListener(new MyOnDismissListener());
        // Each option closes the popup first, which restores brightness through
        // MyOnDismissListener. It then shares only if the matching app package is installed;
        // otherwise isWeixinAvilible shows an install prompt.
        View view = mySharePop.getView();
        RelativeLayout rlWechat;
        RelativeLayout rlWechatCircle;
        RelativeLayout rlQQ;
        RelativeLayout rlQQzone;
        rlWechat = (RelativeLayout) view.findViewById(R.id.rl_share_wechat);
        rlWechatCircle = (RelativeLayout) view.findViewById(R.id.rl_share_wechat_circle);
        rlQQ = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        rlQQzone = (RelativeLayout) view.findViewById(R.id.rl_share_qqzone);
        rlWechat.setOnClickListener(view1 -> {
            mySharePop.dismiss();
            if (isWeixinAvilible(getActivity(), "com.tencent.mm")) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        rlWechatCircle.setOnClickListener(view12 -> {
            mySharePop.dismiss();
            if (isWeixinAvilible(getActivity(), "com.tencent.mm")) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

        });
        rlQQ.setOnClickListener(view13 -> {
            mySharePop.dismiss();
            if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                share(SHARE_MEDIA.QQ);
            }

        });
        rlQQzone.setOnClickListener(view14 -> {
            mySharePop.dismiss();
            if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                share(SHARE_MEDIA.QZONE);
            }

        });
        showSharePop();


    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage("分享成功！").show();
            // The share is reported to the presenter only when shareFlag is 1 and shareCode is
            // non-empty.
            if (getArguments().getInt("shareFlag") == 1 && !TextUtils.isEmpty(getArguments().getString("shareCode"))) {
                if (webViewPresenter != null) {
                    webViewPresenter.shareBannerPromotion(getArguments().getString("shareCode"));

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Error text is shown only for QQ and QZONE; the other platforms show nothing on
            // error.
            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                ToastUtils.showShort(getActivity(), throwable.getMessage());

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort(getActivity(), "取消分享");
        }
    };


    /**
     * 分享
     */
    private void share(SHARE_MEDIA shareMedia) {
        // Uses the same non-empty test as the button visibility in initData. If any of the three
        // fields is empty, nothing is sent.
        if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
            new ShareAction(getActivity()).setPlatform(shareMedia)
                    .setCallback(umShareListener)
                    .withTitle(shareTitle)
                    .withText(shareContent)
                    .withTargetUrl(shareUrl)
                    .withMedia(new UMImage(getActivity(), sharePicture))
                    .share();
        }
    }


    class MyOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores brightness whichever way the popup was closed.
            changeLight2close();
        }

    }

    /**
     * 显示popupwindow
     */
    private void showSharePop() {
        if (getActivity() != null) {
            // Darkens the screen before showing. The anchor is the activity's rlComParRoot view,
            // so the host activity layout has to contain it.
            changeLight2Show();
            mySharePop.showAtLocation((View) getActivity().findViewById(R.id.rlComParRoot),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 减淡屏幕亮度
     */
    public void changeLight2Show() {
        UIUtil.darken(getActivity(), true);
    }

    /**
     * 还原屏幕亮度
     */
    public void changeLight2close() {
        UIUtil.brighten(getActivity(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView and the presenter together with the view.
        if (webView != null) {
            webView.destroy();
        }
        webViewPresenter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share SDK receives activity results here.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public boolean isWeixinAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans the whole installed-package list for an exact name. On a miss it shows an install
        // prompt for the two package names used by the share options and returns false; for any
        // other name it returns false with no message.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        if (packageName.equals("com.tencent.mm")) {
            ToastUtils.showShort(getActivity(), "请安装微信客户端");
        } else if (packageName.equals("com.tencent.mobileqq")) {
            ToastUtils.showShort(getActivity(), "请安装QQ客户端");
        }
        return false;
    }

}
