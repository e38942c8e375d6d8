/*
 * Shows the progress of one return request: five fixed step labels plus the reason text, with the
 * current status fetched by return id through ReturnedGoodsPrestener. initData builds the labels,
 * reads returnId from the launching intent and sends the request. Its callback moves the
 * LoadDataView between the loading, success, empty, failure and no-network states.
 * ReturnStatusAdapter receives the labels together with the status string to draw the list. The
 * presenter created in initPresenter is destroyed in onDestroy.
 */
package cn.lantelio.module.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.ReturnStatusAdapter;
import cn.lantelio.module.mine.presenter.ReturnedGoodsPrestener;
import cn.lantelio.module.mine.presenter.protocol.ReturnStatusProtocol;
import cn.lantelio.module.mine.presenter.view.IReturnStatusView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 退货详情
 */
public class ReturnStatusActivity extends BaseActivity {
    @BindView(R.id.ll_schedule)
    LinearLayout layoutGroup;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.schedule_lv)
    ListView lvSchedule;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    private List<String> dataList;
    private ReturnStatusAdapter returnStatusAdapter;
    private ReturnedGoodsPrestener prestener;
    private String returnId;
    private LoadDataView mLoadDataView;
    private String status;


    @Override
    protected int layoutId() {
        return R.layout.activity_return_status;
    }


    @Override
    protected LinearLayout loadDataViewLayout() {
        return layoutGroup;
    }


    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        mLoadDataView = mLoadView;
        // Tapping the error view runs initData again, which rebuilds the labels and repeats the
        // request.
        mLoadDataView.setErrorListner(view -> initData());
    }


    @Override
    protected void initView() {
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());

    }


    @Override
    protected void initData() {
        mLoadDataView.changeStatusView(ViewStatus.START);

        dataList = new ArrayList<>();
        // The labels run from the completed step down to the pending-review step, and the adapter
        // receives them in this order.
        dataList.add("退换货成功");
        dataList.add("商家核对商品成功");
        dataList.add("商家审核通过");
        dataList.add("官方审核通过");
        dataList.add("待审核");

        if (getIntent().getStringExtra("returnId") != null) {
            returnId = getIntent().getStringExtra("returnId");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("returnId", returnId);
        prestener.getStatusList(map, new IReturnStatusView() {
            @Override
            public void returnStatusSuccess(ReturnStatusProtocol returnStatusProtocol) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                // A missing status leaves nothing to draw, so the empty view replaces the success
                // state set just above.
                if (returnStatusProtocol.status != null) {
                    status = returnStatusProtocol.status;
                    tvDescribe.setText(returnStatusProtocol.reason);
                    returnStatusAdapter = new ReturnStatusAdapter(ReturnStatusActivity.this, dataList, status);
                    lvSchedule.setAdapter(returnStatusAdapter);
                } else {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void returnStatusFailure(String msg) {
                ToastUtils.showShort(ReturnStatusActivity.this,msg);
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onLoginInvalid(String message) {
                // Only shows the login prompt; the load view stays in its loading state.
                showLoginOther(message);

            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(ReturnStatusActivity.this, message);
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });
    }


    @Override
    protected void initPresenter() {
        prestener = new ReturnedGoodsPrestener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        prestener.destroy();
    }
}
