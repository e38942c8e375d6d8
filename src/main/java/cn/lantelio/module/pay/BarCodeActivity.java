/*
 * Full-screen activity that shows a payment code as formatted text at maximum brightness, and
 * closes on a tap or a pay-result event. initData takes the first code from the PaymentCode intent
 * extra, and a refresh event re-renders the text whenever it carries a new code. initData
 * registers with EventBus and onDestroy unregisters, so the two Subscriber methods only run
 * between those calls.
 */
package cn.lantelio.module.pay;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.pay.algorithm.ZalnolixPayCodeAlgorithm;
import cn.lantelio.module.pay.presenter.BarCodePresenter;
import cn.lantelio.view.LoadDataView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BarCodeActivity extends BaseActivity {
    @BindView(R.id.tvBarCode)
    TextView tvBarCode;
    @BindView(R.id.llBarCodeLayout)
    LinearLayout llBarCodeLayout;

    private BarCodePresenter barCodePresenter;

    @Override
    protected int layoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_bar_code;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Returning null means this screen supplies no loading-state container.
        return null;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full brightness for this window only; Android drops the override once the window is
        // gone.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(layoutParams);

        llBarCodeLayout.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        // FLAG_SECURE blocks screenshots and display on non-secure screens, so the payment code
        // cannot be captured that way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        EventBus.getDefault().register(this);

        String paymentCode = getIntent().getStringExtra("PaymentCode");

        refreshBarCodeImg(paymentCode);
    }

    private void refreshBarCodeImg(String paymentCode) {
        tvBarCode.setText(ZalnolixPayCodeAlgorithm.formatPayCode(paymentCode));
    }


    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {
        barCodePresenter = new BarCodePresenter();
    }

    /**
     * Any payload on this tag closes the screen, and the message content is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.pay.result")
    private void onPayResult(Object msg) {
        finish();
    }

    /**
     * Replaces the displayed code with the one sent on this tag. It runs on the main thread
     * because it updates the TextView.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.pay.refresh.bar.code")
    private void onRefreshPayCode(String paymentCode) {
        refreshBarCodeImg(paymentCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity or keeping a
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
