/*
 * Builds a WebView in code as the fragment's whole view, enables JavaScript and wide-viewport
 * overview so wide pages fit the width, and loads the "loadurl" argument.
 */
package cn.lantelio.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 只显示一个网页的 Fragment (商品图文详情): 加载参数 "loadurl" 的地址, 页内链接也在本页打开.
 */
public class WebUrlFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient makes navigations load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments or a missing or empty URL, the WebView is returned blank and nothing
        // is loaded.
        String url = getArguments() != null ? getArguments().getString("loadurl") : null;
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
