/*
 * Shows a paged product list that is fetched through ClassifyPresenter, laid out as a two-column
 * grid or a single column, with a first-page copy saved in SPUtils as a fallback when a request
 * fails. initView reads the fragment arguments and wires up the list, the pull-to-refresh header
 * and a draggable layout-toggle button, and initData starts the first load. Every request goes
 * through getData, whose callbacks fill mList, pass the paging and layout flags to the adapter and
 * set the LoadDataView status. Sort changes come in through setOrder and setButtonOrder, and
 * OnBottom fetches the next page while isLoding is true. For the home variant, the AppBarLayout
 * offset listener decides whether pull-to-refresh is allowed.
 */
package cn.lantelio.module.classify;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.greendao.SearchRecordDao;
import cn.lantelio.greendao.entity.SearchRecord;
import cn.lantelio.module.classify.adapter.ClassifyDataAdapter;
import cn.lantelio.module.classify.presenter.ClassifyPresenter;
import cn.lantelio.module.classify.presenter.view.IgoodsCallBackViewData;
import cn.lantelio.module.classify.protocol.ClassifyResult;
import cn.lantelio.module.classify.protocol.RecoverGoodsProtocol;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Receives bottom-of-list events from BottomRecyclerView, sort commands from the hosting
 * activity's Controller, and offset changes from the application's shared AppBarLayout.
 */
