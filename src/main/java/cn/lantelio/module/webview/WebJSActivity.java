/*
 * Hosts a WebFragment like BasicWebActivity, but also passes sharing data to it and closes itself
 * when the home tab is selected. initData copies Intent extras into the fragment's argument
 * Bundle, renaming some keys, and commits the fragment into webjs_container. The activity
 * registers with the default EventBus in initView and unregisters in onDestroy, so the home-tab
 * event reaches changeSelect only while it is alive. Activity results are also forwarded to the
 * share SDK so it can receive the results of share flows.
 */
package cn.lantelio.module.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.view.LoadDataView;

import com.umeng.socialize.UMShareAPI;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class WebJSActivity extends BaseActivity {
    private String title;
    private String postUrl;
    private boolean hasNoTitle;
    private String params;
    private Fragment webFragment;
    private String shareImg;
    private String shareCode;
    private String shareContent;
    private String shareTitle;
    private boolean hasShare;

    /**
     * Defaults to 0 when the Intent lacks the extra and is passed to the fragment unchanged.
     */
    public int shareFlag;
    private String type;

    @Override
    protected int layoutId() {
        return R.layout.activity_webjs;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        postUrl = getIntent().getStringExtra("postUrl");
        title = getIntent().getStringExtra("title");
        params = getIntent().getStringExtra("params");
        hasNoTitle = getIntent().getBooleanExtra("hasNoTitle", false);

        // 分享
        shareImg = getIntent().getStringExtra("shareImg");
        hasShare = getIntent().getBooleanExtra("hasShare", false);
        shareFlag = getIntent().getIntExtra("shareFlag", 0);
        shareCode = getIntent().getStringExtra("shareCode");
        shareContent = getIntent().getStringExtra("shareContent");
        shareTitle = getIntent().getStringExtra("shareTitle");

        type = getIntent().getStringExtra("type");


        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("main", true);
        bundle.putString("loadurl", postUrl);
        bundle.putString("title", title);
        bundle.putBoolean("no_title", hasNoTitle);
        bundle.putBoolean("istitleimage", false);
        bundle.putBoolean("refrush", true);

        // 分享
        bundle.putBoolean("hasShare", hasShare);
        bundle.putInt("shareFlag", shareFlag);
        // The share image travels under the key imageUrl, not shareImg, so the fragment must read
        // that name.
        bundle.putString("imageUrl", shareImg);
        bundle.putString("shareCode", shareCode);
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareTitle", shareTitle);

        // Unlike BasicWebActivity, params is always present: an empty string replaces a null or
        // empty input, so the fragment never sees a missing params key.
        if (!TextUtils.isEmpty(params)) {
            bundle.putString("params", params);
        } else {
            bundle.putString("params", "");
        }
        // When the extra is absent an explicit null list is stored, so the widgets key exists
        // either way.
        if (getIntent().hasExtra("widgets")) {
            bundle.putStringArrayList("widgets", getIntent().getStringArrayListExtra("widgets"));
        } else {
            bundle.putStringArrayList("widgets", null);
        }
        // type is added only when non-empty; otherwise the key is left out of the bundle.
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type", type);
        }
        webFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.webjs_container, webFragment).commit();


    }

    @Override
    protected void getLoadView(LoadDataView LoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Runs on the main thread for any post with this tag; the index value is ignored, and the
     * isFinishing check keeps finish from being called again on a page that is already closing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String index) {
        // 切换到首页时关闭本页面
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes through the base handling first and is then passed on to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed activity gets no further
        // home-tab events.
        EventBus.getDefault().unregister(this);
    }


}
