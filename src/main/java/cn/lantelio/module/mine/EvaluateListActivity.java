/*
 * Shows a paged list of evaluations fetched through OrderEvaluateListPresenter, 20 per request,
 * inside a pull-to-refresh frame with a load-status view. loadData sets the page number, builds
 * the request map and handles the callbacks: page 1 replaces the list contents, later pages
 * append, and every outcome updates the status view. initView registers the activity on EventBus
 * and onDestroy unregisters it; in between, the callback subscriber either reloads the list or
 * closes the order screens, depending on whether an "orderId" extra was supplied.
 */
package cn.lantelio.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.module.mine.adapter.EvaluateAdapter;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderEvaluateList;
import cn.lantelio.module.mine.presenter.view.OrderEvaluateListPresenter;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 评价列表页面
 */

public class EvaluateListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Container returned by loadDataViewLayout, in which the load-status view is shown.
     */
    @BindView(R.id.load_data_view_layout)
    RelativeLayout rlLoadView;//加载数据失败view
    @BindView(R.id.evaluate_listview)
    XListView lvEvaluate;//评价list
    @BindView(R.id.evaluate_list_view)
    PtrClassicFrameLayout ptrClassicRefreshView;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    private OrderEvaluateListPresenter presenter;
    private LoadDataView mLoadDataView;
    /**
     * Guards onLoadMore: while true, load-more requests are ignored.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page index; loadData resets it to 1 or increments it, and the success callback
     * reads it to decide whether to clear the list first.
     */
    private int pageNumber = 1;
    private ArrayList<EvaluateProtocol> evaluateList;
    private EvaluateAdapter evaluateAdapter;
    /**
     * Stays empty when no "orderId" extra is present, and is sent as the orderId request value
     * either way.
     */
    private String orderId = "";//订单id
    /**
     * True when the activity was opened without an "orderId" extra; read only by the callback
     * subscriber. The loadData parameter of the same name shadows it.
     */
    private boolean isRefresh;//判断是否要刷新

    @Override
    protected int layoutId() {
        return R.layout.activity_evaluate_list;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return rlLoadView;
    }

    @Override
    protected void initView() {
        // Needed for the callback subscriber to receive events; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        bkToolbar.getBtnLeft().setOnClickListener(v -> EvaluateListActivity.this.finish());
        lvEvaluate.setXListViewListener(this);
        lvEvaluate.setPullLoadEnable(false);//禁止上拉加载更多
        lvEvaluate.setPullRefreshEnable(false);//禁止顶部下拉刷新
        evaluateList = new ArrayList<>();
        evaluateAdapter = new EvaluateAdapter(this, evaluateList);
        lvEvaluate.setAdapter(evaluateAdapter);
        // Example: an intent carrying orderId "A1" sets orderId to "A1" and isRefresh to false;
        // without the extra, orderId stays "" and isRefresh is true.
        if (getIntent().getStringExtra("orderId") != null) {
            isRefresh = false;
            orderId = getIntent().getStringExtra("orderId");
        } else {
            isRefresh = true;
        }
        ptrClassicRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll further up, so a downward swipe
                // inside a scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }


    @Override
    protected void initData() {
        loadData(true);
    }

    /**
     * Example: loadData(true) sends pageNo "1"; after two loadData(false) calls it sends "3". The
     * page number changes before the request, so it also changes when the request fails.
     */
    private void loadData(boolean isRefresh) {
        // Uses mLoadDataView, so getLoadView must have run before the first load.
        mLoadDataView.changeStatusView(ViewStatus.START);
        if (isRefresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        // With no presenter nothing is requested, and the status view stays in the START state.
        if (presenter != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("evaluationFlag", "0");
            params.put("orderId", orderId);
            params.put("pageSize", String.valueOf(20));
            params.put("pageNo", String.valueOf(pageNumber));
            presenter.getEvaluateList(params, new IOrderEvaluateList() {
                @Override
                public void GetOrderEvaluateListSuccess(PageBasicProtocol<EvaluateProtocol> evaluateProtocolList) {
                    // pageNumber is read when the response arrives, so a refresh clears old rows
                    // before the new page is added.
                    if (pageNumber == 1) {
                        evaluateList.clear();
                    }
                    ptrClassicRefreshView.refreshComplete();
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    // An empty page adds nothing; on page 1 that leaves the list empty because it
                    // was cleared above.
                    if (evaluateProtocolList.list.size() > 0) {
                        evaluateList.addAll(evaluateProtocolList.list);
                    }
                    evaluateAdapter.notifyDataSetChanged();
                }

                @Override
                public void GetOrderEvaluateListFailure(String msg) {
                    ptrClassicRefreshView.refreshComplete();
                    mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShort(EvaluateListActivity.this, msg);
                }

                @Override
                public void onLoginInvalid(String message) {
                    // This path leaves the refresh header and the status view as they are and
                    // hands the message to showLoginOther.
                    showLoginOther(message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ptrClassicRefreshView.refreshComplete();
                    ToastUtils.showShort(EvaluateListActivity.this, message);
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
            });
        }
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadDataView = loadView;
        // Retrying after an error always starts again from page 1.
        mLoadDataView.setErrorListner(v -> {
            loadData(true);
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderEvaluateListPresenter();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            loadData(false);
        }
    }


    /**
     * Receives String events on the main thread for this tag. It always posts "REFRUSH" to the
     * user-info tag; without an order id it reloads page 1, otherwise it asks the order detail
     * screen to close, asks the orders fragment to refresh, and finishes.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.evaluateListActivity")
    private void callback(String tag) {
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        if (isRefresh) {
            loadData(true);
        } else {
            EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
            EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes initPresenter created the presenter; a null presenter here would throw.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }
}
