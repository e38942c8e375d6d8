/*
 * Hosts a WebFragment that loads a page URL passed in the Intent, and builds the top bar from the
 * Intent's "widgets" list. onCreate reads the extras, then shows or hides the bar, the title, the
 * back button and the cart button. It then either attaches the fragment at once or, when
 * "addheader" is true, first posts to the tickets endpoint with the stored basic_tgt and attaches
 * the fragment once a ticket comes back. Both paths end in attchFragment. Leaving by the back
 * button or the hardware back key sets OrdersFragment.REFRUSHDATA as the result.
 */
package cn.lantelio;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.fragment.OrdersFragment;
import cn.lantelio.fragment.WebFragment;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.webjs.JsParams;
import cn.lantelio.widget.LoginInvalidDialog;

import com.loopj.android.http.RequestParams;
import com.testin.agent.TestinAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 加载网页的Activity, 根据传入的控件列表显示顶部栏
 */
public class BasicWebActivity extends BaseFragmentActivity {

    private boolean addHeader = false;
    /**
     * Parsed from the "params" JSON extra. It stays null when parsing throws, and then the title
     * text is left unset.
     */
    private JsParams jsParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_web);

        //必要变量
        String loadurl = null, jsParamsJson = null;
        ArrayList<String> widgetList = null;

        //intent
        if (getIntent() != null) {
            // Any parse exception is swallowed, so a bad "params" string still lets the page load;
            // the raw JSON is still handed on to the fragment.
            try {   //js参数
                jsParamsJson = getIntent().getStringExtra("params");
                jsParams = GsonUtils.GSON.fromJson(jsParamsJson, JsParams.class);
            } catch (Exception e) {
            }
            loadurl = getIntent().getStringExtra("loadurl");     //链接
            widgetList = getIntent().getStringArrayListExtra("widgets");  //头部控件
            addHeader = getIntent().getBooleanExtra("addheader", false);
        }

        View include_topbar = findViewById(R.id.include_topbar);
        TextView top_left_textivew = (TextView) findViewById(R.id.top_left_textivew);
        TextView top_title_textview = (TextView) findViewById(R.id.top_title_textview);
        TextView top_right_textview = (TextView) findViewById(R.id.top_right_textview);
        // A control is shown only if its key ("navbar", "title", "backbtn", "shopcarbtn") is in
        // the list. For example, ["title","backbtn"] shows the title and back button but hides the
        // cart button and the bar itself. A null list hides the whole bar.
        if (null != widgetList) {

            //操做条
            if (include_topbar != null) {
                include_topbar.setVisibility(widgetList.contains("navbar") ? View.VISIBLE : View.GONE);
            }

            //标题
            if (top_title_textview != null) {
                boolean containTitle = widgetList.contains("title");
                top_title_textview.setVisibility(containTitle ? View.VISIBLE : View.GONE);
                if (containTitle) {
                    // Caps the title at 8 ems and ends longer titles with an ellipsis.
                    top_title_textview.setMaxEms(8);
                    top_title_textview.setEllipsize(TextUtils.TruncateAt.END);
                    if (jsParams != null) {
                        top_title_textview.setText(jsParams.title);
                    }
                }
            }

            //返回按钮
            if (top_left_textivew != null) {
                boolean containBack = widgetList.contains("backbtn");
                top_left_textivew.setVisibility(containBack ? View.VISIBLE : View.GONE);
                if (containBack) {
                    top_left_textivew.setText(getString(R.string.iconfont_back));
                    top_left_textivew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(OrdersFragment.REFRUSHDATA);
                            finish();
                        }
                    });
                }
            }

            //购物车按钮
            if (top_right_textview != null) {
                boolean containShopcar = widgetList.contains("shopcarbtn");
                top_right_textview.setVisibility(containShopcar ? View.VISIBLE : View.GONE);
                if (containShopcar) {
                    top_right_textview.setText(R.string.iconfont_cart_preseed);
                    top_right_textview.setTextSize(22);
                    top_right_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //登陆判断
                            Intent intent;
                            // An empty stored basic_tgt is treated as logged out, so the cart
                            // button opens the login screen instead of the cart.
                            if (TextUtils.isEmpty(PreferenceUtils.getPrefString(BasicWebActivity.this, "basic_tgt", ""))) {
                                intent = new Intent(BasicWebActivity.this, LoginActivity.class);
                            } else {
                                intent = new Intent(BasicWebActivity.this, ShopCarActivity.class);
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            if (include_topbar != null) {
                include_topbar.setVisibility(View.GONE);
            }
        }


        // With addheader the page needs a ticket first, so the fragment is attached only from the
        // request callback; otherwise it is attached straight away.
        if (addHeader) {
            loadUrl(loadurl, jsParamsJson);
        } else {
            attchFragment(loadurl, jsParamsJson);
        }
    }

    //Fragment
    private void attchFragment(String url, String jsParamsJson) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadurl", url);
        bundle.putString("params", jsParamsJson);
        webFragment.setArguments(bundle);
        // Replaces whatever is in content_framelayout. commitAllowingStateLoss is used because
        // this also runs from the network callback, which may arrive after the activity has saved
        // its state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, webFragment).commitAllowingStateLoss();
    }


    /**
     * 加载HTML
     */
    private void loadUrl(final String loadUrl, final String jsParamsJson) {

        // The stored basic_tgt (empty if none) becomes the last path segment of the tickets URL,
        // and the page URL goes in the "service" form field.
        String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");

        //请求ticket后再加载链接
        final RequestParams params = new RequestParams();
        params.put("service", loadUrl);
        String URL_TICKETS = "https://passport.store.example/m1/tickets" + File.separator + tgt;
        ZalnolixAsyncHttp.post(this, URL_TICKETS, params, new ZalnolixHttpResponseHandler() {
            //弹出失效提示
            private AlertDialog loginInvalidDialog = null;

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A 404 is handled as an expired login and shows the login-invalid dialog. Any
                // other failure only shows a short toast, and no page is attached.
                if (statusCode == 404) {
                    onLoginInvalid("\u60a8\u7684\u8eab\u4efd\u4ee4\u724c\u5df2\u8fc7\u671f, \u4e3a\u4e86\u60a8\u7684\u5e10\u53f7\u5b89\u5168, \u8bf7\u91cd\u65b0\u767b\u5f55.");
                } else {
                    Toast.makeText(BasicWebActivity.this, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25, \u8bf7\u7a0d\u5019\u518d\u8bd5...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a 200 attaches the page; other success codes leave the content area empty.
                if (statusCode == 200) {
                    String fianlLoadUrl = "";
                    // The ticket is added as one more query parameter. With body "ST-1",
                    // "page?id=5" becomes "page?id=5&ticket=ST-1" and "page" becomes
                    // "page?ticket=ST-1".
                    if (loadUrl.contains("?")) {
                        fianlLoadUrl = loadUrl + "&ticket=" + responseString;
                    } else {
                        fianlLoadUrl = loadUrl + "?ticket=" + responseString;
                    }
                    attchFragment(fianlLoadUrl, jsParamsJson);
                }
            }

            @Override
            public void onLoginInvalid(String showMessage) {
                try {
                    // The dialog is built once per handler and reused. The isShowing check keeps
                    // it from being shown again while it is already up. Exceptions are reported
                    // through TestinAgent instead of crashing.
                    if (loginInvalidDialog == null)
                        loginInvalidDialog = new LoginInvalidDialog(BasicWebActivity.this).create();
                    if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                        loginInvalidDialog.setMessage(showMessage);
                        loginInvalidDialog.show();
                    }
                } catch (Exception e) {
                    TestinAgent.uploadException(BasicWebActivity.this, "\u5f39\u51fa\u5931\u6548\u63d0\u793a\u5f02\u5e38.", e);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same result code as the top-bar back button, so the caller gets it whichever
        // way the user leaves. The event is still passed on so the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//当点击返回的时候 改变状态码
            setResult(OrdersFragment.REFRUSHDATA);
        }
        return super.onKeyDown(keyCode, event);
    }

}