public class GoodsClassifyFragmnet extends BaseFragment implements BottomRecyclerView.OnBottomListener, GoodsClassifyActivity.Controller, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.goods_recover_list)
    BottomRecyclerView goods_recover_list;
    @BindView(R.id.top_imageview)
    ImageView top_imageview;
    private ClassifyDataAdapter dataAdapter;
    @BindView(R.id.goods_recover_ptrclassicframelayout)
    PtrClassicRefreshView loadingLayout;
    @BindView(R.id.scroll_top_imageview)
    ImageView scroll_top_imageview;
    public LoadDataView mLoadView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The 1-based page most recently requested; a refresh or a sort change resets it to 1, and
     * OnBottom increments it.
     */
    private int page = 1;
    private int totalPage = 1;
    private String order_key = "";
    private String order = "";
    private String code;
    /**
     * True while more pages remain, that is, while the requested page differs from the result's
     * totalPage: page 2 of 3 gives true, so the next bottom event asks for page 3.
     */
    private boolean isLoding;
    private ClassifyPresenter classifyPresenter;//商品分类
    private BKProgressDialog progressDialog;
    private int width;
    private String keyword = "";
    private String categoryType = "";
    /**
     * True means the two-column grid manager is in use; false means the linear manager.
     */
    private boolean isType = true;
    private ArrayList<RecoverGoodsProtocol> mList = new ArrayList<RecoverGoodsProtocol>();
    private boolean mIsFrome = false;
    /**
     * Makes initData load once even when a LoadDataView is present; later initData calls reload
     * only when mIsFrome is set or there is no load view.
     */
    private boolean isFirst = true;
    /**
     * Set on every successful request; setOrder measures the loadingMinTime window (60 000 ms)
     * from this moment.
     */
    private long mLoadingStartTime = 0;//记录开始请求的时间
    private long loadingMinTime = 60 * 1000;//最小加载时间
    private SearchRecordDao searchRecordDao;
    private int isHome;
    /**
     * True only while the shared app bar is fully expanded (offset 0); checkCanDoRefresh reads it
     * for the home variant.
     */
    private boolean isPullToRefresh;


    @Override
    protected int layoutId() {
        return R.layout.fragmnet_goods_classify;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        progressDialog = new BKProgressDialog(getActivity());
        progressDialog.setShowBackground(false);
        // The screen width is passed to the adapter so it can size its items.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        code = getArguments().getString("id");
        keyword = getArguments().getString("keyword");
        mIsFrome = getArguments().getBoolean("isFrome", false);
        categoryType = getArguments().getString("categoryType");
        isHome = getArguments().getInt("isHome", 0);
        // The value -100 marks the home variant: it shows the layout-toggle button, and
        // checkCanDoRefresh also uses it to gate pulling.
        if (isHome == -100) {
            top_imageview.setVisibility(View.VISIBLE);
        }
        // Null arguments are turned into empty strings so that keyword.equals(""), the cache key
        // "homeTab"+code and the request parameters never meet null.
        if (categoryType == null) {
            categoryType = "";
        }
        if (keyword == null) {
            keyword = "";
        }
        if (code == null) {
            code = "";
        }
        dataAdapter = new ClassifyDataAdapter(getActivity(), mList, width);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        // The adapter's span lookup decides how many of the two grid columns each item takes; it
        // is set again every time the grid manager is reattached.
        gridLayoutManager.setSpanSizeLookup(dataAdapter.new GooodsCategorySpan());
        goods_recover_list.setLayoutManager(gridLayoutManager);
        goods_recover_list.setHasFixedSize(true);
        top_imageview.setOnClickListener((view) -> {
            ChangListView();
        });
        goods_recover_list.setAdapter(dataAdapter);

        goods_recover_list.setOnBottomListener(this);
        // A pull refresh asks for page 1 with isRefesh false, so the LoadDataView START state and
        // the progress dialog are skipped and only the header shows progress.
        loadingLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData(page, code, order_key, order, false, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // For the home variant opened without isFrome, pulling is allowed only while the
                // app bar is fully expanded and the content is already at its top, so a pull does
                // not compete with expanding the app bar.
                if (!mIsFrome && isHome == -100)
                    return isPullToRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                else
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The scroll listener keeps a reference to one specific manager, so it is rebound every
        // time the layout manager is swapped.
        setPostionView(gridLayoutManager);

        // Besides jumping to the first item, this re-expands the app bar held by the application,
        // so the collapsed header comes back as well.
        scroll_top_imageview.setOnClickListener((view) -> {
            goods_recover_list.scrollToPosition(0);
            scroll_top_imageview.setVisibility(View.GONE);
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            if (application.appBarLayout != null)
                application.appBarLayout.setExpanded(true);
        });
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Drags the toggle button by the raw pointer movement, kept within the screen. Returning
        // true after a horizontal step of more than 10 px consumes the rest of the gesture, so the
        // click (layout toggle) does not fire; a tap keeps touch false, so the click goes through.
        top_imageview.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置

            int b, l, r, t;

            boolean touch = false;//不可点击

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                int ea = event.getAction();

                int screenWidth = dm.widthPixels;// 获取分辨率宽度

                int screenHeight = dm.heightPixels;

                switch (ea) {

                    case MotionEvent.ACTION_DOWN: // 当屏幕检测到第一个触点按下之后就会触发到这个事件。

                        // Each new gesture starts out as a possible click.
                        touch = false;

                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标

                        lastY = (int) event.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // event.getRawX();是获取相对于手机屏幕左上角的X坐标

                        // event.getX();是获取相对于应用程序左上角的X坐标

                        int dx = (int) event.getRawX() - lastX;

                        int dy = (int) event.getRawY() - lastY;

                        // The new bounds are the current layout edges shifted by the movement
                        // since the last event.
                        l = top_imageview.getLeft() + dx;

                        b = top_imageview.getBottom() + dy;

                        r = top_imageview.getRight() + dx;

                        t = top_imageview.getTop() + dy;

                        // 下面判断移动是否超出屏幕

                        if (l < 0) {

                            l = 0;

                            r = l + top_imageview.getWidth();

                        }

                        if (t < 0) {

                            t = 0;

                            b = t + top_imageview.getHeight();

                        }

                        // The limits come from the display metrics, so the button is held within
                        // the full screen size, not within its parent's bounds.
                        if (r > screenWidth) {

                            r = screenWidth;

                            l = r - top_imageview.getWidth();

                        }

                        if (b > screenHeight) {

                            b = screenHeight;

                            t = b - top_imageview.getHeight();

                        }

                        top_imageview.layout(l, t, r, b);

                        // The reference point is updated on every move, so each delta is measured
                        // from the previous event and not from ACTION_DOWN.
                        lastX = (int) event.getRawX();

                        lastY = (int) event.getRawY();

                        top_imageview.postInvalidate();

                        // Only horizontal movement is checked; a purely vertical drag of any
                        // length still counts as a click.
                        if (Math.abs(dx) > 10)
                            touch = true;

                        break;

                }

                return touch;

            }

        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
    }

    @Override
    protected void initData() {
        // Besides the first call, the data is reloaded on every initData when mIsFrome is set or
        // when no load view has been delivered.
        if (mIsFrome || isFirst || mLoadView == null) {
            isFirst = false;
            page = 1;
            getData(page, code, order_key, order, true, false);
        }
        if (mLoadView != null) {
            mLoadView.getLoadingEmptyImageView().setImageResource(R.mipmap.pic_no_search);
            mLoadView.getLoadingEmptyTv().setText("对不起,没有找到你要的商品");
            if (mLoadView.getLoadingEmptyTvTop() != null)
                mLoadView.getLoadingEmptyTvTop().setVisibility(View.GONE);
            mLoadView.getLoadingEmptyBtn().setVisibility(View.GONE);
            // A retry from the error view goes back to the grid at page 1 with isRefesh true, so
            // the START status is shown again.
            mLoadView.setErrorListner((View v) -> {
                page = 1;
                isType = true;
                getData(page, code, order_key, order, true, false);
            });
        }
        // The success callback in getData uses this DAO whenever keyword is non-empty.
        searchRecordDao = app().getDaoSession().getSearchRecordDao();

    }

    @Override
    protected void initPresenter() {
        if (classifyPresenter == null)
            classifyPresenter = new ClassifyPresenter();
    }

    //加载商品数据
    private void getData(int page, String code, String order_key, String order, boolean isRefesh, boolean isShow) {
        // Only an explicit first-page refresh shows the START status. The dialog appears only for
        // bottom-sort requests (isShow) and only when items already exist, so it covers the
        // current content instead of an empty view.
        if (page == 1 && isRefesh && mLoadView != null) {//只有首页且刷新进来的时候才可以调到这里
            scroll_top_imageview.setVisibility(View.GONE);
            mLoadView.changeStatusView(ViewStatus.START);
            if (progressDialog == null) {
                progressDialog = new BKProgressDialog(getActivity());
                progressDialog.setShowBackground(false);
            }
            if (isShow) {
                if (mList.size() > 0)
                    progressDialog.show();
            }
        }
        if (classifyPresenter == null) {
            classifyPresenter = new ClassifyPresenter();
        }
        // Inside the callbacks, page, code and isShow refer to getData's parameters, so the checks
        // below compare against the page this request asked for, not the field.
        classifyPresenter.getGoodsClassifyData(new IgoodsCallBackViewData() {
            @Override
            public void getGoodsListSuccess(ClassifyResult data) {
                // A tagged EventBus post tells other subscribers that the last request succeeded,
                // so they can update their error state.
                EventBus.getDefault().post("Success", "cn.lantelio.classfiy.changeCheck");//这里用来更新 错误界面

                if (loadingLayout != null)
                    loadingLayout.refreshComplete();//刷新控件
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1 && mList.size() > 0)
                    mList.clear();
                mList.addAll(data.list);
                if (page == (data.totalPage)) {
                    isLoding = false;
                } else
                    isLoding = true;
                dataAdapter.setType(isLoding, isType);
                // Requests from setButtonOrder (isShow true) keep the current layout; all other
                // successes return to the grid while isType is true.
                if (!isShow && isType) {
                    top_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.goods_one));
                    gridLayoutManager.setSpanSizeLookup(dataAdapter.new GooodsCategorySpan());
                    goods_recover_list.setLayoutManager(gridLayoutManager);
                    setPostionView(gridLayoutManager);
                }
                if (mLoadView != null) {
                    if (mList.size() == 0)
                        mLoadView.changeStatusView(ViewStatus.EMPTY);
                    else
                        mLoadView.changeStatusView(ViewStatus.SUCCESS);

                }
                // Each successful page of a keyword search, load-more pages included, adds a new
                // SearchRecord row.
                if (!keyword.equals("")) {
                    searchRecordDao.insert(new SearchRecord(null, keyword));
                }
                // Only page 1 is cached, and only when not mIsFrome; getCache reads this copy back
                // from the same key.
                if (!mIsFrome && page == 1)
                    saveCache(data, code);
                mLoadingStartTime = System.currentTimeMillis();//以请求成功为结束事件
            }

            @Override
            public void getGoodsListFailure(String msg) {
                EventBus.getDefault().post("Failure", "cn.lantelio.classfiy.changeCheck");//这里用来更新 错误界面
                if (loadingLayout != null)
                    loadingLayout.refreshComplete();
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Failure type 0 makes getCache show FAILURE; network failures pass 1, which shows
                // NOTNETWORK.
                getCache(msg, code, 0);

            }

            @Override
            public void onNetworkFailure(String message) {
                if (loadingLayout != null)
                    loadingLayout.refreshComplete();
                if (progressDialog != null)
                    progressDialog.dismiss();
                getCache(message, code, 1);
                ToastUtil.makeText(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        }, page + "", code, order_key, order, keyword, categoryType);
    }

    //保存数据到本地
    private void saveCache(ClassifyResult content, String categoryId) {
        if (content != null) {
            try {
                // The whole result, including totalPage, is stored as Gson JSON, which lets
                // getCache rebuild the paging state.
                SPUtils.put(getContext(), "homeTab" + code, new Gson().toJson(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //读取本地失败的数据
    private void getCache(String msg, String categoryId, int FAILURETYPR) {
        // When mIsFrome is set, the cache is never read, and the failure type alone picks the
        // FAILURE or NOTNETWORK status.
        if (mIsFrome) {
            if (FAILURETYPR == 0) {
                if (mLoadView != null)
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
            } else {
                if (mLoadView != null)
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        } else {
            try {
                String dataJson = (String) SPUtils.get(getContext(), "homeTab" + categoryId, "");
                // The empty default passed to SPUtils.get stands for no cached copy.
                if (dataJson.equals("")) {
                    if (FAILURETYPR == 0) {
                        if (mLoadView != null)
                            mLoadView.changeStatusView(ViewStatus.FAILURE);
                    } else {
                        if (mLoadView != null)
                            mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                    }
                } else {
                    if (mLoadView != null)
                        mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    // The cached copy counts as page 1: it replaces the list and recomputes
                    // isLoding from the cached totalPage, so a later bottom event requests page 2
                    // from the network.
                    page = 1;
                    ClassifyResult protocol = new Gson().fromJson(dataJson, ClassifyResult.class);
                    mList.clear();
                    mList.addAll(protocol.list);
                    if (page == (protocol.totalPage)) {
                        isLoding = false;
                    } else
                        isLoding = true;
                    dataAdapter.setType(isLoding, isType);

                    // Unlike the success path, this branch ignores isShow and goes back to the
                    // grid whenever isType is true.
                    if (isType) {
                        top_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.goods_one));
                        gridLayoutManager.setSpanSizeLookup(dataAdapter.new GooodsCategorySpan());
                        goods_recover_list.setLayoutManager(gridLayoutManager);
                        setPostionView(gridLayoutManager);
                    }

                }
            } catch (Exception e) {
                if (FAILURETYPR == 0) {
                    if (mLoadView != null)
                        mLoadView.changeStatusView(ViewStatus.FAILURE);
                } else {
                    if (mLoadView != null)
                        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                }
                e.printStackTrace();
            }

        }

    }

    @Override
    public void OnBottom() {//用与加载更多
        // No request is made once the last page has loaded (isLoding false).
        if (isLoding) {
            page++;
            getData(page, code, order_key, order, false, false);
        }
    }

    // 用与改变布局样式
    public void ChangListView() {
        scroll_top_imageview.setVisibility(View.GONE);
        if (dataAdapter != null) {
            if (isType) {
                isType = false;
                top_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.goods_two));
                goods_recover_list.setLayoutManager(linearLayoutManager);
                setPostionView(linearLayoutManager);
            } else {
                isType = true;
                top_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.goods_one));
                gridLayoutManager.setSpanSizeLookup(dataAdapter.new GooodsCategorySpan());
                goods_recover_list.setLayoutManager(gridLayoutManager);
                setPostionView(gridLayoutManager);
            }
            dataAdapter.setType(isLoding, isType);
        }
    }

    @Override
    public void setOrder(String order_key, String order) {
        // The time left in the 60 s window since the last success. For example, a success 20 s ago
        // gives 40 000 ms. Before any success the start time is 0, so the delay is negative and
        // the data always reloads.
        long delay = loadingMinTime - (System.currentTimeMillis() - mLoadingStartTime);
        // Inside the window, an empty order_key only forces the grid layout (isType is set false
        // so ChangListView flips it to true) and makes no request.
        if (delay > 0 && order_key.equals("")) {//这里是综合的操作
            isType = false;
            ChangListView();
        } else {
            code = getArguments().getString("id");
            keyword = getArguments().getString("keyword");
            categoryType = getArguments().getString("categoryType");
            // This path always sends an empty order_key, so only order affects the request.
            this.order_key = "";
            this.order = order;
            page = 1;
            if (keyword == null) {
                keyword = "";
            }
            if (code == null) {
                code = "";
            }
            if (categoryType == null) {
                categoryType = "";
            }
            try {
                // Jumps to the top only when the adapter has items to scroll through.
                if (goods_recover_list.getAdapter() != null && goods_recover_list.getAdapter().getItemCount() > 0) {
                    goods_recover_list.scrollToPosition(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With isType true and isShow false, the success callback resets the list to the grid.
            isType = true;
            getData(page, code, "", order, true, false);
        }
    }

    //底部的操作
    @Override
    public void setButtonOrder(String order_key, String order) {
        // The arguments are read again so that code, keyword and categoryType match the fragment's
        // arguments before the new sort is applied.
        code = getArguments().getString("id");
        keyword = getArguments().getString("keyword");
        categoryType = getArguments().getString("categoryType");
        this.order_key = order_key;
        this.order = order;
        page = 1;
        if (keyword == null) {
            keyword = "";
        }
        if (code == null) {
            code = "";
        }
        if (categoryType == null) {
            categoryType = "";
        }
        // isShow true shows the progress dialog over the current items and keeps the current
        // layout when results arrive.
        getData(page, code, order_key, order, true, true);
    }


    //用来控制返回顶部图片的按钮
    private void setPostionView(LinearLayoutManager manager) {
        // setOnScrollListener keeps a single listener, so each call replaces the listener bound to
        // the previous manager.
        goods_recover_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (manager != null && scroll_top_imageview != null) {
                    // The back-to-top button is checked only when the scroll state changes, not on
                    // every scroll step; it appears once the last fully visible position is 20 or
                    // more.
                    if (manager.findLastCompletelyVisibleItemPosition() >= 20) {
                        scroll_top_imageview.setVisibility(View.VISIBLE);
                    } else {
                        scroll_top_imageview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; initPresenter and getData create a new one when
        // needed.
        if (classifyPresenter != null) {
            classifyPresenter.destroy();
            classifyPresenter = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus was registered in initView, but it is released here rather than in
        // onDestroyView. The app-bar offset listener added in setUserVisibleHint is removed at the
        // same time.
        EventBus.getDefault().unregister(this);
        if (getContext() != null) {
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            if (application.appBarLayout != null)
                application.appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The offset listener is added only when the fragment becomes visible. If it is not yet
        // attached, a posted task sleeps 100 ms on the handler's thread and then tries once more.
        if (isVisibleToUser && getContext() != null) {
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            if (application.appBarLayout != null)
                application.appBarLayout.addOnOffsetChangedListener(this);
        } else if (isVisibleToUser && getContext() == null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (getContext()!=null){
                            BKApplication application= (BKApplication) getContext().getApplicationContext();
                            if (application.appBarLayout!=null)
                                application.appBarLayout.addOnOffsetChangedListener(GoodsClassifyFragmnet.this);
                        }

                    }
                });
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any collapse disables
        // pull-to-refresh for the home variant.
        isPullToRefresh=verticalOffset==0;
    }
}
