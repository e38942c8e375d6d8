/*
 * Displays a web page screen by hosting a WebFragment in the container, configured only through
 * the argument bundle built in onCreate.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.lantelio.module.webview.WebFragment;

/**
 * U7 网页界面
 */
public class UPhoneActivity extends FragmentActivity {
    private Fragment u7Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uphone);
        u7Fragment = new WebFragment();
        // The keys set here are read by the web fragment. They carry a fixed page address, the
        // title text and several display flags, and their names must match what that fragment
        // expects.
        Bundle webArguments = new Bundle();
        webArguments.putBoolean("main", true);
        webArguments.putString("loadurl", "http://m.shop.example/u7?platform=app");
        webArguments.putString("title", "U7");
        webArguments.putBoolean("no_title", false);
        webArguments.putBoolean("istitleimage", false);
        webArguments.putBoolean("refrush", true);
        u7Fragment.setArguments(webArguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.uphone_container, u7Fragment).commit();

    }
}
