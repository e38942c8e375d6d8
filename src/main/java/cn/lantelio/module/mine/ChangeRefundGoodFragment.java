/*
 * Shows the user's return and exchange records 20 per page, fetched through ReturnedGoodsPrestener
 * into a ReturnAdapter backed by returnList. The first load in initData, a pull on the Ptr frame
 * and the error view's retry all call loadData(true), which goes back to page 1 and clears the
 * list. The XListView's load-more calls loadData(false), which moves to the next page and appends
 * to the list. Load-more stays enabled only after a full page of 20 arrives. The load view shows
 * loading, empty, failure and no-network states.
 */
package cn.lantelio.module.mine;

import android.view.View;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.mine.adapter.ReturnAdapter;
import cn.lantelio.module.mine.presenter.ReturnedGoodsPrestener;
import cn.lantelio.module.mine.presenter.protocol.ReturnListProtocol;
import cn.lantelio.module.mine.presenter.protocol.ReturnProtocol;
import cn.lantelio.module.mine.presenter.view.IReturnView;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeRefundGoodFragment extends BaseFragment {


    @BindView(R.id.lv_check_schedule)
    XListView mListView;
    @BindView(R.id.ptrclassicframelayout)
    PtrClassicFrameLayout ordersPtrClassicRefreshView;

    private LoadDataView mLoadDataView;
    private ReturnAdapter adapter;
    private boolean isLoadMore = false;
    private boolean otherData = false;
    /**
     * Page sent as "pageno": reset to 1 on refresh and incremented before each load-more request.
     */
    private int pageno = 1;
    private ArrayList<ReturnProtocol> returnList;
    private boolean isRefrush;
    private ReturnedGoodsPrestener perstener;

    @Override
    protected int layoutId() {
        return R.layout.fragment_change_refound;
    }

    @Override
    protected void initView() {
        // The list's own pull-refresh is off because refreshing is done by the Ptr frame.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        if (ordersPtrClassicRefreshView != null) {
            ordersPtrClassicRefreshView.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh can start only when the list content is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadData(true);
                }
            });
        }
        // The adapter holds this same list instance, so loadData changes it in place and then
        // notifies; assigning a new list would detach it from the adapter.
        returnList = new ArrayList<>();
        adapter = new ReturnAdapter(getActivity(), returnList);
        mListView.setAdapter(adapter);
    }

    /**
     * @param isRefresh 判断是否是下拉刷新或者第一次进来
     */
    private void loadData(boolean isRefresh) {
        // The loading state is shown for load-more requests as well as for refreshes.
        mLoadDataView.changeStatusView(ViewStatus.START);
        // When the fragment is detached no request is made, and the load view stays in its loading
        // state.
        if (getActivity() != null) {
            isRefrush = isRefresh;
            if (isRefrush) {
                pageno = 1;
                returnList.clear();
                adapter.notifyDataSetChanged();
                // Load-more stays off until the response shows a full page.
                mListView.setPullLoadEnable(false);
            } else {
                // After the first page, pageno is 1, so the first load-more requests page 2.
                pageno++;
            }
            HashMap<String, String> map = new HashMap<>();
            // The page size of 20 must match the 20 used in the success callback to decide whether
            // more pages exist.
            map.put("pagesize", "20");
            map.put("pageno", "" + pageno);

            perstener.getReturnList(map, new IReturnView() {
                @Override
                public void returnListSuccess(ReturnListProtocol returnListProtocol) {
                    ordersPtrClassicRefreshView.refreshComplete();
                    if (returnListProtocol != null) {
                        List<ReturnProtocol> list = returnListProtocol.list;
                        if (list != null && list.size() > 0) {
                            isLoadMore = false;
                            // otherData is true only when the page came back exactly full.
                            otherData = (list.size() == 20);
                            returnList.addAll(list);
                            adapter.notifyDataSetChanged();
                            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        } else {
                            isLoadMore = false;
                            otherData = false;
                            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                            mLoadDataView.getLoadingEmptyTv().setVisibility(View.GONE);
                            mLoadDataView.getLoadingEmptyTvTop().setText("暂无商品");
                        }
                        // For example, a page of 20 turns load-more on, while 7 items or a null
                        // list turn it off.
                        if (returnListProtocol.list == null || returnListProtocol.list.size() < 20) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                        mLoadDataView.getLoadingEmptyTv().setVisibility(View.GONE);
                        mLoadDataView.getLoadingEmptyTvTop().setText("暂无商品");
                    }
                    // stopAll ends the list's loading footer after the response has been handled.
                    mListView.stopAll();
                    isRefrush = false;
                }

                @Override
                public void returnListFailure(String msg) {
                    ordersPtrClassicRefreshView.refreshComplete();
                    mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShort(getActivity(), msg);
                    LogUtils.show("-------", msg);
                }

                @Override
                public void onLoginInvalid(String message) {
                    showLoginOther(message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    ordersPtrClassicRefreshView.refreshComplete();
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                    ToastUtils.showShort(getActivity(), message);
                }
            });
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        mLoadDataView = mLoadView;
        // Retrying from the error view always starts again at page 1.
        mLoadDataView.setErrorListner(view -> loadData(true));
    }

    @Override
    protected void initData() {
        loadData(true);

    }

    @Override
    protected void initPresenter() {
        perstener=new ReturnedGoodsPrestener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released after the view is destroyed.
        perstener.destroy();
    }
}
