/*
 * Shows return-eligible order items in a two-level list that stays expanded, and opens
 * ApplyRetreatGoods when a child item is chosen. onActivityCreated fixes one of two modes. With
 * arguments, it shows the single OrderDetailProtocol passed under "protocol" (flag 1). Without
 * them, it pages orders from ReturnGoodsPresenter with pull-to-refresh and load-more (flag 2).
 * loadData sends the request, and the presenter answers through ReturnGoodsSuccess or
 * ReturnGoodsFailure, which append to mlist, update paging state and switch the LoadDataView
 * status. An EventBus subscription, registered in onActivityCreated and removed in onDestroyView,
 * reacts to a callback event according to the mode.
 */
package cn.lantelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.lantelio.ApplyRetreatGoods;
import cn.lantelio.R;
import cn.lantelio.adapter.MyExpandListAdapter;
import cn.lantelio.presenter.ReturnGoodsPresenter;
import cn.lantelio.presenter.view.IReturnGoodsView;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.protocol.ProductReturnProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 订单列表页
 */
public class GoodAdapterFragment extends Fragment implements IReturnGoodsView, MyExpandListAdapter.IOrderDetail, XExpandableListView.IXListViewListener {
    private XExpandableListView expandableListView;
    private MyExpandListAdapter myExpandListAdapter;
    private ReturnGoodsPresenter returnGoodsPresenter;
    private LoadDataView mLoadView;
    /**
     * Page number sent with the next request; it starts at 1, a refresh resets it and load-more
     * moves it forward.
     */
    private int pageno = 1;
    private int pagesize = 20;
    /**
     * Set while a load-more request is outstanding, so onLoadMore ignores repeated triggers and
     * ReturnGoodsFailure knows to undo the page increment.
     */
    private boolean isLoadMore = false;
    private boolean isRefrush = false;
    private List<OrderDetailProtocol> mlist;
    private View mainview;
    /**
     * Mode of the screen: 0 until onActivityCreated runs, 1 when showing one order from arguments,
     * 2 when paging from the server; it decides what callback does and is forwarded to
     * ApplyRetreatGoods.
     */
    private int flag = 0;
    private OrderDetailProtocol orderDetailProtocol;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.order_expand_list_fragment_layout, container, false);
        expandableListView = (XExpandableListView) mainview.findViewById(R.id.order_expand_list);
        mLoadView = new LoadDataView(getActivity(), mainview);
        // The returned view is the LoadDataView built around the inflated layout, not the layout
        // itself, so status changes are shown through it.
        return mLoadView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        mLoadView.changeStatusView(ViewStatus.START);
        mlist = new ArrayList<>();
        //1.接收intent
        Bundle bundle = getArguments();
        //2.configView

        myExpandListAdapter = new MyExpandListAdapter(getActivity(), mlist);
        expandableListView.setAdapter(myExpandListAdapter);
        expandableListView.setPullLoadEnable(false);
        expandableListView.setPullRefreshEnable(false);
        myExpandListAdapter.setOrderDetail(this);

        // Any arguments bundle selects single-order mode, even one without a "protocol" entry;
        // then nothing is loaded and the status stays at START.
        if (bundle != null){
            flag = 1;
            if (bundle.get("protocol") !=null){
                orderDetailProtocol = (OrderDetailProtocol) bundle.get("protocol");
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                if (orderDetailProtocol !=null){
                    mlist.add(orderDetailProtocol);
                }
                unfold();
            }
        }else{
            // Only the server-backed mode turns on the pull gestures and registers this fragment
            // as their listener.
            flag = 2;
            if (getActivity() !=null){
                expandableListView.setPullLoadEnable(true);
                expandableListView.setPullRefreshEnable(true);
                expandableListView.setXListViewListener(this);
                loadData(true);
            }
        }

        //3.loadData
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });
    }

    //展开列表
    public void unfold() {
        // Every group is expanded, and the click listener below consumes group clicks by returning
        // true, so the user cannot collapse a group.
        for (int i = 0; i < myExpandListAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        //设置一级列点击不收缩
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void loadData(boolean isRefresh) {
        if (getActivity() != null) {
            isRefrush = isRefresh;
            // A refresh starts over at page 1 and empties the list before the request; load-more
            // stays off until a response shows a full page.
            if (isRefrush) {
                pageno = 1;
                mlist.clear();
                myExpandListAdapter.notifyDataSetChanged();
                if (expandableListView !=null){
                    expandableListView.setPullLoadEnable(false);
                }
            } else {
                pageno++;
            }
            if (returnGoodsPresenter == null) {
                returnGoodsPresenter = new ReturnGoodsPresenter(this);
            }
            // The stored session value is sent with the request, with the given default used when
            // none has been saved.
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            returnGoodsPresenter.returnGoodList(getActivity(), resultST, pagesize, pageno);
        }
    }

    @Override
    public void ReturnGoodsSuccess(JsonElement content) {
        if (getActivity() != null) {
            if (content !=null){
                ProductReturnProtocol result=null;
                try {
                    result = GsonUtils.GSON.fromJson(content,ProductReturnProtocol.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (result != null){
                    List<OrderDetailProtocol> list =result.list;
                    // Each non-empty page is appended after the earlier ones, and the groups are
                    // expanded again so the new ones open too.
                    if (list !=null && list.size() > 0){
                        isLoadMore = false;
                        mlist.addAll(list);
                        myExpandListAdapter.notifyDataSetChanged();
                        unfold();
                        mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    }else{
                        isLoadMore = false;
                        if (mlist.isEmpty()) {
                            mLoadView.changeStatusView(ViewStatus.EMPTY);
                        }
                    }

                    // 分页
                    if (list == null || list.size() < pagesize) {
                        expandableListView.setPullLoadEnable(false);
                    } else {
                        expandableListView.setPullLoadEnable(true);
                    }
                }else{
                    mLoadView.changeStatusView(ViewStatus.EMPTY);
                }
            }else {
                mLoadView.changeStatusView(ViewStatus.EMPTY);
            }
            // Pull indicators are stopped on every response path, including the empty and
            // unparsable ones.
            expandableListView.stopAll();
            isRefrush =false;
        }
    }

    @Override
    public void ReturnGoodsFailure(String msg) {
        if (getActivity() != null) {
            if (msg != null) {
                ToastUtils.showShortToast(getActivity(), msg);
            }else{
                ToastUtils.showShortToast(getActivity(), "加载失败");
            }
            // Only a failed load-more steps the page back, e.g. from 2 to 1, so the next attempt
            // asks for the same page again; a failed refresh stays on page 1.
            if (isLoadMore) {
                isLoadMore = false;
                pageno--;
            }
            expandableListView.stopAll();
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void childItem(OrderDetailItemProtocol protocol) {
        Intent intent = new Intent(getActivity(), ApplyRetreatGoods.class);
        intent.putExtra("protocol",protocol);
        // The mode travels as a string, "1" or "2".
        intent.putExtra("flag", String.valueOf(flag));
        startActivity(intent);
    }

    /**
     * 列表刷新
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (!isLoadMore){
            isLoadMore = true;
            loadData(false);
        }
    }
    /**
     * Handles the callback event. In single-order mode it asks the order detail screen to close
     * and the orders list to refresh, then finishes the host activity; in paging mode it reloads
     * from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.callback")
    private void callback(String  tag) {
        if (flag == 1){
            if (getActivity() !=null){
                EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
                EventBus.getDefault().post("","cn.lantelio.refrush.ordersfragment");
                getActivity().finish();
            }
        }else if (flag == 2){
            mLoadView.setFirstLoad();
            mLoadView.changeStatusView(ViewStatus.START);
            loadData(true);
        }
    }
    @Override
    public void onDestroyView() {
        // Unregistering here matches the register call in onActivityCreated, so events stop
        // arriving once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }
}
