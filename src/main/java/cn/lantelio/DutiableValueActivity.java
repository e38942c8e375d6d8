/*
 * Shows the duty-paid price table with a title bar whose back button finishes the activity, and a
 * WebFragment that loads a fixed page given in its arguments.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.module.webview.WebFragment;

/**
 * 完税价格表
 */

public class DutiableValueActivity extends FragmentActivity {

    private TextView backTextView; // 返回
    private TextView titleTextView; // 標題
    /**
     * Typed as the support Fragment so it can take arguments and be placed through the support
     * fragment manager.
     */
    private Fragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dutiablevalue);

        backTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        titleTextView.setText("完税价格表");

        backTextView.setText(R.string.iconfont_back);
        backTextView.setVisibility(View.VISIBLE);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DutiableValueActivity.this.finish();
            }
        });

        webFragment = new WebFragment();
        Bundle webArguments = new Bundle();
        // These keys are read by WebFragment, and the page address travels under "loadurl".
        webArguments.putBoolean("main", true);
        webArguments.putString("loadurl", "http://cdn.shop.example/ui/mobile/app/tariff.html");
        webArguments.putBoolean("no_title", true);
        webArguments.putBoolean("istitleimage", false);
        webArguments.putBoolean("refrush", true);
        webFragment.setArguments(webArguments);

        // replace leaves only this web fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commitAllowingStateLoss();
    }
}
