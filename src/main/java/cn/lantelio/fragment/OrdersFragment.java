/*
 * Shows one tab of the user's order list, filtered by a status code taken from the fragment
 * arguments, and handles the cancel, pay, confirm-receipt and detail actions that the adapter
 * reports for each row. loadData asks the server for pages of 20 orders and stores each response
 * in resultMap under its page number. It then rebuilds showItemProtocols, the list the adapter was
 * built with, from all stored pages, so a refresh is done by clearing the map and asking for page
 * 1 again. The list is reloaded on pull-to-refresh, on a tap of the error view, on an activity
 * result of REFRUSHDATA, after a receipt is confirmed, and on an event bus tag. Event bus
 * registration lasts from view creation to view destruction.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.BasicWebActivity;
import cn.lantelio.OrdersDetailActivity;
import cn.lantelio.PayOrderActivity;
import cn.lantelio.R;
import cn.lantelio.adapter.OrdersAdapter;
import cn.lantelio.protocol.OrdersItemProtocol;
import cn.lantelio.protocol.OrdersResultProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XListView;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Both list callbacks (refresh, load more) and adapter operation callbacks land here, so the
 * fragment owns all network calls and list state.
 */
public class OrdersFragment extends BaseFragment implements XListView.IXListViewListener, OrdersAdapter.IOperationCallBack {

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private RelativeLayout emptyRelativeLayout;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private XListView ordersListView;

    /**
     * Cleared and refilled in place, never reassigned, because the adapter holds this exact
     * instance.
     */
    private ArrayList<OrdersItemProtocol> showItemProtocols = new ArrayList<>();
    /**
     * Maps the page number reported by the server to that page's items, so a page fetched again
     * replaces its entry instead of adding duplicate rows.
     */
    private HashMap<Integer, List<OrdersItemProtocol>> resultMap = new HashMap<>();

    private OrdersAdapter ordersAdapter;
    private LoadingProgress loadingProgress;

    /**
     * Checked by onRefresh and onLoadMore before starting a request, and reset to false after
     * every list response.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    /**
     * Last page requested: set to 1 by a refresh and increased by one before each load-more
     * request.
     */
    private int pageNumber = 1;
    /**
     * Sent as the status filter with every list request; stays empty when no argument supplies it,
     * which the cancel logic treats as the all-orders tab.
     */
    private String orderStatus = "";

    /**
     * Result code that makes onActivityResult reload the list.
     */
    public static int REFRUSHDATA = 2;
    /**
     * Request code used when opening the web order detail page.
     */
    private static int REFRESH_CODE = 3;
    private static int DETAILS = 4;
    private String orderNo;

