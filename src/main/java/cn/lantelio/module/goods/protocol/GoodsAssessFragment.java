/*
 * Fragment that shows a goods item's evaluations: a rating aggregate and a paged list of 20
 * entries per page. It waits for a GoodsAllInfoDTO posted on the event bus, which rebuilds the
 * list and adapter, records the goods id and issues both requests; the two presenters answer
 * through the IGoodsDetailsEvaluationView and IAssessListView callbacks. pageNumber, dataList,
 * loadMore and the adapter are shared between those callbacks, the bottom-of-list listener and the
 * error-retry handler. Reaching the bottom increments the page and fetches again, and a failed
 * page request steps the counter back.
 */
package cn.lantelio.module.goods.protocol;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.goods.adapter.MyGoodsAssessAdapter;
import cn.lantelio.module.goods.presenter.GoodsAssessListPresenter;
import cn.lantelio.module.goods.presenter.GoodsEvaluationPresenter;
import cn.lantelio.module.goods.presenter.view.IAssessListView;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsEvaluationView;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.HeadBottomRecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GoodsAssessFragment extends BaseFragment implements
        IGoodsDetailsEvaluationView, IAssessListView, HeadBottomRecyclerView.OnBottomListener {

    /**
     * Assigned by GoodsAssessFragment_ViewBinding from the layout and set back to null on unbind.
     */
    @BindView(R.id.hbrvGoodsAssess)
     HeadBottomRecyclerView hbrvGoodsAssess;
    /**
     * Status overlay handed in through getLoadView; it switches between the loading, success,
     * empty and no-network states.
     */
    private LoadDataView mLoadView;
    /**
     * Evaluations accumulated across pages. It is created in getDetails, and the adapter is built
     * around this same list instance.
     */
    private ArrayList<OrderEvaluation> dataList;
    private MyGoodsAssessAdapter myGoodsAssessAdapter;
    private GoodsEvaluationPresenter mEvaluationPresenter;
    private GoodsAssessListPresenter mAssessListPresenter;
    /**
     * Set from the posted goods model; goodsId is sent with both the aggregate request and the
     * list request.
     */
    private String goodsId,channelId;
    /**
     * A 1-based page index sent as pageNo. It is reset to 1 for a new goods model or a retry,
     * incremented at the bottom of the list and decremented when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * True when the server total exceeds the number of entries loaded so far; the adapter is given
     * the same flag.
     */
    private boolean loadMore = false;

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_details_all_assess;
    }

    @Override
    protected void initView() {
        // Registers for the tagged detail model handled by getDetails; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //评价数据
        hbrvGoodsAssess.setOnBottomListener(this);
        // An anonymous subclass whose canScrollVertically always returns true.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        hbrvGoodsAssess.setLayoutManager(linearLayoutManager);
        hbrvGoodsAssess.setHasFixedSize(true);
        // Attaches whatever adapter exists at this point; getDetails replaces it with a new one
        // built around a fresh list.
        hbrvGoodsAssess.setAdapter(myGoodsAssessAdapter);
    }

    @Override
    protected void getLoadView(final LoadDataView view) {
        mLoadView = view;
        // Retry handler for the error view: after a 100 ms delay it shows the loading state,
        // clears the list, resets paging and requests both the aggregate and the list again.
        this.mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadView.changeStatusView(ViewStatus.START);
                        dataList.clear();
                        loadMore = false;
                        // Resetting to page 1 also makes getAssessListSuccess clear the list
                        // before adding the new results.
                        pageNumber = 1;
                        getEvaluationAggregation();
                        getAssessList();//最新评论初始化数据
                    }
                },100);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        // Both presenters report back to this fragment through the two view interfaces it
        // implements.
        mEvaluationPresenter = new GoodsEvaluationPresenter(this);
        mAssessListPresenter = new GoodsAssessListPresenter(this);
    }
    /**
     * get Evaluation List data
     */
    private void getEvaluationAggregation() {
        // Skips the request while the fragment has no activity.
        if (getActivity() == null) return;
        // Creates the presenter on demand if initPresenter has not run yet.
        if (mEvaluationPresenter == null) mEvaluationPresenter = new GoodsEvaluationPresenter(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        mEvaluationPresenter.getEvaluationAggregation(map);
    }
    /**
     * The last aggregate received. getDetails passes it to a new adapter's constructor, and the
     * success callback pushes it into the adapter through setData.
     */
    EvaluationAggregate evaluationAggregate = null;
    @Override
    public void getEvaluationAggregateSuccess(EvaluationAggregate content) {
        // The success status is set before the activity check, so the overlay changes even when
        // the rest of the method is skipped.
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        if (getActivity() == null) return;
        try {
            evaluationAggregate = content;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A null payload is routed to the failure callback with a parse-failure message.
        if (evaluationAggregate != null) {
            myGoodsAssessAdapter.setData(evaluationAggregate);
        }else {
            getEvaluationAggregateFailure("数据解析失败!");
        }
    }

    @Override
    public void getEvaluationAggregateFailure(String msg) {

    }

    @Override
    public void onNetworkFailure(String msg) {
        // Shows the no-network status, whichever of the two requests failed.
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    /**
     * Runs on the main thread when a GoodsAllInfoDTO is posted under this tag; each delivery
     * starts a fresh evaluation view for that goods item.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.goodsDetail.sendModel")
    public void getDetails(GoodsAllInfoDTO goodsModel) {
        if (goodsModel != null){
            pageNumber = 1;
            // A new list and a new adapter replace the old ones, so entries from a previous goods
            // item are not mixed with the new ones.
            dataList = new ArrayList<>();
            hbrvGoodsAssess.setOnBottomListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            // The adapter receives the aggregate stored last, which may be null; the aggregate
            // success callback later calls setData with the new one.
            myGoodsAssessAdapter = new MyGoodsAssessAdapter(getActivity(), dataList,evaluationAggregate);
            hbrvGoodsAssess.setLayoutManager(linearLayoutManager);
            hbrvGoodsAssess.setAdapter(myGoodsAssessAdapter);
            this.goodsId = goodsModel.goodsId;
            this.channelId = goodsModel.channelType;
            getEvaluationAggregation();
            getAssessList();
        }else {
            LogUtils.show("-Assess-", "==>评价EventBus传过来的实体为空");
        }
    }

    /**
     * get goodsAssess List data
     */
    public void getAssessList() {
        // Does nothing until initPresenter has created the list presenter.
        if (mAssessListPresenter != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("goodsId", goodsId);
            hashMap.put("pageNo", String.valueOf(pageNumber));
            // The page size is fixed at 20. For example, with a total of 45, pages 1 to 3 are
            // needed before the loaded count reaches the total.
            hashMap.put("pageSize", String.valueOf(20));
            // The saved basic_user_id is sent with the request, with an empty string as the
            // default.
            hashMap.put("userId", (String) SPUtils.get(getActivity(),"basic_user_id",""));
            mAssessListPresenter.getAssessList(hashMap);
        }
    }

    @Override
    public void getAssessListSuccess(EvaluationListResult content) {
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        EvaluationListResult model  = content;
        int total = 0;
        try {
            total = model.total;
            // Page 1 replaces the list and later pages append to it. With a total of 45, page 1
            // leaves 20 loaded, and 45 > 20 sets loadMore to true; after page 3, 45 are loaded and
            // loadMore becomes false.
            if (pageNumber == 1){
                dataList.clear();
            }
            if (model.list != null) {
                dataList.addAll(model.list);
            }
            int totalLength = dataList.size();
            if (total > totalLength){
                loadMore = true;
                myGoodsAssessAdapter.setLoadMore(true);
            }else {
                loadMore = false;
                myGoodsAssessAdapter.setLoadMore(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAssessListFailure(String msg) {
        // Steps the page counter back so the next bottom reach requests the same page again; the
        // counter is never lowered below 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        // The empty state is shown only when nothing is loaded, so when a later page fails, the
        // entries already shown stay on screen.
        if (dataList == null || dataList.isEmpty()) {
            mLoadView.changeStatusView(ViewStatus.EMPTY);
        }
    }
    @Override
    public void onLoginInvalid() {

    }

    @Override
    public void setSupportSuccess() {}
    @Override
    public void setSupportFailure(String msg) {
    }

    @Override
    public void OnBottom() {
        // Advances the page before the request; getAssessListFailure undoes this if the request
        // fails.
        pageNumber++;
        getAssessList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache, then unregisters from the event bus and destroys both
        // presenters.
        Glide.get(getActivity()).clearMemory();
        EventBus.getDefault().unregister(this);
        if (mEvaluationPresenter != null) {
            mEvaluationPresenter.destroy();
        }
        if (mAssessListPresenter != null) {
            mAssessListPresenter.destroy();
        }
        // The adapter holds its own list presenter, which is destroyed here as well when it is
        // present.
        if (myGoodsAssessAdapter != null && myGoodsAssessAdapter.mAssessListPresenter != null){
            myGoodsAssessAdapter.mAssessListPresenter.destroy();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
