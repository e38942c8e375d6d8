/*
 * Shows an order search screen with an input field and a cancel label. Cancel closes the screen,
 * and an editor-action listener is installed on the input.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
* 搜索订单
* */
public class SearchOrderActivity extends BaseActivity{
    //编辑框
    private EditText searchEdit;
    //取消
    private TextView cancleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        initViews();
    }

    private void initViews() {
        searchEdit=(EditText)findViewById(R.id.search_edit_text);
        cancleTextView=(TextView)findViewById(R.id.search_cancle_textview);

        // Cancel only finishes the activity, without setting a result.
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrderActivity.this.finish();
            }
        });

        // Returning false reports the editor action as not consumed, so the keyboard's default
        // handling for that action still runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }
}
