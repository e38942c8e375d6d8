/*
 * Opens a goods search screen. initViews looks up the search input, the cancel label, the default
 * and hot-search panels, and their result containers. Only the cancel label is given behavior, and
 * it closes the screen.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品搜索
 */
public class SearchGoodsActivity extends FragmentActivity {

    //输入框
    private EditText searchEdit;
    //取消
    private TextView cancleTextView;
    //默认
    private LinearLayout searchNomalLayout;
    private LinearLayout nomalResultLayout;
    //热门
    private LinearLayout searchHotLayout;
    private LinearLayout hotResultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initViews();
    }

    /**
     * Each lookup casts to the view type the layout is expected to supply, so a mismatched id or
     * type throws ClassCastException here at startup.
     */
    private void initViews() {
        searchEdit=(EditText)findViewById(R.id.search_edit_text);
        cancleTextView=(TextView)findViewById(R.id.search_cancle_textview);
        searchNomalLayout=(LinearLayout)findViewById(R.id.search_nomal_layout);
        nomalResultLayout=(LinearLayout)findViewById(R.id.search_nomal_result_layout);
        searchHotLayout=(LinearLayout)findViewById(R.id.search_hot_layout);
        hotResultLayout=(LinearLayout)findViewById(R.id.search_hot_result_layout);

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns the user to whatever screen launched the search.
                SearchGoodsActivity.this.finish();
            }
        });
    }




}
