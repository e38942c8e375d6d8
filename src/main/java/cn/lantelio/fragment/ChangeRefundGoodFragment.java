/*
 * Shows the after-sales return list in a paged XListView, 20 items per page, loaded through
 * GoodsPresenter. loadData either restarts at page 1 or advances the page. The presenter answers
 * through goodsListSuccess or goodsListFailure, which append to returnList, switch the
 * LoadDataView state and turn load-more on or off. isLoadMore blocks a second load-more request
 * while one is pending.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.adapter.ReturnAdapter;
import cn.lantelio.presenter.GoodsPresenter;
import cn.lantelio.presenter.view.IGoodsView;
import cn.lantelio.protocol.ReturnListProtocol;
import cn.lantelio.protocol.ReturnProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后列表的fragment
 */
public class ChangeRefundGoodFragment extends Fragment implements IGoodsView {
    //自定义listview加载view
    private LoadDataView mLoadView;
    //根布局
    private View mainview;
    //自定义listview,下拉刷新
    private XListView mListview;
    //当前页数
    private int pageno = 1;
    //显示条数
    private int pagesize = 20;
    //适配器
    private ReturnAdapter adapter;
    //获取商品
    private GoodsPresenter goodsPresenter;
    //受理列表
    private ArrayList<ReturnProtocol> returnList;
    //判断是否为重新刷新
    private boolean isRefrush;
    //判断是否加载更多
    private boolean isLoadMore = false;
    //判断是否有更多数据
    private boolean otherData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.change_refund_schedule_layout, container, false);
        mListview = (XListView) mainview.findViewById(R.id.lv_check_schedule);
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        //监听listview的刷新
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh always restarts from page 1, even while a load-more request
                // is pending.
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // The flag stays set until a response arrives, so repeated pulls cannot advance
                // pageno twice.
                if (!isLoadMore) {
                    isLoadMore = true;
                    loadData(false);
                }
            }
        });
        //展示数据的view
        if (getActivity() != null)
            mLoadView = new LoadDataView(getActivity(), mainview);
            //显示异常
        else
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        //点击触发的重新加载事件
        if (mLoadView != null) {
            mLoadView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view shows the loading state and restarts from page 1.
                    mLoadView.changeStatusView(ViewStatus.START);
                    loadData(true);
                }
            });
        }
        //定义listview的数据容器,盛放returnProtocol
        returnList = new ArrayList<>();
        //为listview装载适配器
        adapter = new ReturnAdapter(getActivity(), returnList);
        //设置适配器
        mListview.setAdapter(adapter);
        //展示界面显示加载数据
        mLoadView.changeStatusView(ViewStatus.START);
        // The LoadDataView built with the inflated layout is returned as the fragment's view, and
        // changeStatusView switches it between loading, success, empty and failure states.
        return mLoadView;
    }

    private void loadData(boolean isRefresh) {
        // Does nothing when detached. A refresh empties the list at once and disables load-more
        // until the response decides; otherwise the next page number is requested.
        if (getActivity() != null) {
            isRefrush = isRefresh;
            if (isRefrush) {
                pageno = 1;
                returnList.clear();
                adapter.notifyDataSetChanged();
                mListview.setPullLoadEnable(false);
            } else {
                pageno++;
            }
            // The presenter is created on first use and then reused.
            if (goodsPresenter == null)
                goodsPresenter = new GoodsPresenter(this);
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            goodsPresenter.returnList(getActivity(), resultST, pagesize, pageno);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, made once the activity is created.
        loadData(true);
    }

    @Override
    public void goodsListSuccess(JsonElement jsonElment) {
        if (jsonElment != null) {
            ReturnListProtocol result = null;
            try {
                // A parse error is only printed; result stays null and the empty state is shown.
                result = GsonUtils.GSON.fromJson(jsonElment, ReturnListProtocol.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (result != null) {
                List<ReturnProtocol> list = result.list;
                if (list != null && list.size() > 0) {
                    isLoadMore = false;
                    // A page of exactly 20 items marks that more may follow.
                    otherData = list.size() == 20;
                    returnList.addAll(list);
                    adapter.notifyDataSetChanged();
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    isLoadMore = false;
                    otherData = false;
                    // An empty page after earlier pages keeps the loaded items visible; only an
                    // empty first page shows the empty state.
                    mLoadView.changeStatusView(returnList.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
                }
                // For example, 20 items keep load-more on, while 7 items or none turn it off.
                if (list == null || list.size() < pagesize) {
                    mListview.setPullLoadEnable(false);
                } else {
                    mListview.setPullLoadEnable(true);
                }
            } else {
                mLoadView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            // A null element is treated as a failed load, not an empty one.
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
        // Called on every success outcome, including empty and unparsable results.
        mListview.stopAll();
        isRefrush = false;
    }

    @Override
    public void goodsListFailure(String msg) {
        // Only a failed load-more rolls the page back. From pageno 3 it returns to 2, so the next
        // pull asks for page 3 again. A failed refresh leaves pageno at 1.
        if (isLoadMore) {
            isLoadMore = false;
            pageno--;
        }
        mListview.stopAll();
        if (getActivity() != null) {
            // The failure state is shown even when earlier pages are already in the list.
            mLoadView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(getActivity(), msg);
        }
    }
}
