/*
 * Shows returnable orders as an expandable list in one of two modes, chosen in initData. With a
 * protocol argument it shows that single order (flag 1). With no arguments it pages the server
 * list twenty at a time through the presenter (flag 2). loadData resets or advances pageno, and
 * the callback appends results to mlist, which the adapter shares. Tapping a child item opens
 * ApplyReturnedActivity, and later EventBus posts trim, reload or close the screen; registration
 * happens in initView and is undone in onDestroyView.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.mine.adapter.ReturnedOrderAdapter;
import cn.lantelio.module.mine.presenter.ReturnedGoodsPrestener;
import cn.lantelio.module.mine.presenter.protocol.CertifyCommitSuccessEvent;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.protocol.ProductReturnProtocol;
import cn.lantelio.module.mine.presenter.view.IReturnGoodsView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.XExpandableListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ReturnedGoodFragment extends BaseFragment implements ReturnedOrderAdapter.IOrderDetail, XExpandableListView.IXListViewListener{

    @BindView(R.id.order_expand_list)
    XExpandableListView orderExpandList;
    @BindView(R.id.ptrclassicframelayout)
    PtrClassicFrameLayout ordersPtrClassicRefreshView;

    /**
     * Page number sent to the server: 1 after a refresh, and one higher for each load-more.
     */
    private  int pageno = 1;
    private int pagesize = 20;
    private ReturnedOrderAdapter returnedOrderAdapter;
    private List<OrdersDetailProtocol> mlist;
    private ReturnedGoodsPrestener returnedGoodsPrestener;
    private LoadDataView mLoadDataView;
    /**
     * Keeps onLoadMore from starting a second page request while one is pending; onLoadMore sets
     * it and the success callback clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Records whether the running request is a refresh, so the success callback can tell an empty
     * first page from an empty later page.
     */
    private boolean isRefrush = false;
    private OrdersDetailProtocol ordersDetailProtocol;
    private Bundle bundle;
    private int flag = 0; // 标记  订单详情 跳到 退换货界面     还是  user 直接进入退换货界面
    /**
     * Pull-to-refresh on the frame is possible only when this is true; it is set through the
     * one-argument constructor.
     */
    private boolean ifMy = false;

    public ReturnedGoodFragment(){
    }

    public ReturnedGoodFragment(boolean ifMy){
        this.ifMy =  ifMy;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_returned_good;
    }

    @Override
    protected void initView() {
        // Registering here lets the two @Subscriber methods receive posts.
        EventBus.getDefault().register(this);
        if(ordersPtrClassicRefreshView!=null){
            ordersPtrClassicRefreshView.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // With ifMy false this returns false, so pull-to-refresh never starts; with it
                    // true, the library's default check allows a pull only when the content is
                    // scrolled to its top.
                    return ifMy ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) :false;
                }
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadData(true);
                }
            });
        }
        // Kept so initData can pick the mode: arguments mean a single order was passed in, and
        // none mean the paged server list.
        bundle = getArguments();
        mlist = new ArrayList<>();
        // The adapter holds mlist itself, so later adds and clears only need notifyDataSetChanged
        // to show.
        returnedOrderAdapter = new ReturnedOrderAdapter(getActivity(), mlist);
        returnedOrderAdapter.setOrderDetail(this);
        orderExpandList.setAdapter(returnedOrderAdapter);
        orderExpandList.setPullLoadEnable(isLoadMore);
        // The list's own pull-to-refresh stays off in both modes; refreshing goes through the
        // frame instead.
        orderExpandList.setPullRefreshEnable(false);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        mLoadDataView = mLoadView;
        mLoadDataView.setErrorListner(view -> loadData(true));
    }

    @Override
    protected void initData() {
        if(bundle!=null){
            flag =1;
            if(bundle.get("protocol")!=null) {
                ordersDetailProtocol = (OrdersDetailProtocol)bundle.get("protocol");
                // The passed-in order needs no request, so the load view switches straight to
                // success.
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                if(ordersDetailProtocol != null){
                    mlist.add(ordersDetailProtocol);
                }
                unfold();
            }
        }else {
            flag =2;
            if(getActivity()!=null){
                // Only paged mode gets the load-more footer and this fragment as its listener,
                // then fetches page one.
                orderExpandList.setPullLoadEnable(true);
                orderExpandList.setPullRefreshEnable(false);
                orderExpandList.setXListViewListener(this);
                loadData(true);
            }

        }

    }

    @Override
    protected void initPresenter() {
        returnedGoodsPrestener= new ReturnedGoodsPrestener();
    }

    /**
     * Builds the paging query and asks the presenter for it. A refresh resets pageno to 1, empties
     * mlist and turns load-more off before the request. Otherwise pageno goes up by one, so with
     * pagesize 20 the second call asks for items 21 to 40.
     */
    private void loadData(boolean isRefresh) {
        isRefrush = isRefresh;
        mLoadDataView.changeStatusView(ViewStatus.START);
        if (isRefrush) {
            pageno = 1;
            mlist.clear();
            returnedOrderAdapter.notifyDataSetChanged();
            orderExpandList.setPullLoadEnable(false);
        } else {
            pageno = pageno + 1;
        }
        // Both values go as strings, for example pagesize "20" and pageno "2".
        HashMap<String,String> map =new HashMap<>();
        map.put("pagesize", String.valueOf(pagesize));
        map.put("pageno", String.valueOf(pageno));
        returnedGoodsPrestener.getReturnedGoodsList(map, new IReturnGoodsView() {
            @Override
            public void ReturnGoodsSuccess(ProductReturnProtocol productReturnProtocol) {
                if(ordersPtrClassicRefreshView!=null){
                    ordersPtrClassicRefreshView.refreshComplete();
                }
                if(productReturnProtocol!=null){
                    List<OrdersDetailProtocol> list  = productReturnProtocol.list;
                    // There are three outcomes: a non-empty page is appended, an empty later page
                    // keeps what is shown, and an empty refresh shows the empty state. Each clears
                    // isLoadMore so another load-more can start.
                    if(list!=null &&list.size()>0){
                        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        isLoadMore = false;
                        mlist.addAll(list);
                        returnedOrderAdapter.notifyDataSetChanged();
                        // Called after every append so that newly added groups open too.
                        unfold();
                    }else if(!isRefrush && !mlist.isEmpty()){
                        // A later page came back empty, so the orders already loaded stay shown.
                        isLoadMore = false;
                        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        orderExpandList.stopAll();
                    }else {
                        isLoadMore = false;
                        mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                        // Only the top line of the empty view stays visible, and it carries the
                        // no-items text.
                        mLoadDataView.getLoadingEmptyTv().setVisibility(View.GONE);
                        mLoadDataView.getLoadingEmptyTvTop().setText("暂无退换货商品");
                    }
                }
            }

            @Override
            public void ReturnGoodsFailure(String msg) {
                // Failure and no-network both end the frame's refresh animation and stop the
                // list's footer, then toast the given message or a default text.
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                if(ordersPtrClassicRefreshView!=null){
                    ordersPtrClassicRefreshView.refreshComplete();
                }
                if(getActivity()!=null){
                    if(msg!=null){
                        ToastUtils.showShort(getActivity(),msg);
                    }else {
                        ToastUtils.showShort(getActivity(),"加载失败");
                    }
                    orderExpandList.stopAll();
                }
            }

            @Override
            public void onLoginInvalid(String message) {
                // An invalid login shows the base class prompt, and clicking it finishes the
                // hosting activity.
                showLoginOther(message, new OnCallback() {
                    @Override
                    public void onLoginInvalidClick() {
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                if(ordersPtrClassicRefreshView!=null){
                    ordersPtrClassicRefreshView.refreshComplete();
                }
                if(getActivity()!=null){
                    if(message!=null){
                        ToastUtils.showShort(getActivity(),message);
                    }else {
                        ToastUtils.showShort(getActivity(),"加载失败");
                    }
                    orderExpandList.stopAll();
                }
            }
        });
    }

    /**
     * Expands every group the adapter currently reports, then consumes group clicks.
     */
    private void unfold() {
        for (int i = 0; i < returnedOrderAdapter.getGroupCount(); i++) {
            orderExpandList.expandGroup(i);
        }
        orderExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true marks the click as handled, so the list never collapses a group.
                return true;
            }
        });
    }


    /**
     * Passes the chosen item, its position and the mode as "1" or "2" to ApplyReturnedActivity.
     */
    @Override
    public void childItem(OrderDetailItemProtocol orderProtocol, int childPosition) {
         Intent intent = new Intent(getActivity(),ApplyReturnedActivity.class);
            intent.putExtra("protocol",orderProtocol);
            intent.putExtra("flag",String.valueOf(flag));
            intent.putExtra("childPosition",childPosition);
        startActivity(intent);
    }

    /**
     * Entered from Mine (flag 2) the list reloads. Otherwise it uses ordersDetailProtocol, set from
     * the arguments: if the committed item is the last one, the activity finishes; otherwise that
     * position is removed.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void onEentCertifyCommitSuccess(CertifyCommitSuccessEvent event) {
            // Skips events that arrive while the fragment is not attached, since the branches
            // below use its activity and adapter.
            if(isAdded()){
                if(flag==2){
                    callback("");
                }else if(ordersDetailProtocol.orderList.size()==1){
                    getActivity().finish();
                }else {
                    // The event's position indexes the order's item list shown by the adapter, so
                    // removing it and notifying drops that row.
                    ordersDetailProtocol.orderList.remove(event.getPosition());
                    returnedOrderAdapter.notifyDataSetChanged();
                }

            }
    }

    /**
     * Handles posts tagged "cn.lantelio.callback". In argument mode it closes the order detail
     * screen, asks the orders list to refresh, and finishes. In paged mode it reloads from page
     * one.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "cn.lantelio.callback")
    private void callback(String tag) {
        // flag is 0 only before initData runs, and in that case neither branch acts.
        if(flag ==1){
            if(getActivity()!=null){
                // Asks the order detail screen to close and the orders list to refresh before this
                // activity finishes.
                EventBus.getDefault().post("","cn.lantelio.close.OrdersDetailsActivity");
                EventBus.getDefault().post("","cn.lantelio.refrush.ordersfragment");
                getActivity().finish();
            }
        }else if(flag==2){
            // Paged mode restarts from page one, with the load view put back to its first-load
            // start state.
            mLoadDataView.setFirstLoad();
            mLoadDataView.changeStatusView(ViewStatus.START);
            loadData(true);
        }
    }


    @Override
    public void onRefresh() {


    }

    @Override
    public void onLoadMore() {
        // Ignores calls while a page is pending; a successful response clears the flag again.
        if (!isLoadMore) {
            isLoadMore = true;
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed and the subscription dropped together with the view.
        returnedGoodsPrestener.destroy();
        EventBus.getDefault().unregister(this);
    }
}
