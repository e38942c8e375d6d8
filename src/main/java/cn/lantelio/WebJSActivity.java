/*
 * Thin host that copies the "postUrl", "title" and "hasNoTitle" extras into a WebFragment's
 * arguments and shows that fragment in webjs_container. Note that the URL key here is "postUrl",
 * while WebActivity reads "posturl".
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lantelio.fragment.WebFragment;

public class WebJSActivity extends BaseFragmentActivity {

    private Fragment webFragment;
    private String postUrl, title;
    private boolean hasNoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webjs);
        this.postUrl = getIntent().getStringExtra("postUrl");
        this.title = getIntent().getStringExtra("title");
        this.hasNoTitle = getIntent().getBooleanExtra("hasNoTitle", false);
        initWebFragment();
    }

    private void initWebFragment() {
        webFragment = new WebFragment();
        Bundle webArguments = new Bundle();
        webArguments.putBoolean("main", true);
        webArguments.putString("loadurl", postUrl);
        webArguments.putString("title", title);
        webArguments.putBoolean("no_title", hasNoTitle);
        webArguments.putBoolean("istitleimage", false);
        webArguments.putBoolean("refrush", true);
        webFragment.setArguments(webArguments);

        // Plain commit is used here; it runs from onCreate, before any state can have been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.webjs_container, webFragment).commit();
    }

}
