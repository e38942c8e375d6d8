/*
 * Shows a home recommendation list in a vertical grid. It first fills the grid from a locally
 * cached JSON snapshot and then refreshes it from the network through HomePresenter. Each
 * successful fetch updates the adapter, records the load time and hands the result to a Handler
 * that replaces the cache table with a single HOME_RECOMMEND row, so the next start shows the
 * latest list. Pull-to-refresh is allowed only while the shared app bar reports a zero offset,
 * which the fragment tracks by registering as an offset listener when it becomes visible. A scroll
 * counter controls the back-to-top button, and the adapter's VIP callback opens a login-checked
 * web page.
 */
package cn.lantelio.module.home;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.greendao.CacheDataDao;
import cn.lantelio.greendao.entity.CacheData;
import cn.lantelio.module.home.adapter.HomeRecommendRecycleAdapter;
import cn.lantelio.module.home.presenter.HomePresenter;
import cn.lantelio.module.home.presenter.view.IHomeGoodsListView;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.ptr.PtrClassicHomeRefreshView;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class HomeRecommendFragment extends BaseFragment implements HomeRecommendRecycleAdapter.MyVIPInterface,
        AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.goods_ptrclassicframelayout) PtrClassicHomeRefreshView pullToRefreshView;
    @BindView(R.id.homeRecyclerView) RecyclerView homeRecyclerView;
    @BindView(R.id.scroll_top_imageview) ImageView scroll_top_imageview;
    private boolean isFirst = true;
    private int type = 1;
    private HomePresenter mPresenter;
    private LoadDataView mLoadView;
    /**
     * Set to the current time on each successful fetch; setData compares it with loadingMinTime
     * (60 000 ms). Example: last success 45 s ago gives delay 15 000 and nothing happens, while 70
     * s ago gives -10 000 and a refetch.
     */
    private long mLoadingStartTime = 0;
    private long loadingMinTime = 60 * 1000;
    private CacheDataDao cacheDataDao;
    private HomeRecommendRecycleAdapter homeRecycleAdapter;
    private String id;
    /**
     * Sums every dy reported by onScrolled; it is reset to 0 only by the back-to-top button.
     */
    private int recycle_y;    // recyclerView滚动的总高度
    private int width;
    /**
     * Screen height in pixels from the default display; it is passed to the adapter and also sets
     * the back-to-top threshold.
     */
    private int height;
    private BKProgressDialog mBKProgressDialog;
    private WebViewPresenter webViewPresenter;

    @Override protected int layoutId() {
        return R.layout.fragment_home_tj;
    }

    @Override protected void initView() {
        homeRecyclerView.setLayoutManager(
                new GridLayoutManager(homeRecyclerView.getContext(), 12, GridLayoutManager.VERTICAL, false));
        pullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                getHomeList();
            }

            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the app bar is fully expanded (see
                // onOffsetChanged) and the list content is already at its top.
                return isPullToRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        homeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recycle_y += dy;
                // Downward scrolls add to recycle_y and upward scrolls subtract from it. Example:
                // with height 1920 the button appears once the list has moved more than 3840 px
                // down and hides again below that.
                if (recycle_y > 2 * height) {
                    scroll_top_imageview.setVisibility(View.VISIBLE);
                } else {
                    scroll_top_imageview.setVisibility(View.GONE);
                }
            }
        });
        scroll_top_imageview.setOnClickListener(v -> {
            try {
                // Jumps only when the list has items. The counter is then zeroed by hand so it
                // matches the new top position and the button hides.
                if (homeRecyclerView.getAdapter() != null && homeRecyclerView.getAdapter().getItemCount() > 0) {
                    homeRecyclerView.scrollToPosition(0);
                    recycle_y = 0;
                    scroll_top_imageview.setVisibility(View.GONE);
                    BKApplication application = (BKApplication) getContext().getApplicationContext();
                    // Expanding the app bar brings its offset back to 0, which re-enables
                    // pull-to-refresh.
                    if (application.appBarLayout != null) {
                        application.appBarLayout.setExpanded(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override protected void getLoadView(LoadDataView loadView) {
        this.mLoadView = loadView;
        // The error view's retry switches back to the loading status and fetches again.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            getHomeList();
        });
    }

    /**
     * Order matters here: the DAO, adapter and size fields must exist before getCaceData reads the
     * cache into the adapter. The method also needs mLoadView to have been set by getLoadView
     * already.
     */
    @Override protected void initData() {
        cacheDataDao = app().getDaoSession().getCacheDataDao();
        mBKProgressDialog = new BKProgressDialog(getActivity());
        mBKProgressDialog.setShowBackground(false);
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        homeRecycleAdapter = new HomeRecommendRecycleAdapter(getActivity(), width, height);
        homeRecyclerView.setAdapter(homeRecycleAdapter);
        homeRecycleAdapter.setMyVIPInterface(this);
        // Starts in the success state so cached content is visible at once; getCaceData switches
        // to the loading state only when no usable cache exists.
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        getCaceData(true);
    }

    @Override protected void initPresenter() {
        mPresenter = new HomePresenter();
    }

    /**
     * Refetches only when at least loadingMinTime has passed since the last successful load.
     * Before any success mLoadingStartTime is 0, so the delay is negative and a fetch happens.
     */
    public void setData() {
        long delay = loadingMinTime - (System.currentTimeMillis() - mLoadingStartTime);
        if (delay <= 0) {
            if (mLoadView != null) {
                mLoadView.changeStatusView(ViewStatus.START);
                getHomeList();
            }
        }
    }

    // 获取缓存数据并设置数据
    public void getCaceData(boolean isGetData) {
        try {
            List<CacheData> list = cacheDataDao.queryBuilder()
                    .where(CacheDataDao.Properties.Type.eq("HOME_RECOMMEND"))
                    .list();
            if (list != null && list.size() >= 1) {
                Gson gson = new Gson();
                // Only the first row is read; mHandler keeps the table at one row by deleting
                // everything before each insert.
                HomeGoodsListProtocol data = gson.fromJson(list.get(0).getValue(), HomeGoodsListProtocol.class);
                homeRecycleAdapter.setData(data, true);
                if (isGetData) {
                    getHomeList();
                }
            } else {
                if (isGetData) {
                    mLoadView.setFirstLoad();
                    mLoadView.changeStatusView(ViewStatus.START);
                    getHomeList();
                }
            }
        } catch (Exception e) {
            if (isGetData) {
                mLoadView.setFirstLoad();
                mLoadView.changeStatusView(ViewStatus.START);
                getHomeList();
            }
            e.printStackTrace();
        }
    }

    /**
     * Hands the fetched list to mHandler, so the cache write runs later on the Handler's looper
     * thread rather than inside the presenter callback.
     */
    private void huacun(HomeGoodsListProtocol data) {
        if (mHandler != null) {
            Message message = new Message();
            message.obj = data;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Does nothing while the fragment is detached. The presenter is recreated here because
     * onDestroy nulls it.
     */
    private void getHomeList() {
        if (getActivity() != null) {
            if (mPresenter == null) {
                mPresenter = new HomePresenter();
            }
            mPresenter.getHomeGoodsListNew(new IHomeGoodsListView() {
                // On a server-side failure: error status, stop the refresh header, then show the
                // message.
                @Override public void getGoodsListFailure(String msg) {
                    if (mLoadView != null) {
                        mLoadView.changeStatusView(ViewStatus.FAILURE);
                    }
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    ToastUtils.showLong(getActivity(), msg);
                    isFirst = true;
                }

                @Override public void getGoodsListChannleSuccess(HomeGoodsChannleProtocol content) {
                }

                @Override public void onNetworkFailure(String msg) {
                    // A network failure shows the no-network view instead of the generic error
                    // view.
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    ToastUtils.showLong(getActivity(), msg);
                    isFirst = true;
                }

                @Override public void getGoodsListSuccess(HomeGoodsListProtocol content) {
                    // On success: show content, stop the refresh header, replace the adapter data,
                    // record the time for setData, then cache the result.
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    if (pullToRefreshView != null) {
                        pullToRefreshView.refreshToComplete();
                    }
                    homeRecycleAdapter.setData(content, true);
                    isFirst = false;
                    mLoadingStartTime = System.currentTimeMillis();
                    huacun(content);
                }

                @Override public void onLoginInvalid(String message) {
                }
            }, "0", "0");
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroyView", "onDestroyView2");
        // Removes the app bar listener added in setUserVisibleHint, because the app bar lives on
        // the application object and outlives this fragment.
        BKApplication application = BKApplication.getIns();
        if (application != null && application.appBarLayout != null) {
            application.appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "onDestroyView1");
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Serializes the list back to JSON. deleteAll clears every CacheData row of any type, and the
     * insert then adds one HOME_RECOMMEND row with a null key.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeGoodsListProtocol mydata = (HomeGoodsListProtocol) msg.obj;
            if (mydata != null) {
                String datajson = new Gson().toJson(mydata);
                cacheDataDao.deleteAll();
                cacheDataDao.insert(new CacheData(null, "HOME_RECOMMEND", datajson));
            }
        }
    };

    /**
     * Called by the adapter. It shows the progress dialog and creates the web-view presenter
     * lazily. Each checkLogin outcome dismisses the dialog and then shows a message or the login
     * prompt.
     */
    @Override public void toMyVIPPager() {
        if (mBKProgressDialog != null) {
            mBKProgressDialog.show();
        }
        if (webViewPresenter == null) {
            webViewPresenter = new WebViewPresenter();
        }
        if (mBKProgressDialog == null && getActivity() != null) {
        }
        // Builds the query string from the current session's app id, open id and access token,
        // plus a fixed android platform value.
        String params = "?cas-client-appId=" + BKApplication.getIns().getAppId() + "&cas-client-openId=" + BKApplication
                .getIns()
                .getOpenId() + "&cas-client-accessToken=" + BKApplication.getIns().getAccessToken()
                + "&cas-client-platForm=android";
        String url = "https://m.shop.example/profile/vip" + params;
        webViewPresenter.checkLogin(getActivity(), url, "", "", false, new IWebView() {
            @Override public void checkSuccess(String msg) {
                if (mBKProgressDialog != null) {
                    mBKProgressDialog.dismiss();
                }
            }

            @Override public void checkFailure(String msg) {
                if (mBKProgressDialog != null) {
                    mBKProgressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override public void onNetworkFailure(String message) {
                if (mBKProgressDialog != null) {
                    mBKProgressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }

            @Override public void onLoginInvalid(String message) {
                if (mBKProgressDialog != null) {
                    mBKProgressDialog.dismiss();
                }
                showLoginOther(message);
            }
        });
    }

    /**
     * Registers for app bar offsets whenever the page becomes visible. If the fragment has no
     * context yet, a posted task waits 100 ms and registers only if a context exists by then.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getContext() != null) {
            BKApplication application = (BKApplication) getContext().getApplicationContext();
            if (application.appBarLayout != null) {
                application.appBarLayout.addOnOffsetChangedListener(this);
            }
        } else if (isVisibleToUser && getContext() == null) {
            new Handler().post(new Runnable() {
                @Override public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (getContext() != null) {
                        BKApplication application = (BKApplication) getContext().getApplicationContext();
                        if (application.appBarLayout != null) {
                            application.appBarLayout.addOnOffsetChangedListener(HomeRecommendFragment.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts false, so pull-to-refresh stays blocked until the first offset callback arrives.
     */
    private boolean isPullToRefresh;

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any collapse, even partial, disables
        // pulling.
        if (verticalOffset == 0) {
            isPullToRefresh = true;
        } else {
            isPullToRefresh = false;
        }
    }
}
