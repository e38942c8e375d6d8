/*
 * Drives one tab of the home screen: it fetches a channel's goods into a grid RecyclerView through
 * HomePresenter, falls back to a JSON copy in SPUtils storage when the request fails, and pages in
 * recommended goods each time the list reaches its bottom. Pull-to-refresh, the error view's retry
 * and initData each reset page to 0 and call getHomeList, whose success fills the adapter and
 * caches the result; OnBottom then advances page and calls getTJData. The AppBarLayout held by
 * BKApplication reports its offset to onOffsetChanged, which gates pull-to-refresh, and this
 * fragment registers with it only while visible.
 */
package cn.lantelio.module.home;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.home.adapter.HomeRecycleAdapter;
import cn.lantelio.module.home.presenter.HomePresenter;
import cn.lantelio.module.home.presenter.view.IHomeGoodsListView;
import cn.lantelio.module.home.presenter.view.IRecommendListView;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.module.home.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.home.protocol.RecommendListProtocol;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BottomRecyclerView;
import cn.lantelio.widget.ptr.PtrClassicHomeRefreshView;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeChannelTypeFragment extends BaseFragment implements BottomRecyclerView.OnBottomListener, AppBarLayout.OnOffsetChangedListener{

    @BindView(R.id.goods_ptrclassicframelayout)
    PtrClassicHomeRefreshView pullToRefreshView;
    @BindView(R.id.homeRecyclerView)
    BottomRecyclerView homeRecyclerView;
    @BindView(R.id.scroll_top_imageview)
    ImageView scroll_top_imageview;
    private LoadDataView mLoadView;
    private HomePresenter mPresenter;
    private HomeRecycleAdapter homeRecycleAdapter;
    /**
     * Raw display size in pixels, read in initData; height also sets how far the list must scroll
     * before the back-to-top button appears.
     */
    private int width;

    private int height;
    /**
     * Running total of vertical scroll in pixels, summed from onScrolled deltas and zeroed when
     * the back-to-top button jumps to the start.
     */
    private int recycle_y;

    /**
     * Recommended goods gathered across pages; cleared when page 1 arrives and handed whole to the
     * adapter after each page.
     */
    private ArrayList<RecommendGoodsProtocol> recommendGoodsList = new ArrayList<RecommendGoodsProtocol>();
    /**
     * True until a channel load succeeds and set back to true on either failure; initData requests
     * the list when it is true.
     */
    private boolean isFirst = true;
    private int type = 1;
    private long mLoadingStartTime = 0;
    /**
     * Minimum gap in milliseconds (60 s) between the last successful channel load and a reload
     * through setData.
     */
    private long loadingMinTime = 60000L;
    /**
     * Whether reaching the bottom should request another recommendation page; false once
     * currentPage equals totalPage, true again after a failure so the same page is retried.
     */
    boolean isLoding=false;
    /**
     * Recommendation page number; refresh paths set it to 0 so the first OnBottom raises it to 1,
     * which clears recommendGoodsList before adding.
     */
    private int page=1;
    private String goods_type="inland";
    private String id;/**首页Fragment的顶部的 type**/
    /**
     * True only while the AppBarLayout offset is 0, as set in onOffsetChanged; checkCanDoRefresh
     * needs it, so a pull is refused while the bar is partly collapsed.
     */
    private boolean isPullToRefresh;
    @Override
    protected int layoutId() {
        return R.layout.fragment_home_ct;
    }

    @Override
    protected void initView() {
        homeRecyclerView.setOnBottomListener(this);
        homeRecyclerView.setLayoutManager(new GridLayoutManager(homeRecyclerView.getContext(), 12, GridLayoutManager.VERTICAL, false));
        pullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts recommendations: isLoding re-enables bottom paging and page 0
                // makes the next OnBottom request page 1.
                isLoding = true;
                page = 0;
                getHomeList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isPullToRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        homeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with height 1920 the button shows once the summed scroll passes 3840 px
                // and hides again when it drops back to 3840 or less.
                recycle_y = recycle_y + dy;
                if (recycle_y > height*2) {
                    scroll_top_imageview.setVisibility(View.VISIBLE);
                } else {
                    scroll_top_imageview.setVisibility(View.GONE);
                }
            }
        });
        scroll_top_imageview.setOnClickListener(view -> {
            try {
                // Acts only when the adapter has items; the manual offset is zeroed and the shared
                // app bar re-expanded so the header shows again with the first item.
                if (homeRecyclerView.getAdapter() != null && homeRecyclerView.getAdapter().getItemCount() > 0) {
                    homeRecyclerView.scrollToPosition(0);
                    recycle_y = 0;
                    scroll_top_imageview.setVisibility(View.GONE);
                    BKApplication application = (BKApplication) getContext().getApplicationContext();
                    if (application.appBarLayout != null) {
                        application.appBarLayout.setExpanded(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
        // Retry from the error view shows the loading state and repeats the refresh path with page
        // reset to 0.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            isLoding = true;
            page = 0;
            getHomeList(true);
        });
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type", 1);
        id = getArguments().getString("id","");
        // type 1 maps to "inland" and any other value to "global"; goods_type is sent with
        // recommendation requests.
        if (type == 1) {
            goods_type = "inland";
        } else {
            goods_type = "global";
        }
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        homeRecycleAdapter = new HomeRecycleAdapter(getActivity(), width, height, type);
        homeRecyclerView.setAdapter(homeRecycleAdapter);
        // isFirst is true before any success and after a failure, so a rebuilt view after a
        // successful load does not request again.
        if (isFirst||mLoadView==null) {
            isLoding = true;
            page = 0;
            mLoadView.changeStatusView(ViewStatus.START);
            getHomeList(true);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomePresenter();
    }

    /**
     * 重新开始刷新数据
     */
    public void setData() {
        // Example: last success at T, a call at T+45 s gives delay 15000 ms and does nothing; at
        // T+61 s delay is -1000 ms and the list reloads. Before any success mLoadingStartTime is
        // 0, so delay is negative and the call reloads when mLoadView is set.
        long delay = loadingMinTime - (System.currentTimeMillis() - mLoadingStartTime);
        if (delay <= 0 && mLoadView != null) {
            mLoadView.changeStatusView(ViewStatus.START);
            getHomeList(true);
        }
    }

    /**
     * 保存数据到缓存
     *
     * @param content
     */
    private void saveCache(HomeGoodsChannleProtocol content, String categoryId) {
        // Each tab keeps its own entry, keyed "homeTab" plus the category id and overwritten by
        // every save; serialization errors are only printed, so saving never interrupts the
        // success path.
        if (content != null) {
            try {
                SPUtils.put(getContext(), "homeTab" + categoryId, new Gson().toJson(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 从缓存中取数据
     *
     * @param msg
     * @param categoryId the type of title label
     * @param FAILURETYPR 1 for network failure, 0 for normal failure;
     */
    private void getCache(String msg, String categoryId, int FAILURETYPR) {
        try {
            // The empty-string default means nothing is cached for this key; FAILURETYPR then
            // picks the plain failure view (0) or the no-network view (any other value).
            String dataJson = (String) SPUtils.get(getContext(), "homeTab" + categoryId, "");
            if (dataJson.equals("")) {
                if (FAILURETYPR == 0) {
                    if (mLoadView != null) {
                        mLoadView.changeStatusView(ViewStatus.FAILURE);
                    }
                } else {
                    if (mLoadView != null) {
                        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                    }
                }
            } else {
                // A cached copy is shown with the SUCCESS view, so the failure surfaces only
                // through the caller's toast.
                HomeGoodsChannleProtocol protocol = new Gson().fromJson(dataJson, HomeGoodsChannleProtocol.class);
                homeRecycleAdapter.setData(protocol, true);
                if (mLoadView != null) {
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                }
            }
        } catch (Exception e) {
            // A cast or JSON parse error ends in the same status as an empty cache.
            if (FAILURETYPR == 0) {
                if (mLoadView != null) {
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                }
            } else {
                if (mLoadView != null) {
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                }
            }
            e.printStackTrace();
        }
    }
    /**
     * 加载首页顶部商品
     */
    private void getHomeList(boolean isCache) {
        if (getActivity() != null) {
            // The presenter is recreated here if onDestroy has already cleared it.
            if (mPresenter == null) {
                mPresenter = new HomePresenter();
            }
            mPresenter.getHomeGoodsChannleList(new IHomeGoodsListView() {
                @Override
                public void getGoodsListChannleSuccess(HomeGoodsChannleProtocol content) {
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    homeRecycleAdapter.setData(content, true);
                    // Every call shown passes true, so each success overwrites this tab's cache.
                    if (isCache) {
                        saveCache(content, id);
                    }
                    isFirst = false;
                    // Read by setData to throttle reloads.
                    mLoadingStartTime = System.currentTimeMillis();
                }

                @Override
                public void getGoodsListSuccess(HomeGoodsListProtocol content) {

                }

                @Override
                public void getGoodsListFailure(String msg) {
                    // Cache fallback, end of the pull animation and a toast; isFirst goes back to
                    // true so initData requests again next time.
                    getCache(msg, id, 0);
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    ToastUtils.showLong(getActivity(), msg);
                    isFirst = true;
                }

                @Override
                public void onNetworkFailure(String msg) {
                    // Same as a plain failure but with FAILURETYPR 1, which shows the no-network
                    // view when nothing is cached.
                    getCache(msg, id, 1);
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    ToastUtils.showLong(getActivity(), msg);
                    isFirst = true;
                }

                @Override
                public void onLoginInvalid(String message) {

                }
            }, type+"", id);

        }
    }
    /**
     * 滑动到底部
     */
    @Override
    public void OnBottom() {
        // No request once the last page has loaded and isLoding is false.
        if(isLoding){
            page++;
            getTJData(false);
        }
    }
    /**
     * 加载推荐商品列表
     * @param isRefesh 是否为刷新数据
     */
    private void getTJData(boolean isRefesh){
        // Uses page as already advanced by OnBottom; each failure path steps it back and
        // re-enables paging so the next bottom reach asks for the same page again.
        mPresenter.onLoadRecommendGoodsList(page+"",goods_type,new IRecommendListView() {
            @Override
            public void onLoadRecommendGoodsSuccess(RecommendListProtocol tjProtocol) {
                try {
                    // Page 1 follows a refresh (0, then incremented), so older recommendations are
                    // dropped before the new ones are added.
                    if(page==1){
                        recommendGoodsList.clear();
                    }
                    recommendGoodsList.addAll(tjProtocol.list);
                    // Example: currentPage 3 of totalPage 3 stops further paging; 2 of 3 keeps it
                    // on. The adapter receives the flag with the full list.
                    if(tjProtocol.currentPage==tjProtocol.totalPage){
                        isLoding = false;
                    }else{
                        isLoding = true;
                    }
                    homeRecycleAdapter.setType(isLoding,recommendGoodsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception here, such as addAll on a null list, is handled like a failed
                    // request.
                    page -= 1;
                    isLoding = true;
                }
            }

            @Override
            public void onLoadRecommendGoodsFailure(String msg) {
                page -= 1;
                isLoding = true;
            }

            @Override
            public void onLoginInvalid(String message) {
                page -= 1;
                isLoding = true;
            }

            @Override
            public void onNetworkFailure(String message) {
                page -= 1;
                isLoding = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
            mLoadView = null;
        }
        if (homeRecycleAdapter != null) {
            homeRecycleAdapter.removeCallbacks();
        }
        if (getContext() != null) {
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            // The AppBarLayout lives on the application object, so it would keep calling this
            // fragment after destruction unless removed here.
            if (application.appBarLayout != null) {
                application.appBarLayout.removeOnOffsetChangedListener(this);
            }
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 判断当前是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Removing before adding stops the listener from being registered twice when the hint
        // repeats.
        if (isVisibleToUser) {
            if(getContext()!=null){
                BKApplication application = (BKApplication) getContext().getApplicationContext();
                if (application.appBarLayout != null) {
                    application.appBarLayout.removeOnOffsetChangedListener(this);
                    application.appBarLayout.addOnOffsetChangedListener(this);
                }
            }else{
                // With no Context yet, the check is posted to this thread's Looper and retried
                // once after a 100 ms sleep on that thread; if there is still no Context, nothing
                // is registered.
                new Handler().post(new Runnable() {
                    @Override
                    public void run(){
                        try{
                            Thread.sleep(100);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                        if(getContext()!=null){
                            BKApplication application = (BKApplication) getContext().getApplicationContext();
                            if (application.appBarLayout != null) {
                                application.appBarLayout.removeOnOffsetChangedListener(HomeChannelTypeFragment.this);
                                application.appBarLayout.addOnOffsetChangedListener(HomeChannelTypeFragment.this);
                            }
                        }
                    }
                });

            }
        } else if (getContext() != null) {
            // A hidden tab stops receiving offsets, so isPullToRefresh keeps the value it last
            // had.
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            if (application.appBarLayout != null) {
                application.appBarLayout.removeOnOffsetChangedListener(this);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout offsets are 0 when fully expanded and negative as it collapses, so any
        // collapse disables pull-to-refresh.
        isPullToRefresh = (verticalOffset == 0);
    }
}
