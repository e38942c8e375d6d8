/*
 * Hosts the return/exchange screen, which has a goods list fragment built from the order passed in
 * the launching intent and a progress-query fragment stacked over it when the schedule button is
 * pressed. The list is added once under the tag "goodAdapterFragment" and is reused if the
 * fragment manager already holds it. The progress screen is added with the list hidden, and that
 * step is put on the back stack. The title-bar arrow and the hardware back key both go through
 * back(), which either returns from progress to the list or finishes the activity. The
 * instructions button opens a web page in a separate activity.
 */
package cn.lantelio;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.module.mine.ChangeRefundGoodFragment;
import cn.lantelio.fragment.GoodAdapterFragment;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.util.PreferenceUtils;

/**
 * 功能：List商品及其获取状态
 */
public class ChangeRefundGoodFragmentActivity extends BaseFragmentActivity {

    private TextView topLeft;
    private TextView topTitle;
    /**
     * Holds the two buttons; it is hidden while the progress screen is shown and made visible
     * again by back().
     */
    private LinearLayout nomal; // 基础容器

    private OrderDetailProtocol orderDetailProtocol;
    private GoodAdapterFragment goodAdapterFragment; // 列表界面
    /**
     * A new instance is created on each schedule-button press, and back() removes the latest one.
     */
    private ChangeRefundGoodFragment changeRefundGoodFragment; // 退换货查询进度界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_refund_layout);

        Button schedule_search = (Button) findViewById(R.id.bt_schedule_searchs);
        Button change_refund_instruction = (Button) findViewById(R.id.bt_change_refund_instructions);

        nomal = (LinearLayout) findViewById(R.id.ll_nomal);
        nomal.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a non-null extra sets the field; without it the list fragment is later created
            // without arguments.
            if ((OrderDetailProtocol) bundle.get("protocol") != null) {
                orderDetailProtocol = (OrderDetailProtocol) bundle.get("protocol");
            }

            PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        }
        topLeft = (TextView) findViewById(R.id.top_left_textivew);
        topTitle = (TextView) findViewById(R.id.top_title_textview);
        topLeft.setText(R.string.iconfont_back);
        topTitle.setText("退换货商品列表");
        if (topLeft != null) {
            topLeft.setVisibility(View.VISIBLE);
        }

        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Looking the list up by tag first keeps a single instance when a recreated activity's
        // fragment manager has restored it. Only when none is found is a new one added, with the
        // order as its argument.
        goodAdapterFragment = (GoodAdapterFragment) getSupportFragmentManager().findFragmentByTag("goodAdapterFragment");
        if (goodAdapterFragment == null) {
            goodAdapterFragment = new GoodAdapterFragment();
            if (orderDetailProtocol != null) {
                Bundle args = new Bundle();
                args.putSerializable("protocol", this.orderDetailProtocol);
                this.goodAdapterFragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_change_refund_content, goodAdapterFragment, "goodAdapterFragment").commitAllowingStateLoss();
        }

        schedule_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topTitle.setText("退换货进度查询");
                nomal.setVisibility(View.GONE);
                changeRefundGoodFragment = new ChangeRefundGoodFragment();
                // The list is hidden rather than removed, and the add and hide go on the back
                // stack together, so popping them shows the same list again with its state.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_change_refund_content, changeRefundGoodFragment).hide(goodAdapterFragment).addToBackStack("changeRefundGoodFragment").commitAllowingStateLoss();

            }
        });

        change_refund_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeRefundGoodFragmentActivity.this, WebActivity.class);
                String url = "http://cdn1.partner.example/ui/pc/agreement/returngoods-agreement.html";
                intent.putExtra("posturl", url);
                intent.putExtra("addheader", false);
                intent.putExtra("title", "退换货说明");
                startActivity(intent);

            }
        });
    }

    public void back() {
        // The count is read before popping: 1 after one progress query means there was a screen to
        // leave, and 0 means the list is the only screen, so the activity finishes.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        getSupportFragmentManager().popBackStackImmediate();
        // The buttons and the list title are restored on both branches, including just before
        // finish().
        nomal.setVisibility(View.VISIBLE);
        topTitle.setText("退换货商品列表");
        if (count > 0) {
            if (changeRefundGoodFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(changeRefundGoodFragment).remove(changeRefundGoodFragment).commitAllowingStateLoss();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed here so it takes the same path as the title-bar arrow instead
        // of the default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
