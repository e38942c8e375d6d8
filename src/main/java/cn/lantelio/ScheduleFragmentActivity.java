/*
 * Shows the logistics screen for one order. onCreate sets up the title bar, reads the order number
 * from the launching intent and passes it to a logistics fragment placed in the content container.
 * The back control in the title bar pops the fragment back stack and then closes the activity.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.module.mine.ChangeRefundGoodFragment;
import cn.lantelio.fragment.LogisticsGoodFragment;
import cn.lantelio.view.IconfontTextView;

/**
 * 物流信息界面
 */
public class ScheduleFragmentActivity extends BaseFragmentActivity {

    public TextView tvTopLeft;
    public TextView tvTopRight;
    public TextView TvTopTitle;

    private String orderNo;
    private LogisticsGoodFragment logisticsGoodFragment;
    private ChangeRefundGoodFragment changeRefundGoodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_layout);
        // Must run before the title is written below, because initView is what assigns TvTopTitle.
        initView();
        // The order number stays null when the intent carries no "orderno" extra, and the fragment
        // then gets no arguments at all.
        if (getIntent() != null && getIntent().getStringExtra("orderno") != null) {
            orderNo = getIntent().getStringExtra("orderno");
        }
        if (logisticsGoodFragment == null) {
            logisticsGoodFragment = new LogisticsGoodFragment();
        }
        getIntent().getStringExtra("protocol");

        if (orderNo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("orderno", orderNo);
            logisticsGoodFragment.setArguments(bundle);
        }
        // replace rather than add, so when the activity is recreated, the container ends up
        // holding only the newly built logistics fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.my_account_content_fragment, logisticsGoodFragment).commit();
        TvTopTitle.setText("物流信息");

    }

    /**
     * 控件初始化
     */
    public void initView(){
        //标题
        tvTopLeft = (IconfontTextView) findViewById(R.id.top_left_textivew);
        TvTopTitle = (TextView) findViewById(R.id.top_title_textview);
        TvTopTitle.setSingleLine(true);
        TvTopTitle.setText("物流信息");
        tvTopLeft.setText(R.string.iconfont_back);
        tvTopLeft.setVisibility(View.VISIBLE);
        tvTopLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStack();
                finish();
            }
        });


    }
}
