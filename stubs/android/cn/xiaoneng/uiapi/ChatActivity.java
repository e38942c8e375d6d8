// Stand-in for the Xiaoneng (NTalker) chat SDK's chat window, which can't be had here: shows which customer-service
// group the chat is with and the goods it is about (Ntalker.startChat's parameters); no messages are exchanged.
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    static final String SETTING_ID = "settingId";
    static final String GOODS_ID = "goodsId";
    static final String GOODS_NAME = "goodsName";
    static final String GOODS_PRICE = "goodsPrice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String goods = getIntent().getStringExtra(GOODS_NAME);
        text.setText("在线客服 " + getIntent().getStringExtra(SETTING_ID)
                + (goods == null ? "" : "\n咨询商品: " + goods + " " + getIntent().getStringExtra(GOODS_PRICE)));
        setContentView(text);
    }
}
