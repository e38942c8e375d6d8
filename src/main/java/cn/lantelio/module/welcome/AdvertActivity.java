/*
 * Shows an advert image loaded from the adertImgUrl extra, with a countdown, and then opens
 * MainActivity. A background thread lowers countDownSeconds once per second and posts each label
 * update, and finally the jump, to the main thread through mHandler. Tapping the skip area opens
 * the main page at once. Tapping the image opens the url extra through WebViewPresenter.updateUrl
 * and sets isOpened. That flag stops the timer's jump and makes onResume open the main page when
 * the user comes back.
 */
package cn.lantelio.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;

import com.bumptech.glide.Glide;

public class AdvertActivity extends AppCompatActivity {

    private ImageView iv_advert_img;
    private TextView tv_count_down;
    private RelativeLayout rl_advert_jump;

    /**
     * Set once the ad link is opened; read by the timer's final post and by onResume.
     */
    private boolean isOpened = false;

    //默认5秒钟
    public int countDownSeconds = 5;

    /**
     * Created on the main thread, so runnables posted from the timer thread run where views may be
     * changed.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);


        // Started before the views are looked up. Its first post is queued on the main thread and
        // runs only after onCreate returns, by which time tv_count_down is set.
        new Thread(new MyCountDownTimer()).start();

        tv_count_down = (TextView) findViewById(R.id.tv_count_down);

        iv_advert_img = (ImageView) findViewById(R.id.iv_advert_img);

        rl_advert_jump = (RelativeLayout) findViewById(R.id.rl_advert_jump);

        Intent intent = getIntent();

        String adertImgUrl = intent.getStringExtra("adertImgUrl");

        Glide.with(this).load(adertImgUrl).into(iv_advert_img);

        rl_advert_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });

        iv_advert_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getIntent().getStringExtra("url");
                String title = getIntent().getStringExtra("title");

                // Built without a view, so homeBannerProtocol is null and no share extras are
                // sent. The IWebView below ignores all four callbacks, including the
                // checkSuccess("") that updateUrl makes.
                WebViewPresenter webViewPresenter = new WebViewPresenter();

                webViewPresenter.updateUrl(AdvertActivity.this, url, "", title, false, new IWebView() {
                    @Override
                    public void checkSuccess(String msg) {

                    }

                    @Override
                    public void checkFailure(String msg) {

                    }

                    @Override
                    public void onNetworkFailure(String message) {

                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });

                isOpened = true;

            }
        });
    }

    @Override
    protected void onResume() {
        // Reached when the user returns from the ad page; going on to the main page replaces the
        // timer's jump, which isOpened blocks.
        if (isOpened){
            startMainActivity();
            finish();
        }
        super.onResume();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    class MyCountDownTimer implements Runnable {
        @Override
        public void run() {
            // With countDownSeconds = 5 this shows 5 down to 1, one second apart, then posts the jump about 5
            // seconds after start.
            while (countDownSeconds > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_count_down.setText(countDownSeconds + "秒后跳转");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts that second short; the loop still decrements and
                    // keeps counting.
                    e.printStackTrace();
                }
                countDownSeconds--;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // the main page may already have been opened by the skip button, or is opened
                    // in onResume when the user comes back from the ad page
                    if (!isFinishing() && !isOpened) {
                        startMainActivity();
                    }
                }
            });

        }
    }

}
