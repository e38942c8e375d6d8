/*
 * Shows one paged list of orders, filtered by a status kept in the fragment's arguments, and
 * carries out the row actions that OrderAdapter reports back. loadData asks OrdersPresenter for 20
 * orders per page. Page 1 replaces the list; it is loaded on first show, on pull-to-refresh, on an
 * activity result with request code 2 and on an event with the refresh tag. Reaching the bottom of
 * the recycler appends the next page. The fragment owns ordersItemProtocol and hands that same
 * list to the adapter, so the row actions change it and then notify the adapter and update the
 * LoadDataView through setEmpty.
 */
package cn.lantelio.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.mine.adapter.OrderAdapter;
import cn.lantelio.module.mine.presenter.OrdersDetailPresenter;
import cn.lantelio.module.mine.presenter.OrdersPresenter;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersListProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderCancel;
import cn.lantelio.module.mine.presenter.view.IOrderConfirm;
import cn.lantelio.module.mine.presenter.view.IOrderDelete;
import cn.lantelio.module.mine.presenter.view.IOrdersDetailView;
import cn.lantelio.module.mine.presenter.view.IOrdersListView;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BottomRecyclerView;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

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
 * Acts as the bottom listener that pages in more orders and as the adapter's callback for each
 * row's buttons.
 */
public class OrdersFragment extends BaseFragment implements BottomRecyclerView.OnBottomListener , OrderAdapter.IOperationCallBack{

    /**
     * These four fields are filled from the layout by OrdersFragment_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.orders_ptrClassicRefreshView)
    PtrClassicFrameLayout ordersPtrClassicRefreshView;
    @BindView(R.id.rv_order_list)
    BottomRecyclerView rvFreshOrders;
    @BindView(R.id.load_View)
    RelativeLayout rlLoadView; // load加载页
    @BindView(R.id.data_error_button)
    Button btDataError; // 加载失败

    private OrdersPresenter ordersPresenter; // 数据主持类
    private ArrayList<OrdersItemProtocol> ordersItemProtocol; // 数据列表集合
    private OrderAdapter ordersAdapter;
    /**
     * Last page requested, starting at 1. loadData raises it before a load-more request and lowers
     * it again when that request fails.
     */
    private int pageNumber = 1;  // 页码
    /**
     * Sent as the status request parameter. The cancel flow treats an empty value as the
     * unfiltered list, where a cancelled order keeps its row with a changed status.
     */
    private String orderStatus = "";

    private LoadDataView mLoadDataView; // 加载

    /**
     * Used when the system re-creates the fragment, which restores the arguments that the other
     * constructor set.
     */
    public OrdersFragment() {
    }

    /**
     * The status is kept in the arguments, so a fragment the system re-creates with the
     * no-argument constructor keeps its filter.
     */
    public OrdersFragment(String orderStatus) {
        Bundle arguments = new Bundle();
        arguments.putString("status", orderStatus);
        setArguments(arguments);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_orders;
    }

