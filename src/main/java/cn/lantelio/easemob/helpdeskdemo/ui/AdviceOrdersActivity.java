/*
 * Shows the user's orders in a paged list and hands the chosen order back to the calling activity
 * as a result. initView wires the list, its adapter and pull-to-refresh. initData, pull-down and
 * the error view's retry call loadData(true), and the list's load-more calls loadData(false).
 * loadData asks OrdersPresenter for a page of 20 and caches each page in resultMap by page number.
 * It then rebuilds showItemProtocols, the list the adapter reads directly, from every cached page.
 * Tapping a row or one of its goods puts the order number, first goods picture, count and price
 * into the result intent and finishes.
 */
package cn.lantelio.easemob.helpdeskdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.WaresAdapter;
import cn.lantelio.module.mine.presenter.OrdersPresenter;
import cn.lantelio.module.mine.presenter.protocol.OrdersItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersListProtocol;
import cn.lantelio.module.mine.presenter.view.IOrdersListView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.FullyLinearLayoutManager;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdviceOrdersActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Last page that loaded. For example, after pages 1 and 2 load it is 2, so load-more asks for
     * 3; if that fails it stays 2 and the next load-more asks for 3 again.
     */
    private int pageNumber = 1;
    private ArrayList<OrdersItemProtocol> showItemProtocols;  //显示保存在本页面的所有订单（包括异步加载的）
    /**
     * Loaded pages keyed by the page number the server reports, so reloading a page replaces its
     * rows instead of adding them twice.
     */
    private HashMap<Integer, List<OrdersItemProtocol>> resultMap;
    private OrdersPresenter ordersPresenter;
    private LoadDataView mLoadDataView;

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.lv_advice_order)
    XListView lvAdviceOrder;
    @BindView(R.id.orders_ptrclassicframelayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.orders_empty_relativelayout)
    RelativeLayout rlOrdersEmpty;

    private AdvicesAdapter advicesAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_advice_orders;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return contentLayout;
    }

    @Override
    protected void initView() {
        // Set by Butter Knife before initView runs. It must stay ahead of the view fields' first
        // use.
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());

        // XListView's own pull-down is off because ptrClassicFrameLayout handles pull-down
        // refresh, which is why onRefresh is empty.
        lvAdviceOrder.setPullRefreshEnable(false);
        lvAdviceOrder.setPullLoadEnable(true);
        lvAdviceOrder.setXListViewListener(this);
        showItemProtocols = new ArrayList<>();
        resultMap = new HashMap<>();
        advicesAdapter = new AdvicesAdapter(this, showItemProtocols);
        lvAdviceOrder.setAdapter(advicesAdapter);
        lvAdviceOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips positions with no order; AdvicesAdapter.getItem returns
                // null past the end of its list.
                OrdersItemProtocol itemProtocol = (OrdersItemProtocol) parent.getItemAtPosition(position);

                if (itemProtocol != null) {
                    Intent intent = new Intent();
                    // Uses the first goods item's picture; get(0) throws if an order has no goods
                    // items.
                    intent.putExtra("goods_img", itemProtocol.itemProtocols.get(0).goodsPicture);
                    intent.putExtra("order_no", itemProtocol.order_no);
                    intent.putExtra("goods_count", itemProtocol.amount);
                    intent.putExtra("order_price", itemProtocol.orderAmount);
                    // The caller receives these four extras with RESULT_OK, and the activity
                    // closes at once.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    /**
     * A refresh restarts at page 1 and drops cached pages. Load-more requests the next page and
     * advances the page number only once that page loads.
     */
    private void loadData(boolean isRefresh) {
        // Shows the loading state for every request, load-more included.
        mLoadDataView.changeStatusView(ViewStatus.START);
        if (isRefresh) {
            pageNumber = 1;
            // A refresh drops cached pages at once, but the rows on screen stay until the new page
            // arrives, because showItemProtocols is only rebuilt on success.
            resultMap.clear();
        }
        // Fixed before the request so the callback records the page that was asked for, even if
        // pageNumber changes in the meantime.
        final int requestPage = isRefresh ? 1 : pageNumber + 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "");
        params.put("pagesize", String.valueOf(20));
        params.put("pageno", String.valueOf(requestPage));
        ordersPresenter.getOrdersList(params, new IOrdersListView() {
            @Override
            public void getOrdersListSuccess(OrdersListProtocol ordersListProtocol) {
                // Every callback ends the pull-refresh animation, whichever path started the
                // request.
                ptrClassicFrameLayout.refreshComplete();
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                if (ordersListProtocol != null) {
                    // pageNumber moves forward only here, so a failed load-more is retried with
                    // the same page.
                    pageNumber = requestPage;
                    List<OrdersItemProtocol> tempList;
                    if (ordersListProtocol.itemProtocols != null) {
                        tempList = ordersListProtocol.itemProtocols;
                    } else {
                        // A page with no item list still gets cached as empty, and its size of 0
                        // turns load-more off below.
                        tempList = Collections.emptyList();
                    }
                    //存储解析到的数据
                    resultMap.put(ordersListProtocol.pageNo, tempList);
                    if (advicesAdapter != null) {
                        // Clears and refills the same list object the adapter was built with,
                        // since the adapter keeps that reference rather than a copy.
                        showItemProtocols.clear();

                        Set<Map.Entry<Integer, List<OrdersItemProtocol>>> set = resultMap.entrySet();
                        // Puts every cached page together in the map's iteration order.
                        for (Map.Entry<Integer, List<OrdersItemProtocol>> entry : set) {
                            showItemProtocols.addAll(entry.getValue());
                        }
                        // The empty layout is attached only after a load succeeds, so it does not
                        // show while the first request is still running.
                        lvAdviceOrder.setEmptyView(rlOrdersEmpty);
                        advicesAdapter.notifyDataSetChanged();
                    }
                    if (lvAdviceOrder != null) {
                        // A full page of 20 may have more behind it; a shorter page, for example 7
                        // orders, turns load-more off.
                        lvAdviceOrder.setPullLoadEnable(tempList.size() == 20);
                    }
                }
            }

            @Override
            public void getOrdersListFailure(String msg) {
                ptrClassicFrameLayout.refreshComplete();
                // Failure leaves pageNumber and the cached pages as they were, apart from the
                // clearing a refresh already did.
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(AdviceOrdersActivity.this, msg);
            }

            @Override
            public void onLoginInvalid(String message) {
                ptrClassicFrameLayout.refreshComplete();
                // Does not change the status view; BaseActivity's showLoginOther handles the
                // invalid login.
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {
                ptrClassicFrameLayout.refreshComplete();
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(AdviceOrdersActivity.this, message);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadDataView = loadView;
        // Retrying from the error view always reloads from page 1.
        mLoadDataView.setErrorListner(view -> loadData(true));
    }

    @Override
    protected void initPresenter() {
        ordersPresenter = new OrdersPresenter();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    // Asks for the page after pageNumber.
    loadData(false);
    }


    /**
     * Adapts the shared order list to rows showing the order number, goods count, total with
     * shipping, and a nested RecyclerView of the order's goods.
     */
    class AdvicesAdapter extends BaseAdapter {
        private List<OrdersItemProtocol> ordersItemProtocols;
        private Context context;
        private LayoutInflater layoutInflater;

        public AdvicesAdapter(Context context, List<OrdersItemProtocol> ordersItemProtocols) {
            this.context = context;
            this.ordersItemProtocols = ordersItemProtocols;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return ordersItemProtocols != null ? ordersItemProtocols.size() : 0;
        }

        @Override
        public OrdersItemProtocol getItem(int position) {
            // Returns null instead of throwing for positions past the list.
            return position < getCount() ? ordersItemProtocols.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row once and keeps its view lookups in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.item_advice_order, null);
                holder.orderNoTextView = (TextView) convertView.findViewById(R.id.advice_orderno_textview);
                holder.orderCountTextView = (TextView) convertView.findViewById(R.id.advice_order_goods_count_textview);
                holder.orderPriceTextView = (TextView) convertView.findViewById(R.id.advice_order_price_textview);
                holder.rlItemOrders = (RecyclerView) convertView.findViewById(R.id.rv_item_adviceOrder);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final OrdersItemProtocol ordersItemProtocol = getItem(position);
            if (ordersItemProtocol != null) {
                // For example, an orderAmount of 99 and an expressAmount of 10 show as
                // "合计：￥99(含运费￥10)".
                holder.orderPriceTextView.setText("合计：￥" + ordersItemProtocol.orderAmount + "(含运费￥" + ordersItemProtocol.expressAmount + ")");
                holder.orderCountTextView.setText("共" + ordersItemProtocol.amount + "件商品");
                holder.orderNoTextView.setText("订单号 : " + ordersItemProtocol.order_no);
                // The layout manager and goods adapter are made again on every bind, so a recycled
                // row shows this order's goods and not the previous one's.
                holder.rlItemOrders.setLayoutManager(new FullyLinearLayoutManager(context));
                holder.rlItemOrders.setItemAnimator(new DefaultItemAnimator());
                WaresAdapter waresAdapter = new WaresAdapter(context, ordersItemProtocol.itemProtocols, -1, "-1");
                // A tap on a goods item returns the same four extras as a tap on the row.
                waresAdapter.setOnItemClickLitener(new WaresAdapter.OnItemClickLitener() {

                    @Override
                    public void onItemClick() {
                        if (ordersItemProtocol != null) {
                            Intent intent = new Intent();
                            intent.putExtra("goods_img", ordersItemProtocol.itemProtocols.get(0).goodsPicture);
                            intent.putExtra("order_no", ordersItemProtocol.order_no);
                            intent.putExtra("goods_count", ordersItemProtocol.amount);
                            intent.putExtra("order_price", ordersItemProtocol.orderAmount);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                });
                holder.rlItemOrders.setAdapter(waresAdapter);
            }


            return convertView;
        }

        /**
         * Caches a row's three text views and its goods list.
         */
        class Holder {
            private TextView orderNoTextView;
            private TextView orderCountTextView;
            private TextView orderPriceTextView;
            private RecyclerView rlItemOrders;
        }


    }
}