    private LoadDataView loadDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_orders, container, false);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.orders_ptrclassicframelayout);
        emptyRelativeLayout = (RelativeLayout) mainView.findViewById(R.id.orders_empty_relativelayout);
        emptyImageView = (ImageView) mainView.findViewById(R.id.orders_empty_imageview);
        emptyTextView = (TextView) mainView.findViewById(R.id.orders_empty_textview);
        ordersListView = (XListView) mainView.findViewById(R.id.orders_listview);
        // Pulling on the list itself is off; pull-to-refresh comes from ptrClassicFrameLayout, and
        // load-more is enabled only after a full page arrives.
        ordersListView.setPullRefreshEnable(false);
        ordersListView.setPullLoadEnable(false);
        ordersListView.setXListViewListener(this);

        ordersAdapter = new OrdersAdapter(getActivity(), showItemProtocols);
        ordersAdapter.setOperationCallBack(this);
        ordersListView.setAdapter(ordersAdapter);
        // Paired with the unregister in onDestroyView, so refrushData is only delivered while this
        // fragment's views exist.
        EventBus.getDefault().register(this);
        loadDataView = new LoadDataView(getActivity(), mainView);
        // The LoadDataView wrapped around mainView is what gets shown, and loadData switches its
        // start, success and failure states.
        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            orderStatus = getArguments().getString("status");
        }
        if (ordersListView != null && emptyRelativeLayout != null) {
            // "01", "02" and "03" each get their own empty text and image; any other value,
            // including the empty all-orders status, gets the general ones.
            switch (orderStatus) {
                case "01":
                    if (emptyTextView != null) {
                        emptyTextView.setText(R.string.orders_pay_empty_string);
                    }
                    if (emptyImageView != null) {
                        emptyImageView.setImageResource(R.mipmap.default_orders_pay_empty);
                    }
                    break;
                case "02":
                    if (emptyTextView != null) {
                        emptyTextView.setText(R.string.orders_send_empty_string);
                    }
                    if (emptyImageView != null) {
                        emptyImageView.setImageResource(R.mipmap.default_orders_send_empty);
                    }
                    break;
                case "03":
                    if (emptyTextView != null) {
                        emptyTextView.setText(R.string.orders_receiver_empty_string);
                    }
                    if (emptyImageView != null) {
                        emptyImageView.setImageResource(R.mipmap.default_address_empty);
                    }
                    break;
                default:
                    if (emptyTextView != null) {
                        emptyTextView.setText(R.string.orders_empty_string);
                    }
                    if (emptyImageView != null) {
                        emptyImageView.setImageResource(R.mipmap.default_orders_empty);
                    }
                    break;
            }
            // The empty layout shows in place of the list whenever the adapter has no rows.
            ordersListView.setEmptyView(emptyRelativeLayout);
        }

        loadingProgress = new LoadingProgress(getActivity());
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.setLoadingMinTime(100);
            ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadData(true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts a refresh only when the content cannot scroll further up, so
                    // pulling mid-list just scrolls.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
        }

        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the start state before retrying, so the failure view does not stay up
                // during the new request.
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });

        loadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, not the request code, so any screen this fragment starts
        // can ask for a reload by returning 2.
        if (resultCode == REFRUSHDATA) {
            loadData(true);
        }
    }

    /**
     * Fetches one page of orders: a refresh restarts at page 1 and drops all stored pages,
     * otherwise the next page is requested and merged with those already held.
     */
    private void loadData(final boolean isRefresh) {
        if (getActivity() == null) {
            return;
        }
        if (isRefresh) {
            pageNumber = 1;
            resultMap.clear();
        } else {
            // Example: after pages 1 and 2 are loaded, a load-more request asks for pageno 3.
            pageNumber += 1;
        }
        // Session token saved under "basic_st", with a fixed default string when none is stored.
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<>();
        params.put("status", orderStatus);
        // Page size 20 must match the full-page test in success, which decides whether more pages
        // can be loaded.
        params.put("pagesize", String.valueOf(20));
        params.put("pageno", String.valueOf(pageNumber));
        AsyncHttpUtils.loadData(getActivity(), resultST, "http://api.shop.example/order/listpage", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                // Each callback returns early if the fragment is no longer attached, since the
                // request can finish after the user has left.
                if (getActivity() == null) {
                    return;
                }
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                showLoginOther(message);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void failure(String message) {
                if (getActivity() == null) {
                    return;
                }
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                ToastUtils.showShortToast(getActivity(), message);
                if (ordersListView != null) {
                    ordersListView.stopAll();
                    isRefreshing = false;
                    isLoadMore = false;
                }
                // Only a failed refresh shows the failure view; a failed load-more keeps the rows
                // already shown and only toasts.
                if (isRefresh) {
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }
            }

            @Override
            public void success(String content) {
                if (getActivity() == null) {
                    return;
                }
                // Success state is set before parsing; if parsing fails on a refresh, the catch
                // below switches back to failure.
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                OrdersResultProtocol resultProtocol = null;
                try {
                    resultProtocol = GsonUtils.GSON.fromJson(content, OrdersResultProtocol.class);
                } catch (JsonSyntaxException exception) {
                    if (isRefresh) {
                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }
                if (resultProtocol != null) {
                    // A missing item list is stored as an empty page, so the page is still
                    // recorded and the full-page test sees zero.
                    List<OrdersItemProtocol> tempList = Collections.emptyList();
                    if (resultProtocol.itemProtocols != null) {
                        tempList = resultProtocol.itemProtocols;
                    }
                    // Keyed by the pageNo in the response rather than the requested pageNumber.
                    resultMap.put(resultProtocol.pageNo, tempList);
                    if (ordersAdapter != null) {
                        // Rebuilds the shown rows from every stored page, so the adapter always
                        // reflects resultMap.
                        showItemProtocols.clear();
                        Iterator<Map.Entry<Integer, List<OrdersItemProtocol>>> iterator = resultMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            showItemProtocols.addAll(iterator.next().getValue());
                        }
                        ordersAdapter.notifyDataSetChanged();
                    }
                    if (ordersListView != null) {
                        // a full page means more pages may follow
                        ordersListView.setPullLoadEnable(tempList.size() == 20);
                    }
                }
                // Ends the list's own loading indicators and clears the busy flags whether or not
                // parsing succeeded.
                if (ordersListView != null) {
                    ordersListView.stopAll();
                    isRefreshing = false;
                    isLoadMore = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            loadData(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            loadData(false);
        }
    }

    @Override
    public void deleteOrders(String ordersId, final int position, String content) {
        // Shown without being cancellable and dismissed in each of the three callbacks.
        loadingProgress.show(false);
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", ordersId);
        params.put("cancel_reason", content);
        AsyncHttpUtils.operationData(getActivity(), resultST, "http://api.shop.example/order/cancel", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                showLoginOther(message);
                loadingProgress.dismiss();
            }

            @Override
            public void failure(String message) {
                ToastUtils.showShortToast(getActivity(), message);
                loadingProgress.dismiss();
            }

            @Override
            public void success(String content) { // 取消成功, 删除该商品 显示取消订单
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showShortToast(getActivity(), content);
                loadingProgress.dismiss();
                // Bounds check, because the list may have been reloaded or shortened while the
                // request was in flight.
                if (position < showItemProtocols.size()) {
                    // On the all-orders tab the row stays and is marked as status 6 with the fixed
                    // cancelled status name.
                    if (TextUtils.isEmpty(orderStatus)) {
                        showItemProtocols.get(position).status = 6;
                        showItemProtocols.get(position).statusName = "取消订单";
                        ordersAdapter.notifyDataSetChanged();
                    } else {
                        // On a filtered tab the row leaves both the shown list and the page list
                        // holding the same object; without the second removal the next rebuild
                        // from resultMap would bring it back.
                        OrdersItemProtocol removed = showItemProtocols.remove(position);
                        for (List<OrdersItemProtocol> pageList : resultMap.values()) {
                            if (pageList.remove(removed)) {
                                break;
                            }
                        }
                        ordersAdapter.notifyDataSetChanged();
                    }
                }
                // Tells the hosting activity that orders changed.
                getActivity().setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void confirmReceiverOrders(String orderId) {
        if (getActivity() == null) {
            return;
        }
        loadingProgress.show(false);
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        AsyncHttpUtils.operationData(getActivity(), resultST, "http://api.shop.example/order/confirmOrder", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                showLoginOther(message);
                loadingProgress.dismiss();
            }

            @Override
            public void failure(String message) {
                ToastUtils.showShortToast(getActivity(), message);
                loadingProgress.dismiss();
            }

            @Override
            public void success(String content) {
                ToastUtils.showShortToast(getActivity(), content);
                loadingProgress.dismiss();
                loadData(true);
                // Tells subscribers of this tag that user info has changed.
                EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
            }
        });
    }

    @Override
    public void orderDetailNativePage(String orderNo, String orderId, String splitFlag) {
        // Keeps the last opened order number in a field.
        this.orderNo = orderNo;
        //跳转订单详情原生实现
        Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
        intent.putExtra("ordernum", orderNo);
        intent.putExtra("ordertype", orderStatus);
        intent.putExtra("orderId", orderId);
        intent.putExtra("splitFlag", splitFlag);
        startActivity(intent);
    }

    @Override
    public void orderDetailH5Page(String orderId) {
        if (getActivity() == null) {
            return;
        }
        //跳转订单详情参数
        ArrayList<String> widgetArrayList = new ArrayList<>();
        Intent webIntent = new Intent(getActivity(), BasicWebActivity.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", "订单详情");
        jsonObject.addProperty("orderNum", orderId);
        jsonObject.addProperty("main", true);
        webIntent.putExtra("params", jsonObject.toString());
        webIntent.putExtra("loadurl", "http://m.shop.example/app/order/orderDetail.html");
        webIntent.putExtra("addheader", false);
        widgetArrayList.clear();
        // Names of the web screen widgets to show: navigation bar, status bar, back button and
        // title.
        widgetArrayList.add("navbar");
        widgetArrayList.add("statusbar");
        widgetArrayList.add("backbtn");
        widgetArrayList.add("title");
        webIntent.putStringArrayListExtra("widgets", widgetArrayList);
        // Started for a result, so returning REFRUSHDATA from the page reloads the list through
        // onActivityResult.
        startActivityForResult(webIntent, REFRESH_CODE);
    }

    @Override
    public void paymentOrders(String ordersId, int position, boolean isGlobal) {
        // Started without a result, so coming back from payment does not go through
        // onActivityResult.
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        intent.putExtra("orderno", ordersId);
        intent.putExtra("isGlobal", isGlobal);
        startActivity(intent);
    }

    /**
     * Runs on the main thread for events posted with this tag and always does a full refresh.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refrush.ordersfragment")
    public void refrushData(String flag) {
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view so no bus event reaches a fragment whose views are gone; any
        // open progress dialog is dismissed as well.
        EventBus.getDefault().unregister(this);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }
}
