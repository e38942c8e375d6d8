/*
 * Hosts the settings screen. initViews sets up the shared title bar with a back icon and a fixed
 * title, and onCreate then places a new settings fragment in the content frame.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.SettingsFragment;

/**
 * 设置界面<br>
 * <p/>
 */
public class SettingsActivity extends BaseFragmentActivity {

    private TextView leftTextView;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();

        // A fresh fragment is built on every onCreate and replaces whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, new SettingsFragment()).commit();
    }

    private void initViews() {
        leftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        // Both title-bar views are null-checked, so the screen still opens if the layout lacks one
        // of them; only the missing part is skipped.
        if (leftTextView != null) {
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsActivity.this.finish();
                }
            });
        }
        if (titleTextView != null) {
            titleTextView.setText("设置");
        }
    }
}
