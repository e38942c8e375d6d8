/*
 * Hosts an OrdersFragment filtered by a status passed in the intent, and implements the
 * IOrdersView callbacks of an OrdersPresenter. Each failure callback shows the message as a short
 * toast. The activity registers with EventBus in onCreate and unregisters in onDestroy, so while
 * it is alive a post with the close tag finishes it. Leaving by the title arrow or the back key
 * sets RESULT_OK for the caller.
 */
package cn.lantelio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.module.mine.OrdersFragment;
import cn.lantelio.presenter.OrdersPresenter;
import cn.lantelio.presenter.view.IOrdersView;
import cn.lantelio.util.ToastUtils;

import com.google.gson.JsonElement;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OrdersActivity extends BaseFragmentActivity implements IOrdersView {

    private TextView leftTextView, titleTextView, rightTextView;
    private String title;
    private OrdersPresenter ordersPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        EventBus.getDefault().register(this);
        // The presenter is given this activity as its view, so its results come back through the
        // callback methods below.
        ordersPresenter = new OrdersPresenter(this);
        String status = "";
        // status is an empty string only when there is no intent. A missing "status" extra makes
        // getStringExtra return null, and that null is what the fragment receives.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            status = getIntent().getStringExtra("status");
        }
        if (TextUtils.isEmpty(status)) {
        }
        initViews();

        // 设置fragment
        OrdersFragment ordersFragment = new OrdersFragment(status);
        // The status is also put into the arguments bundle, which the FragmentManager restores
        // when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        ordersFragment.setArguments(bundle);
        // commitAllowingStateLoss avoids an exception if the commit happens after the state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, ordersFragment).commitAllowingStateLoss();

    }

    private void initViews() {
        leftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        if (leftTextView != null) {
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // RESULT_OK is set before finishing, so the caller's onActivityResult sees the
                    // same result as for the back key.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        if (titleTextView != null) {
            // Without a title extra, the screen falls back to the all-orders title.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setText("全部订单");
            } else {
                titleTextView.setText(title);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void ordersListSuccess(JsonElement jsonElment) {

    }

    @Override
    public void ordersListFailure(String msg) {
        ToastUtils.showShortToast(this, msg);

    }

    @Override
    public void cancelOrdersListSuccess(String content) {

    }

    @Override
    public void cancelOrdersListFailure(String msg) {
        ToastUtils.showShortToast(this, msg);

    }

    @Override
    public void getOrdersStatusSuccess(JsonElement jsonElment) {

    }

    @Override
    public void getOrdersStatusFailure(String msg) {
        ToastUtils.showShortToast(this, msg);

    }

    @Override
    public void payOrdersSuccess(String content) {

    }

    @Override
    public void payOrdersFailure(String msg) {
        ToastUtils.showShortToast(this, msg);

    }

    @Override
    public void updateApp(String message) {
    }

    @Override
    public void loginInvalid(String message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before the default handling, which finishes the activity on back, so the
        // caller always receives RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread for posts with this exact tag. The message content is ignored, and
     * any such post closes the screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.OrdersActivity")
    public void close(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops close events from reaching a destroyed
        // activity and releases the bus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
