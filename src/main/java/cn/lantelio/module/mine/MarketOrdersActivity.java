/*
 * Lists the user's market orders in a BottomRecyclerView, 20 per page. initData and
 * pull-to-refresh call loadData(false), which restarts at page 1. Reaching the bottom of the list
 * calls loadData(true), which asks for the next page. marketOrdersItemProtocols is the adapter's
 * backing list: the success callback clears it for page 1 and appends each page's items. The empty
 * state comes from the combined list, while the adapter's type flag says whether the last page
 * came back full.
 */
package cn.lantelio.module.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.MarketOrdersAdapter;
import cn.lantelio.module.mine.presenter.MarketOrderPresenter;
import cn.lantelio.module.mine.presenter.protocol.MarketOrderItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.MarketOrdersListProtocol;
import cn.lantelio.module.mine.presenter.view.IMarketOrdersListView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.BottomRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商超订单
 */

public class MarketOrdersActivity extends BaseActivity implements BottomRecyclerView.OnBottomListener {

    @BindView(R.id.market_list_content)
    LinearLayout marketListContent;
    @BindView(R.id.rv_market_order_list)
    BottomRecyclerView marketOrderList;
    @BindView(R.id.market_orders_ptrClassicRefreshView)
    PtrClassicRefreshView marketPtrClassicRefreshView;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    private LoadDataView mLoadView;
    /**
     * Created once in initView and shared with the adapter. It is changed only in place (clear and
     * addAll), so the adapter always sees the same list object.
     */
    private ArrayList<MarketOrderItemProtocol> marketOrdersItemProtocols;
    private MarketOrdersAdapter marketOrdersAdapter;
    /**
     * The 1-based page requested last. The success callback reads it to decide whether to replace
     * the list or append to it.
     */
    private int pageNumber = 1;
    private MarketOrderPresenter marketOrderPresenter;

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
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());
        if (marketPtrClassicRefreshView != null) {
            marketPtrClassicRefreshView.setPtrHandler(new PtrHandler() {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh may start only when the list is scrolled to the top and can be
                    // pulled down.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh always reloads from page 1, which clears the items shown before.
                    loadData(false);

                }
            });
        }
        marketOrdersItemProtocols = new ArrayList<>();
        marketOrdersAdapter = new MarketOrdersAdapter(this, marketOrdersItemProtocols);
        marketOrderList.setLayoutManager(new LinearLayoutManager(this));
        marketOrderList.setAdapter(marketOrdersAdapter);
        // This activity's OnBottom is invoked when the list reaches its end, which triggers the
        // next page.
        marketOrderList.setOnBottomListener(this);
    }

    @Override
    protected void initData() {
        loadData(false);
        // The request is started first, and the loading status is set right after it.
        mLoadView.changeStatusView(ViewStatus.START);
    }

    private void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            // Load-more advances the page before the request, for example from 1 to 2 on the first
            // bottom hit. Any refresh sets it back to 1.
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        // The page size of 20 must stay equal to the 20 in the success check that decides whether
        // more pages may exist.
        params.put("pageSize", String.valueOf(20));
        params.put("pageNo", String.valueOf(pageNumber));
        marketOrderPresenter.getMarketOrderList(params, new IMarketOrdersListView() {
            @Override
            public void getOrdersListSuccess(MarketOrdersListProtocol ordersListProtocol) {
                // Every callback ends the pull-to-refresh animation, whichever way the request
                // turned out.
                marketPtrClassicRefreshView.refreshComplete();
                if (ordersListProtocol != null) {
                    // The check uses the page number when the response arrives, so a page-1 result
                    // replaces the old items instead of adding to them.
                    if (pageNumber == 1) {
                        marketOrdersItemProtocols.clear();
                    }
                    marketOrdersItemProtocols.addAll(ordersListProtocol.marketOrderItemProtocol);
                    // The empty state depends on all items loaded so far, not on this page alone.
                    // An empty page 3 after 40 items still shows the list.
                    setEmpty(marketOrdersItemProtocols.size() == 0);
                    // The flag is true only when this page came back full. For example, 20 items
                    // gives true and 7 gives false, which marks the end of the orders.
                    marketOrdersAdapter.setType(ordersListProtocol.marketOrderItemProtocol.size() == 20);
                } else {
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                }
            }

            @Override
            public void getOrdersListFailure(String msg) {
                marketPtrClassicRefreshView.refreshComplete();
                mLoadView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(MarketOrdersActivity.this, msg);
            }

            @Override
            public void onLoginInvalid(String message) {
                marketPtrClassicRefreshView.refreshComplete();
                // SUCCESS removes the loading view before the re-login dialog appears. Clicking
                // that dialog closes this screen.
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(message, new OnCallback() {

                    @Override
                    public void onLoginInvalidClick() {
                        finish();
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                marketPtrClassicRefreshView.refreshComplete();
                mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(MarketOrdersActivity.this, message);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
        // A retry goes through initData, so it reloads from page 1 and does not repeat the page
        // that failed.
        mLoadView.setErrorListner(view -> initData());
    }

    @Override
    protected void initPresenter() {
        marketOrderPresenter = new MarketOrderPresenter();
    }

    private void setEmpty(boolean isEmpty) {
        // setFirstLoad is called on the load view before every status update made through this
        // method.
        mLoadView.setFirstLoad();
        mLoadView.changeStatusView(isEmpty ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
    }

    @Override
    public void OnBottom() {
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        marketOrderPresenter.destroy();
    }
}
