/*
 * Hosts ReturnedGoodFragment in fl_change_refund_content, handing it the order from the launching
 * intent as a protocol argument along with the ifMy flag. The progress-search button stacks
 * ChangeRefundGoodFragment over the hidden list, and the instructions button opens a web page.
 * back() undoes that stack or, when nothing is stacked, finishes the activity; the back key is
 * routed to it.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

public class ReturnedOrdersActivity extends BaseActivity {
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.ll_nomal)
    LinearLayout llNomal;
    private OrdersDetailProtocol ordersDetailProtocol;
    private ReturnedGoodFragment returnedGoodFragment;
    private ChangeRefundGoodFragment changeRefundGoodFragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_returned_orders;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {

        Bundle extras = getIntent().getExtras();
        // A protocol extra means the screen opened for one order; without it the fragment falls
        // back to the paged list.
        if (extras.get("protocol") != null) {
            ordersDetailProtocol = (OrdersDetailProtocol) extras.get("protocol");
        }
        bkToolbar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        boolean ifMy =getIntent().getBooleanExtra("ifMy",false);
        // A new fragment is built each time. If the manager already holds one under the tag, as
        // after recreation, that instance is kept, and this new one and its arguments are never
        // added.
        returnedGoodFragment = new ReturnedGoodFragment(ifMy);
        if (returnedGoodFragment != null) {
            if (ordersDetailProtocol != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("protocol", ordersDetailProtocol);
                returnedGoodFragment.setArguments(bundle);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment restoredFragment = fragmentManager.findFragmentByTag("returnedGoodFragment");
            if (restoredFragment instanceof ReturnedGoodFragment) {
                returnedGoodFragment = (ReturnedGoodFragment) restoredFragment;
            } else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The tag given here is what findFragmentByTag looks up on a later initView.
                fragmentTransaction.add(R.id.fl_change_refund_content, returnedGoodFragment, "returnedGoodFragment").commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void initPresenter() {

    }


    @OnClick({R.id.bt_schedule_searchs, R.id.bt_change_refund_instructions})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.bt_schedule_searchs://进度查询
                bkToolbar.getTvTitle().setText("退换货进度查询");
                llNomal.setVisibility(View.GONE);
                changeRefundGoodFragment = new ChangeRefundGoodFragment();
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                // Hiding rather than replacing keeps the list's state, and the back-stack entry
                // lets back() pop to it.
                fragmentTransaction2.add(R.id.fl_change_refund_content, changeRefundGoodFragment).hide(returnedGoodFragment).addToBackStack("changeRefundGoodFragment").commitAllowingStateLoss();
                break;
            case R.id.bt_change_refund_instructions: // 退换货说明
                String posturl = "http://cdn.returns-shop.example/ui/pc/agreement/returngoods-agreement.html";
                // The instructions page opens in WebUrlActivity, which receives the address, a
                // title and hasNoTitle set to false.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("posturl", posturl);
                intent.putExtra("hasNoTitle", false);
                intent.putExtra("title","退换货说明");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public void back() {
        // The count is read before popping, so zero means nothing was stacked and the activity
        // finishes. After one progress search the count is 1: the pop runs, the list and title
        // come back, and the progress fragment is also removed.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        getSupportFragmentManager().popBackStackImmediate();
        llNomal.setVisibility(View.VISIBLE);
        bkToolbar.getTvTitle().setText("退换货商品列表");
        if (backStackCount > 0) {
            if (changeRefundGoodFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(changeRefundGoodFragment).remove(changeRefundGoodFragment).commitAllowingStateLoss();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the press of the back key is taken over and reported as handled; other keys keep
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
