/*
 * Hosts a WebFragment that loads a URL passed in by Intent. initData reads postUrl, title,
 * hasNoTitle, params and an optional widgets list, copies them into the fragment's argument Bundle
 * under the fragment's own key names (postUrl becomes loadurl, hasNoTitle becomes no_title), then
 * replaces webjs_container with the fragment. The activity draws no views of its own and supplies
 * no load-data layout.
 */
package cn.lantelio.module.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.view.LoadDataView;

public class BasicWebActivity extends BaseActivity {
    private String title;
    private String postUrl;
    private boolean hasNoTitle;
    private String params;
    private WebFragment webFragment;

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
    }

    @Override
    protected void initData() {
        postUrl = getIntent().getStringExtra("postUrl");
        title = getIntent().getStringExtra("title");
        hasNoTitle = getIntent().getBooleanExtra("hasNoTitle", false);
        params = getIntent().getStringExtra("params");
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("main", true);
        bundle.putString("loadurl", postUrl);
        bundle.putString("title", title);
        bundle.putBoolean("no_title", hasNoTitle);
        bundle.putBoolean("istitleimage", false);
        bundle.putBoolean("refrush", true);
        // params is stored only when non-empty, so for a missing or empty value the fragment finds
        // no params key at all.
        if (!TextUtils.isEmpty(params)) {
            bundle.putString("params", params);
        }
        // When the extra is absent an explicit null list is stored, so the widgets key is present
        // in the bundle either way.
        if (getIntent().hasExtra("widgets")) {
            bundle.putStringArrayList("widgets", getIntent().getStringArrayListExtra("widgets"));
        } else {
            bundle.putStringArrayList("widgets", null);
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


}
