/*
 * Connects the current user to customer service over the Easemob chat SDK and lets them send an
 * order to the agent. initData logs into chat with the user id stored in SPUtils and a fixed
 * password, and a successful login enables the order button. That button starts
 * AdviceOrdersActivity, whose result comes back through onActivityResult to sendOrderMessage. Each
 * SDK callback switches to the UI thread with runOnUiThread before it touches views or finishes
 * the activity.
 */
package cn.lantelio.easemob.helpdeskdemo.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.easemob.helpdeskdemo.Constant;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

/**
 * 联系客服: 先以当前用户登录环信客服, 再进入与客服的会话. 会话中可选一个订单 (AdviceOrdersActivity) 以图文消息发给客服.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code that ties the order picker started in initView to the check in
     * onActivityResult; results for any other request code are ignored.
     */
    private static final int REQUEST_CODE_SELECT_ORDER = 1;

    /**
     * Running transcript: a status line once login succeeds, then one entry per order sent.
     */
    private TextView tvMessages;

    @Override
    protected int layoutId() {
        return R.layout.activity_helpdesk_chat;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        BKToolbar bkToolbar = (BKToolbar) findViewById(R.id.bk_toolbar);
        bkToolbar.getTvTitle().setText("在线客服");
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());
        tvMessages = (TextView) findViewById(R.id.helpdesk_messages_textview);
        findViewById(R.id.helpdesk_order_button).setOnClickListener(view ->
                startActivityForResult(new Intent(this, AdviceOrdersActivity.class), REQUEST_CODE_SELECT_ORDER));
    }

    @Override
    protected void initData() {
        // 未登录时先登录商城
        checkLoginState();
        // checkLoginState may end the activity; if it did, no chat login is attempted.
        if (isFinishing()) {
            return;
        }
        String userId = (String) SPUtils.get(this, "basic_user_id", "");
        EMChatManager.getInstance().login(userId, Constant.DEFAULT_ACCOUNT_PWD, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    tvMessages.setText("客服已接入, 您可以发送订单咨询");
                    // The order button is enabled here, so an order can be sent only after the
                    // chat login has succeeded.
                    findViewById(R.id.helpdesk_order_button).setEnabled(true);
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    ToastUtils.showShort(LoginActivity.this, "联系客服失败: " + error);
                    // A failed login shows the SDK's message and closes the screen, so the user
                    // never sees a chat that cannot send.
                    finish();
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker returns a code other than RESULT_OK, so nothing is sent.
        if (requestCode == REQUEST_CODE_SELECT_ORDER && resultCode == RESULT_OK) {
            sendOrderMessage(data);
        }
    }

    /**
     * 订单以客服的图文消息 (msgtype 的 order) 发出.
     */
    private void sendOrderMessage(Intent data) {
        String title = "订单号 : " + data.getStringExtra("order_no");
        // Example: order_no "A1", goods_count "2" and order_price "9.9" give the title "订单号 : A1"
        // and the desc "共2件商品 合计：￥9.9".
        String desc = "共" + data.getStringExtra("goods_count") + "件商品 合计：￥" + data.getStringExtra("order_price");
        EMMessage message = EMMessage.createTxtSendMessage(title, Constant.DEFAULT_COSTOMER_ACCOUNT);
        try {
            JSONObject order = new JSONObject().put("order_title", title).put("desc", desc)
                    .put("img_url", data.getStringExtra("goods_img"));
            // The text body is only the title; the order card travels in the msgtype attribute as
            // {"order": {order_title, desc, img_url}}.
            message.setAttribute(Constant.MESSAGE_ATTR_MSGTYPE, new JSONObject().put("order", order));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The transcript grows only after the SDK confirms the send; a failed send only
                // shows a toast.
                runOnUiThread(() -> tvMessages.append("\n我: " + title + "\n" + desc));
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> ToastUtils.showShort(LoginActivity.this, "发送失败: " + error));
            }
        });
    }
}
