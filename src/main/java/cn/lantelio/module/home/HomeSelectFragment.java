/*
 * Shows a paged, pull-to-refresh list of featured goods fetched through HomePresenter, under a
 * title bar that fades in as the list scrolls down. initView wires the refresh handler, layout
 * manager, item spacing, scroll listener and back button; getLoadView keeps the status view;
 * initData builds the adapter over mList and requests page 1. When the list reaches its bottom,
 * OnBottom advances page and calls getData only if isLoadMore is set, and the presenter callbacks
 * append to mList, compare page with the server's page to set isLoadMore again, and update the
 * status view. getData for page 1 calls loadDataView, so getLoadView must have supplied it before
 * initData runs.
 */
package cn.lantelio.module.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.home.adapter.Home_selsectAdapter;
import cn.lantelio.module.home.presenter.HomePresenter;
import cn.lantelio.module.home.presenter.view.SelectDataView;
import cn.lantelio.module.home.protocol.SelectBean;
import cn.lantelio.module.home.protocol.SelectItemBean;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BottomRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Registered as the list's bottom listener in initView, so reaching the end of the list calls
 * OnBottom.
 */
public class HomeSelectFragment extends BaseFragment implements BottomRecyclerView.OnBottomListener {

    @BindView(R.id.select_bar)
    View select_bar;

    @BindView(R.id.bas_line)
    View bas_line;

    @BindView(R.id.tvTopTitle)
    TextView top_title_textview;

    @BindView(R.id.top_left_textivew)
    ImageView title_back;



    @BindView(R.id.home_select_list)
    BottomRecyclerView recyclerView;
    @BindView(R.id.home_select_refresh)
    PtrClassicRefreshView refreshView;

    /**
     * Holds every page loaded so far and is the list the adapter is built with; a refresh or an
     * error retry clears it before new items are added.
     */
    private ArrayList<SelectItemBean> mList = new ArrayList();
    private Home_selsectAdapter adapter;
    private int page = 1;    //请求的网络 page
    private int ServerPaget = 1;  //服务器返回的page

    private LinearLayoutManager linearLayoutManager;
    /**
     * True only when the last successful response reported a page different from the requested
     * one; OnBottom loads nothing while it is false.
     */
    private boolean isLoadMore;
    private HomePresenter mPresenter;
    /**
     * Running sum of vertical scroll deltas, used directly as the title bar's alpha.
     */
    private int recycle_y = 0;
    private LoadDataView loadDataView;
    /**
     * Written by every getData call; the callbacks read getData's own parameter of the same name,
     * which is the value captured for that request.
     */
    private boolean isrefsh;

    @Override
    protected int layoutId() {
        return R.layout.fragment_homeselect;
    }

    @Override
    protected void initView() {
        top_title_textview.setText("精选商品");
        top_title_textview.setTextColor(getActivity().getResources().getColor(R.color.textcolor3));
        refreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The bar is hidden while pulling, and each of the three presenter callbacks shows
                // it again once refreshComplete has been called.
                select_bar.setVisibility(View.GONE);
                getData(1, true);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setOnBottomListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        int marginSpace = getResources().getDimensionPixelSize(R.dimen.default_margin_5);
        recyclerView.addItemDecoration(new SpaceItemDecoration(marginSpace));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down 150 px and then up 30 px leaves recycle_y at 120.
                recycle_y = recycle_y + dy;

                if (recycle_y <= 0){
                    title_back.setImageResource(R.mipmap.select_back);
                    title_back.setVisibility(View.VISIBLE);
                    select_bar.setBackgroundColor(Color.argb(0,255,255,255));
                    bas_line.setBackgroundColor(Color.argb(0, 178,178,178));
                    top_title_textview.setTextColor(Color.argb(0,255,255,255));
                }else if (recycle_y > 0 && recycle_y <= 245){
                    title_back.setVisibility(View.VISIBLE);
                    title_back.setImageResource(R.mipmap.select_back);
                    // The alpha follows the offset, so 120 gives a bar about half opaque; this
                    // branch caps it at 245, inside Color.argb's 0–255 range.
                    select_bar.setBackgroundColor(Color.argb(recycle_y,255,255,255));
                    top_title_textview.setTextColor(Color.argb(recycle_y,51,51,51));
                    bas_line.setBackgroundColor(Color.argb(recycle_y, 178,178,178));
                    // Only an exact offset of 245 swaps the icon here; any larger offset swaps it
                    // in the branch below.
                    if (recycle_y == 245){
                        title_back.setImageResource(R.mipmap.navi_back);
                    }
                }else {
                    title_back.setImageResource(R.mipmap.navi_back);
                    title_back.setVisibility(View.VISIBLE);
                    // Past 245 the bar, title and divider are drawn fully opaque.
                    select_bar.setBackgroundColor(Color.argb(255,255,255,255));
                    top_title_textview.setTextColor(Color.argb(255,51,51,51));
                    bas_line.setBackgroundColor(Color.argb(255, 178,178,178));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(v ->{
            getActivity().finish();
        });


    }



    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // A retry from the error view resets both page counters and the list, then reloads the
        // first page as a refresh.
        loadDataView.setErrorListner(v -> {
            mList.clear();
            ServerPaget = 1;
            page = 1;
            getData(1,true);
        });
    }


