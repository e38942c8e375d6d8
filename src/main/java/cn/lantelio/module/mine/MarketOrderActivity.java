/*
 * Shows a market order list in a BottomRecyclerView inside a pull-to-refresh view, without
 * requesting any data. getLoadView puts the status view into START. initData then installs a fresh
 * MarketOrderAdapter built from the activity alone, switches the status to SUCCESS and ends any
 * running refresh. Each pull runs initData again.
 */
package cn.lantelio.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.MarketOrderAdapter;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MarketOrderActivity extends BaseActivity{
    @BindView(R.id.rv_market_order_list)
    BottomRecyclerView marketOrderList;//列表
    @BindView(R.id.market_list_content)
    LinearLayout marketListContent;
    @BindView(R.id.market_orders_ptrClassicRefreshView)
    PtrClassicRefreshView marketPtrClassicRefreshView;//刷新控件
    private LoadDataView mLoadView;


    @Override
    protected int layoutId() {
        return R.layout.activity_market_order;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return marketListContent;
    }

    @Override
    protected void initView() {

        // The handler is set only when the refresh view was bound.
        if(marketPtrClassicRefreshView != null){
            marketPtrClassicRefreshView.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Each pull replaces the adapter with a new one and ends the refresh at once.
                    initData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
        }



    }

    @Override
    protected void initData() {

        MarketOrderAdapter marketOrderAdapter = new MarketOrderAdapter(this);
        marketOrderList.setAdapter(marketOrderAdapter);
        // Needs mLoadView from getLoadView and the bound refresh view; either being null would
        // throw here.
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        marketPtrClassicRefreshView.refreshComplete();
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
        mLoadView.changeStatusView(ViewStatus.START);
    }

    @Override
    protected void initPresenter() {
    }
}