    @Override
    protected void initView() {
        orderStatus = getArguments().getString("status");

        // Makes refrushData receive events. onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        ordersItemProtocol = new ArrayList<>();
        ordersAdapter = new OrderAdapter(getActivity(), ordersItemProtocol);
        rvFreshOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        ordersAdapter.setOperationCallBack(this);
        rvFreshOrders.setAdapter(ordersAdapter);
        // The bottom listener calls OnBottom, which loads the next page.
        rvFreshOrders.setOnBottomListener(this);

        if (ordersPtrClassicRefreshView != null) {
            ordersPtrClassicRefreshView.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh starts only when the content is scrolled to its top, so a pull in
                    // the middle of the list just scrolls.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull resets to page 1 and replaces the list.
                    loadData(false);
                }
            });
        }

    }

    private void loadData(boolean isLoadMore) {
        // Sends no request while the fragment is detached, because the callbacks use the activity
        // for toasts and finishing.
        if (getActivity() != null) {
            if (isLoadMore) {
                // Example: after pages 1 and 2 have loaded, a bottom event asks for page 3, while
                // pull-to-refresh goes back to 1.
                pageNumber++;
            } else {
                pageNumber = 1;
            }
            // The page is captured here so the callback chooses replace or append by what this
            // request asked for, even if pageNumber changes before it returns.
            final int page = pageNumber;
            HashMap<String, String> params = new HashMap<>();
            params.put("status", orderStatus);
            // This page size of 20 is the same 20 the success callback compares against.
            params.put("pagesize", String.valueOf(20));
            params.put("pageno", String.valueOf(pageNumber));
            ordersPresenter.getOrdersList(params, new IOrdersListView() {
                @Override
                public void getOrdersListSuccess(OrdersListProtocol ordersListProtocol) {
                    if (ordersPtrClassicRefreshView != null) {
                        ordersPtrClassicRefreshView.refreshComplete();
                    }
                    if (ordersListProtocol != null) {
                        // The page this request asked for: page 1 replaces the list; any other
                        // page is appended.
                        if (page == 1) {
                            ordersItemProtocol.clear();
                        }
                        ordersItemProtocol.addAll(ordersListProtocol.itemProtocols);
                        setEmpty(ordersItemProtocol.size() == 0);
                        // Passes true only when this page came back full: 20 items give true, 7
                        // give false.
                        ordersAdapter.setType(ordersListProtocol.itemProtocols.size() == 20);
                    } else {
                        // A null result shows the failure view, whose error listener reruns
                        // initData.
                        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }

                @Override
                public void getOrdersListFailure(String msg) {
                    if (ordersPtrClassicRefreshView != null) {
                        ordersPtrClassicRefreshView.refreshComplete();
                    }
                    ToastUtils.showShort(getActivity(),msg);
                    // A failed next page keeps the loaded list and asks for the same page again.
                    if (pageNumber > 1) {
                        pageNumber--;
                    } else {
                        // A failed first page has nothing to keep, so the whole view switches to
                        // failure.
                        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }

                @Override
                public void onLoginInvalid(String message) {
                    if (ordersPtrClassicRefreshView != null) {
                        ordersPtrClassicRefreshView.refreshComplete();
                    }
                    // Clears the loading state before the login prompt appears. Confirming the
                    // prompt finishes the host activity.
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    showLoginOther(message, new OnCallback() {
                        @Override
                        public void onLoginInvalidClick() {
                            getActivity().finish();
                        }
                    });

                }

                @Override
                public void onNetworkFailure(String message) {
                    if (rvFreshOrders != null) {
                        ordersPtrClassicRefreshView.refreshComplete();
                    }
                    ToastUtils.showShort(getActivity(), message);
                    // Same page rollback as getOrdersListFailure, but a failed first page shows
                    // the no-network view.
                    if (pageNumber > 1) {
                        pageNumber--;
                    } else {
                        mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                    }
                }
            });
        }
    }

    /**
     * Shows the empty view when the list has no rows and the normal view otherwise. Callers pass
     * the size check of the current list.
     */
    private void setEmpty(boolean isEmpty) {
        mLoadDataView.setFirstLoad();
        mLoadDataView.changeStatusView(isEmpty ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        mLoadDataView = mLoadView;
        // A tap on the error view starts again from the loading state and page 1.
        mLoadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initData() {
        // Shows the loading view before the first page is requested.
        mLoadDataView.changeStatusView(ViewStatus.START);
        loadData(false);
    }

    @Override
    protected void initPresenter() {
        ordersPresenter = new OrdersPresenter();
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrders(String ordersId, final int position, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ordersId);
        params.put("cancel_reason",content);
        ordersPresenter.cancelOrders(params, new IOrderCancel() {
            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void cancelOrderSuccess(String content) {
                new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage(getString(R.string.cancel_success)).show();
                // Posts REFRUSH on the user-info tag so subscribers to that tag can refresh.
                EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                setEmpty(ordersItemProtocol.size() == 0);
                // The list may have been reloaded since the row was tapped, so the position is
                // used only while it still holds this order.
                if (position < ordersItemProtocol.size() && ordersId.equals(ordersItemProtocol.get(position).order_id)) {
                    // In the unfiltered list the row stays, with status 6 and the label set beside
                    // it. In a filtered list the order no longer matches, so its row is removed.
                    if (TextUtils.isEmpty(orderStatus)) {
                        ordersItemProtocol.get(position).status = 6;
                        ordersItemProtocol.get(position).statusName = "正在取消";
                        ordersAdapter.notifyDataSetChanged();
                    } else {
                        ordersItemProtocol.remove(position);
                        ordersAdapter.notifyDataSetChanged();
                    }

                }
                // Reports RESULT_OK to the host activity after a successful cancel.
                getActivity().setResult(Activity.RESULT_OK);
            }

            @Override
            public void cancelOrderFailure(String msg) {
                ToastUtils.showShort(getActivity(),msg);
            }
        });
    }

    /**
     * 付款
     */
    @Override
    public void paymentOrders(String ordersId, int position, boolean isGlobal) {
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        intent.putExtra("orderno", ordersId);
        intent.putExtra("isGlobal", isGlobal);
        startActivity(intent);
        // The host activity finishes once the payment screen starts, so going back from payment
        // does not return to this list.
        getActivity().finish();
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceiverOrders(String orderId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ordersPresenter.confirmOrders(map, new IOrderConfirm() {
            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void confirmOrderSuccess(String content) {
                // Removed by id, not by the tapped position; see removeOrder.
                removeOrder(orderId);
                ordersAdapter.notifyDataSetChanged();
                setEmpty(ordersItemProtocol.size() == 0);
                EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage("确认收货").show();
            }

            @Override
            public void confirmOrderFailure(String msg) {
                ToastUtils.showShort(getActivity(),msg);
            }
        });
    }

    /**
     * Removes the order by its id: the list may have been reloaded since its row was tapped, so
     * the row's position may now hold another order or none.
     */
    private void removeOrder(String orderId) {
        // Linear scan that removes only the first match. An id that is absent leaves the list
        // unchanged.
        for (int i = 0; i < ordersItemProtocol.size(); i++) {
            if (orderId.equals(ordersItemProtocol.get(i).order_id)) {
                ordersItemProtocol.remove(i);
                return;
            }
        }
    }

    /**
     * 点击详情
     */
    @Override
    public void orderDetailNativePage(String orderNo, String orderId, String nums) {
        // Only the order number is passed on; orderId and nums are not sent.
        Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
        intent.putExtra("ordernum", orderNo);
        startActivity(intent);
    }

    @Override
    public void lookLogistics(String orderNo) {
        startActivity(new Intent(getActivity(), LogisticsActivity.class).putExtra("orderno", orderNo));
    }

    /**
     * 删除订单
     */
    @Override
    public void deleteOrders(String orderId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        ordersPresenter.deleteOrders(map, new IOrderDelete() {
            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void deleteOrderSuccess(String content) {
                new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage("删除成功").show();
                removeOrder(orderId);
                ordersAdapter.notifyDataSetChanged();
                setEmpty(ordersItemProtocol.size() == 0);
                EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
            }

            @Override
            public void deleteOrderFailure(String msg) {
                ToastUtils.showShort(getActivity(),msg);
            }
        });
    }

    /**
     * 申请退货
     */
    @Override
    public void returnedOrders(String orderNo) {

        // The dialog covers the detail request and is dismissed in each of the four callbacks.
        final BKProgressDialog progressDialog = new BKProgressDialog(getActivity());
        progressDialog.show();

        OrdersDetailPresenter ordersDetailPresenter = new OrdersDetailPresenter();
        // The full order detail is fetched first because ReturnedOrdersActivity receives it as a
        // Serializable extra, along with mark set to "1".
        ordersDetailPresenter.getOrdersDetail(orderNo, new IOrdersDetailView() {
            @Override
            public void orderDetailSuccess(OrdersDetailProtocol ordersDetailProtocol) {
                progressDialog.dismiss();
                // A null detail only closes the dialog and shows no message.
                if(ordersDetailProtocol!=null){
                    Intent intent = new Intent(getActivity(), ReturnedOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("protocol", ordersDetailProtocol);
                    bundle.putString("mark", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void ordersDetailFailure(String msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(getActivity(),msg);
            }

            @Override
            public void onLoginInvalid(String message) {
                // An invalid login only closes the dialog; unlike the list load, no login prompt
                // is shown here.
                progressDialog.dismiss();
            }

            @Override
            public void onNetworkFailure(String message) {
                progressDialog.dismiss();
                ToastUtils.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 reloads the list from page 1. Other results are left to the
        // superclass.
        if (2 == requestCode) {
            loadData(false);
        }
    }

    /**
     * Runs on the main thread for events posted with this tag. The payload is ignored and the list
     * reloads from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refrush.ordersfragment")
    public void refrushData(String data) {
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter and the EventBus registration together with the view, matching
        // the registration in initView.
        ordersPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnBottom() {
        LogUtils.show("-----", "加载更多");
        // Loads the next page. If it fails, pageNumber is rolled back so the next bottom event
        // retries the same page.
        loadData(true);
    }
}