    @Override
    protected void initData() {
        // The adapter receives the screen width in pixels.
        adapter = new Home_selsectAdapter(getActivity(),mList,getActivity().getWindowManager().getDefaultDisplay().getWidth());
        recyclerView.setAdapter(adapter);
        getData(1,true);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomePresenter();
    }

    @Override
    public void OnBottom() {
        if (isLoadMore) {
            // page is raised before the request; a failed non-refresh request lowers it again so
            // the same page is asked for next time.
            page++;
            adapter.setType(true);
            getData(page, false);
        }
    }

    private void getData(int pageNum, boolean isrefsh) {
        this.isrefsh = isrefsh;
        if (getActivity() != null) {
            if (mPresenter == null) {
                mPresenter = new HomePresenter();
            }
            // Only first-page requests switch the status view to its loading state.
            if (pageNum == 1)
                loadDataView.changeStatusView(ViewStatus.START);
            mPresenter.GetSelectData(new SelectDataView() {

                @Override
                public void onLoginInvalid(String message) {

                }

                @Override
                public void getGoodsListSuccess(SelectBean content) {
                    if (null != refreshView){
                        refreshView.refreshComplete();
                        select_bar.setVisibility(View.VISIBLE);
                    }
                    try {
                        // A refresh resets page to 1 and drops the old items before the new ones
                        // are appended.
                        if (isrefsh) {
                            page = 1;
                            mList.clear();
                        }
                        // With no content nothing is appended, and the status depends only on
                        // items already held.
                        if (content == null) {
                            if (mList.size() == 0) {
                                loadDataView.changeStatusView(ViewStatus.EMPTY);
                            } else {
                                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                            }
                            adapter.setType(false);
                            return;
                        }
                        ServerPaget = content.page;
                        // Requesting page 2 and getting back page 5 sets isLoadMore, so the next
                        // bottom event loads page 3; a reply of page 2 stops further loading.
                        if (page == ServerPaget) {
                            isLoadMore = false;
                        } else {
                            isLoadMore = true;
                        }
                        mList.addAll(content.list);
                        if (mList.size() == 0) {
                            loadDataView.changeStatusView(ViewStatus.EMPTY);
                        } else {
                            loadDataView.changeStatusView(ViewStatus.SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.setType(false);

                }

                @Override
                public void getGoodsListFailure(String msg) {
                    if (null != refreshView){
                        refreshView.refreshComplete();
                        select_bar.setVisibility(View.VISIBLE);
                    }
                    // When items are already shown the error is only toasted, so the list stays
                    // visible; with none the failure view replaces it.
                    if (mList.size() > 0) {
                        ToastUtils.showShort(getActivity(),msg);
                    } else {
                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }

                    // page still holds the failed request's number here, since it is only lowered
                    // below.
                    if (page == ServerPaget) {
                        adapter.setType(false);
                    } else {
                        adapter.setType(true);
                    }
                    if (!isrefsh) {
                        // Undoes the increment from OnBottom, e.g. a failed page 3 sets page back
                        // to 2.
                        page--;
                    }
                }

                @Override
                public void onNetworkFailure(String msg) {
                    if (null != refreshView){
                        refreshView.refreshComplete();
                        select_bar.setVisibility(View.VISIBLE);
                    }
                    // The no-network view appears only when nothing is loaded; otherwise the list
                    // remains and just the toast below is shown.
                    if (mList.size() == 0) {
                        loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                    }
                    adapter.setType(false);
                    if (!isrefsh) {
                        page--;
                    }
                    ToastUtils.showShort(getActivity(),msg);
                }
            },pageNum,20);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initPresenter having set mPresenter.
        mPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Adds a top gap of the given pixel size to every item except the first two.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Positions 0 and 1 get no gap; with a 10 px space, position 2 and later start 10 px
            // below the item above.
            if (parent.getChildPosition(view) < 2)
                outRect.top = 0;
            else
                outRect.top = space;
        }
    }
}
