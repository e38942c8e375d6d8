/*
 * Builds the home screen: it inflates the home layout inside a LoadDataView, wires shortcut and
 * grid taps to other activities, then asks HomeGoodsListPresenter for the home data. The presenter
 * answers through getGoodsListSuccess or getGoodsListFailure. On success the JSON is parsed into
 * HomeGoodsListProtocol and copied into list fields that BannerAdapter, GoodsStarAdapter and three
 * MyGridAdapter instances already hold by reference, each adapter is notified, and empty sections
 * are hidden. The banner advances every 3 seconds through scrollRunnable and mHandler. That loop
 * is restarted in onResume, when the fragment is shown again and after a touch ends, and removed
 * on pause, hide, touch down and view destruction. Star goods are grouped into pages of three in
 * fragmentDataList, and each page is shown by a GoodsStarFragment.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.GoodsColumnsActivity;
import cn.lantelio.R;
import cn.lantelio.RecoverGoodsActivity;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.presenter.HomeGoodsListPresenter;
import cn.lantelio.presenter.view.IHomeListView;
import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.protocol.HomeItemGoodsProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 首页主页面
 */
public class HomeContentFragment extends BaseFragment implements IHomeListView {
    /**
     * Wraps rootView and is what onCreateView returns; it switches between the START (loading),
     * SUCCESS and FAILURE views, and its error view triggers a reload.
     */
    private LoadDataView mLoadView;
    private View rootView;
    private ViewPager bannerPager, goodsStarPager;
    private LinearLayout bannerPointLayout, starPointLayout, goodsChinaLayout, worldWideLayout, zalnolixMarketLayout, uPhoneLayout;
    /**
     * Screen width in pixels, read in onActivityCreated before the grid adapters are attached;
     * MyGridAdapter derives each cover image size from it.
     */
    private int width;
    private List<HomeBannerProtocol> bannerList;
    /**
     * Each list is created once in onActivityCreated and passed to its adapter by reference, so
     * refreshes clear and refill it in place; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<HomeItemGoodsProtocol> starGoodsList, recommendList, newList, moreList;
    /**
     * Star goods grouped into pages of at most three, rebuilt by initStarGoods; GoodsStarAdapter
     * reads pages from here but takes its page count from starGoodsList, so the two must be
     * refilled together.
     */
    private List<ArrayList<HomeItemGoodsProtocol>> fragmentDataList;
    private BannerAdapter bannerAdapter;
    private GoodsStarAdapter goodsStarAdapter;
    private MyGridAdapter recommendAdapter, newAdapter, moreAdapter;
    private GridView recommendGridView, newGridView, moreGridView;
    /**
     * Created lazily by getHomeList and reused for later retries.
     */
    private HomeGoodsListPresenter mPresenter;
    private ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All views below are looked up on rootView, which is later wrapped by the LoadDataView
        // and not returned directly.
        rootView = inflater.inflate(R.layout.fragment_home_content, container, false);
        bannerPager = (ViewPager) rootView.findViewById(R.id.banner_viewpager);
        goodsStarPager = (ViewPager) rootView.findViewById(R.id.goods_star_viewpager);
        bannerPointLayout = (LinearLayout) rootView.findViewById(R.id.banner_viewpager_point);
        starPointLayout = (LinearLayout) rootView.findViewById(R.id.goods_start_viewpager_point);
        goodsChinaLayout = (LinearLayout) rootView.findViewById(R.id.goods_china_layout);
        worldWideLayout = (LinearLayout) rootView.findViewById(R.id.world_wide_layout);
        zalnolixMarketLayout = (LinearLayout) rootView.findViewById(R.id.zalnolix_market_layout);
        uPhoneLayout = (LinearLayout) rootView.findViewById(R.id.uphone_layout);
        moreGridView = (GridView) rootView.findViewById(R.id.more_goods_gridview);
        recommendGridView = (GridView) rootView.findViewById(R.id.recommend_gridview);
        newGridView = (GridView) rootView.findViewById(R.id.new_goods_gridview);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Keeps the banner dots in step with the page: dot i turns green and every other dot
        // white; this assumes bannerPointLayout has one child per banner page, as initBannerPoint
        // builds it.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                int childCount = bannerPointLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = bannerPointLayout.getChildAt(j);
                    if (j == i) {
                        v.setBackgroundResource(R.drawable.point_green_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.point_white_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Same dot handling for the star pager, with gray for inactive dots; there is one dot per
        // page of three items, not one per item.
        goodsStarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                int childCount = starPointLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = starPointLayout.getChildAt(j);
                    if (j == i) {
                        v.setBackgroundResource(R.drawable.point_green_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.point_gray_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mLoadView = new LoadDataView(getActivity(), rootView);
        // Returning the LoadDataView makes the loading and error overlay the fragment's root view,
        // while the fields above still point inside rootView.
        return mLoadView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDefaultDisplay().getWidth() gives the width in pixels; for example, on a 1080 px
        // screen a 3 column grid later gets 350 px images.
        WindowManager wm = getActivity().getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // The three category shortcuts open the same column screen and differ only in title and
        // categoryType ("1", "2", "3"); each checks getActivity() because a click can arrive after
        // detachment.
        goodsChinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), GoodsColumnsActivity.class);
                    intent.putExtra("title", "国内商品");
                    intent.putExtra("categoryType", "1");
                    startActivity(intent);
                }
            }
        });
        worldWideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), GoodsColumnsActivity.class);
                    intent.putExtra("title", "全球购");
                    intent.putExtra("categoryType", "2");
                    startActivity(intent);
                }
            }
        });
        zalnolixMarketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), GoodsColumnsActivity.class);
                    intent.putExtra("title", "有糖自营");
                    intent.putExtra("categoryType", "3");
                    startActivity(intent);
                }
            }
        });
        // Opens a fixed page in WebJSActivity, with a title and hasNoTitle set to false.
        uPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WebJSActivity.class);
                    intent.putExtra("postUrl", "http://m.shop.example/u7?platform=app");
                    intent.putExtra("title", "U7");
                    intent.putExtra("hasNoTitle", false);
                    startActivity(intent);
                }
            }
        });
        // The number passed to MyGridAdapter is used only to size cover images: 2 for the more
        // grid, 3 for the new and recommend grids.
        moreList = new ArrayList<>();
        moreAdapter = new MyGridAdapter(getActivity(), moreList, 2);
        moreGridView.setAdapter(moreAdapter);

        newList = new ArrayList<>();
        newAdapter = new MyGridAdapter(getActivity(), newList, 3);
        newGridView.setAdapter(newAdapter);

        bannerList = new ArrayList<>();
        bannerAdapter = new BannerAdapter(bannerList);
        bannerPager.setAdapter(bannerAdapter);

        recommendList = new ArrayList<>();
        recommendAdapter = new MyGridAdapter(getActivity(), recommendList, 3);
        recommendGridView.setAdapter(recommendAdapter);

        starGoodsList = new ArrayList<>();
        fragmentDataList = new ArrayList<>();
        // Uses the child fragment manager so the GoodsStarFragment pages belong to this fragment's
        // lifecycle.
        goodsStarAdapter = new GoodsStarAdapter(getChildFragmentManager(), starGoodsList);
        goodsStarPager.setAdapter(goodsStarAdapter);
        // The tapped item is read back from the adapter. Channel id "zc" routes to
        // CrowdFundingActivity, and any other value, including null or empty, routes to
        // CommodityParticularsActivity; both get goodsno, reserveStatus and title extras.
        moreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getActivity() != null) {
                    HomeItemGoodsProtocol protocol = (HomeItemGoodsProtocol) adapterView.getItemAtPosition(i);
                    if (protocol != null) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")) {
                            intent.setClass(getActivity(), CrowdFundingActivity.class);
                        } else {
                            intent.setClass(getActivity(), CommodityParticularsActivity.class);
                        }
                        intent.putExtra("goodsno", protocol.goodsNo);
                        intent.putExtra("reserveStatus", protocol.status);
                        intent.putExtra("title", protocol.goodsName);
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing as the more grid, applied to recommended items.
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getActivity() != null) {
                    HomeItemGoodsProtocol protocol = (HomeItemGoodsProtocol) adapterView.getItemAtPosition(i);
                    if (protocol != null) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")) {
                            intent.setClass(getActivity(), CrowdFundingActivity.class);
                        } else {
                            intent.setClass(getActivity(), CommodityParticularsActivity.class);
                        }
                        intent.putExtra("goodsno", protocol.goodsNo);
                        intent.putExtra("reserveStatus", protocol.status);
                        intent.putExtra("title", protocol.goodsName);
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing again, for new items.
        newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getActivity() != null) {
                    HomeItemGoodsProtocol protocol = (HomeItemGoodsProtocol) adapterView.getItemAtPosition(i);
                    if (protocol != null) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")) {
                            intent.setClass(getActivity(), CrowdFundingActivity.class);
                        } else {
                            intent.setClass(getActivity(), CommodityParticularsActivity.class);
                        }
                        intent.putExtra("goodsno", protocol.goodsNo);
                        intent.putExtra("reserveStatus", protocol.status);
                        intent.putExtra("title", protocol.goodsName);
                        startActivity(intent);
                    }
                }
            }
        });
        // Retry from the error view: show the loading state again, then re-request through the
        // same presenter.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadView.changeStatusView(ViewStatus.START);
                getHomeList();
            }
        });
        // Shows the loading state first so that the success or failure callback can replace it.
        mLoadView.changeStatusView(ViewStatus.START);
        getHomeList();
        // Posts an empty-string event under the title-bar tag so subscribers show the title bar;
        // onHiddenChanged repeats this whenever the fragment becomes visible again.
        EventBus.getDefault().post("", "cn.lantelio.show.titlebar");
    }

    /**
     * Does nothing while detached, because the presenter call needs the activity as context;
     * results come back via getGoodsListSuccess or getGoodsListFailure.
     */
    private void getHomeList() {
        if (getActivity() != null) {
            if (mPresenter == null) {
                mPresenter = new HomeGoodsListPresenter(this);
            }
            mPresenter.getGoodsList(getActivity());
        }
    }

    /**
     * Hiding or showing a fragment does not call onPause or onResume, so the banner loop must also
     * be stopped and restarted here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mHandler != null) {
                mHandler.removeCallbacks(scrollRunnable);
            }
        } else {
            EventBus.getDefault().post("", "cn.lantelio.show.titlebar");
            if (mHandler != null) {
                mHandler.postDelayed(scrollRunnable, 3000);
            }
        }
    }

    /**
     * Restarts the banner loop 3 s after resuming; onPause removes it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHandler != null) {
            mHandler.postDelayed(scrollRunnable, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // scrollRunnable reposts itself after every run, so removeCallbacks is the only thing that
        // stops the loop.
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Applies the position set by scrollRunnable on the main thread. Position 0 means the loop
     * wrapped from the last page, so the pager jumps there without animation instead of sliding
     * back across all pages; other steps animate. The message contents are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (position == 0) {
                bannerPager.setCurrentItem(position, false);
            } else {
                bannerPager.setCurrentItem(position, true);
            }
        }
    };

    /**
     * When banners exist, rebuilds the dots, records the page count, installs the touch listener
     * and a fresh scrollRunnable, schedules the first step after 3 s and returns to page 0; with
     * no banners the pager is hidden.
     */
    private void initBanner() {
        if (bannerList != null && bannerList.size() > 0) {
            initBannerPoint();
            viewPagerSize = bannerList.size();
            // Touch down or move sets isTouched and drops the pending step; up or cancel schedules
            // the next step 3 s later. Returning false lets the ViewPager still handle the swipe
            // itself.
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTouched = true;
                            mHandler.removeCallbacks(scrollRunnable);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mHandler.removeCallbacks(scrollRunnable);
                            isTouched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.postDelayed(scrollRunnable, 3000);
                            isTouched = false;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            // 每3秒自动翻到下一张轮播图，触摸时暂停
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // While not touched, moves to the next page and wraps at viewPagerSize; with 4
                    // banners the positions go 0, 1, 2, 3, 0. sendEmptyMessage hands the page
                    // change to mHandler.
                    if (isTouched != true) {
                        position = position + 1;
                        if (position > viewPagerSize - 1) {
                            position = 0;
                        }
                        mHandler.sendEmptyMessage(-1);
                    }
                    // Removing before reposting keeps at most one copy of this runnable queued,
                    // even if onResume or the touch listener has also posted it.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 3000);
                }
            };
            mHandler.postDelayed(scrollRunnable, 3000);
            // Resets position together with setCurrentItem(0) so the next automatic step goes to
            // page 1.
            position = 0;
            // Because getItemPosition returns POSITION_NONE, this notify rebuilds every page from
            // the refilled bannerList.
            bannerAdapter.notifyDataSetChanged();
            bannerPager.setCurrentItem(0);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
        // Keeps position in step with manual swipes, so the next automatic step continues from the
        // page the user left.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectPosition) {
                position = selectPosition;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * These fields are shared by scrollRunnable, mHandler and the touch listener, all on the main
     * thread. position is the current banner index, viewPagerSize is the banner count from the
     * last initBanner, and isTouched pauses advancing while a finger is down.
     */
    private Runnable scrollRunnable;
    private int position = 0;
    private int viewPagerSize = 0;
    private boolean isTouched;

    /**
     * 初始化明星单品
     */
    private void initStarGoods() {
        // The page count is the item count divided by three, rounded up. For example, 7 items give
        // 7 % 3 = 1, so 7 / 3 + 1 = 3 pages: items 0 to 2, 3 to 5, and 6. The bounds check keeps
        // the last page short instead of failing.
        if (starGoodsList != null && starGoodsList.size() > 0) {
            fragmentDataList.clear();
            int size = 0;
            if (starGoodsList.size() % 3 == 0) {
                size = starGoodsList.size() / 3;
            } else {
                size = starGoodsList.size() / 3 + 1;
            }
            for (int i = 0; i < size; i++) {
                ArrayList<HomeItemGoodsProtocol> list = new ArrayList<HomeItemGoodsProtocol>();
                for (int j = 0; j < 3; j++) {
                    int poistion = i * 3 + j;
                    if (poistion < starGoodsList.size()) {
                        list.add(starGoodsList.get(poistion));
                    }

                }
                fragmentDataList.add(list);
            }
            // Notifying after fragmentDataList is filled means getItem never asks for a page that
            // does not exist yet.
            goodsStarAdapter.notifyDataSetChanged();
            goodsStarPager.setCurrentItem(0);
            initGoodsStarPoint();

        } else {
            // With no star goods, the whole section is hidden, not just the pager.
            rootView.findViewById(R.id.goods_star_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Adds one 10 by 10 px dot per banner, with a 25 px right margin and 15 px top and bottom
     * margins, and marks the first dot green to match page 0. Removing old dots first stops them
     * from piling up on reload.
     */
    public void initBannerPoint() {
        bannerPointLayout.removeAllViews();
        if (bannerList != null && bannerList.size() > 0) {
            int size = bannerList.size();
            for (int i = 0; i < size; i++) {
                View v = new View(getActivity());
                v.setBackgroundResource(R.drawable.point_white_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.rightMargin = 25;
                params.topMargin = 15;
                params.bottomMargin = 15;
                bannerPointLayout.addView(v, params);
            }
            bannerPointLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
        }
    }

    /**
     * Builds one dot per star page using the same round-up count as initStarGoods, so 7 items give
     * 3 dots; the first dot starts green.
     */
    public void initGoodsStarPoint() {
        starPointLayout.removeAllViews();
        if (starGoodsList != null && starGoodsList.size() > 0) {
            int size = 0;
            if (starGoodsList.size() % 3 == 0) {
                size = starGoodsList.size() / 3;
            } else {
                size = starGoodsList.size() / 3 + 1;
            }
            for (int i = 0; i < size; i++) {
                View v = new View(getActivity());
                v.setBackgroundResource(R.drawable.point_gray_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.rightMargin = 25;
                starPointLayout.addView(v, params);
            }
            starPointLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
        }
    }

    /**
     * Shows SUCCESS before parsing. A JsonSyntaxException leaves protocol null, which goes to the
     * failure path, so the overlay ends up showing FAILURE with a toast. Each non-empty section
     * refills its list and notifies its adapter. An empty star, recommend, new or more section has
     * its layout hidden, while an empty banner list leaves the banner untouched.
     */
    @Override
    public void getGoodsListSuccess(String content) {
        if (getActivity() != null) {
            if (mLoadView != null) {
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }
            HomeGoodsListProtocol protocol = null;
            try {
                protocol = GsonUtils.GSON.fromJson(content, HomeGoodsListProtocol.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (protocol != null) {
                // Stops the pending step of the old runnable before initBanner installs a new one,
                // so two loops do not run at once.
                mHandler.removeCallbacks(scrollRunnable);
                if (protocol.bannerList != null && protocol.bannerList.size() > 0) {
                    // 去掉没有图片的轮播项
                    for (int i = 0; i < protocol.bannerList.size(); i++) {
                        HomeBannerProtocol itemProtocol = protocol.bannerList.get(i);
                        if (TextUtils.isEmpty(itemProtocol.mobileBannerImg)) {
                            protocol.bannerList.remove(i);
                            i--;
                        }
                    }
                    bannerList.clear();
                    bannerList.addAll(protocol.bannerList);
                    initBanner();
                }
                if (protocol.startList != null && protocol.startList.size() > 0) {
                    starGoodsList.clear();
                    starGoodsList.addAll(protocol.startList);
                    initStarGoods();
                } else {
                    rootView.findViewById(R.id.goods_star_layout).setVisibility(View.GONE);
                }
                if (protocol.recommendList != null && protocol.recommendList.size() > 0) {
                    recommendList.clear();
                    recommendList.addAll(protocol.recommendList);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    rootView.findViewById(R.id.recommend_goods_layout).setVisibility(View.GONE);
                }
                if (protocol.newList != null && protocol.newList.size() > 0) {
                    newList.clear();
                    newList.addAll(protocol.newList);
                    newAdapter.notifyDataSetChanged();
                } else {
                    rootView.findViewById(R.id.new_goods_layout).setVisibility(View.GONE);
                }
                if (protocol.moreList != null && protocol.moreList.size() > 0) {
                    moreList.clear();
                    moreList.addAll(protocol.moreList);
                    moreAdapter.notifyDataSetChanged();
                } else {
                    rootView.findViewById(R.id.more_goods_layout).setVisibility(View.GONE);
                }
            } else {
                getGoodsListFailure("数据解析出错!");
            }
        }
        // Runs whether or not the fragment is attached; focusing the ScrollView and scrolling to
        // 0,0 brings the page back to the top after the grids have been filled.
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        mScrollView.scrollTo(0, 0);
    }

    /**
     * Switches the overlay to FAILURE, whose error listener retries, and shows the message as a
     * long toast; nothing happens once detached.
     */
    @Override
    public void getGoodsListFailure(String msg) {
        if (getActivity() != null) {
            if (mLoadView != null) {
                mLoadView.changeStatusView(ViewStatus.FAILURE);
            }
            ToastUtils.showLongToast(getActivity(), msg);
        }
    }

    /**
     * Stops the banner loop and empties the adapter's list so its pages are dropped;
     * onActivityCreated creates new lists and adapters when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
        bannerList.clear();
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one page per entry of the list it receives, which is the fragment's bannerList,
     * refilled in place.
     */
    class BannerAdapter extends PagerAdapter {
        private List<HomeBannerProtocol> bannerList;

        public BannerAdapter(List<HomeBannerProtocol> bannerList) {
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            return bannerList != null ? bannerList.size() : 0;
        }


        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Shows the default banner while loading, for an empty address and on failure; RGB_565
         * uses two bytes per pixel instead of the four of ARGB_8888.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_default_banner)
                .showImageForEmptyUri(R.mipmap.icon_default_banner)
                .showImageOnFail(R.mipmap.icon_default_banner).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The image is as wide as the screen and half as tall, a 2:1 ratio; for example, 1080
            // px wide gives 540 px high.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_banner_img,null);
            ImageView mView = (ImageView) view.findViewById(R.id.bannner_imgview);
            final HomeBannerProtocol homeBannerProtocol = bannerList.get(position);
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.height = layoutParams.width / 2;
            mView.setLayoutParams(layoutParams);
            if (homeBannerProtocol != null) {
                String url = homeBannerProtocol.mobileBannerImg;
                ImageLoader.getInstance().displayImage(url, mView, options);
                // mobileBannerUrl is parsed as a JSON object into MobileBanner, and its type, code
                // and name are copied onto the banner for the click handler. A parse failure
                // leaves those fields as they were.
                if (!TextUtils.isEmpty(homeBannerProtocol.mobileBannerUrl)) {
                    MobileBanner mobileBanner = null;
                    try {
                        mobileBanner = GsonUtils.GSON.fromJson(homeBannerProtocol.mobileBannerUrl, MobileBanner.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (mobileBanner != null) {
                        homeBannerProtocol.type = mobileBanner.type;
                        homeBannerProtocol.code = mobileBanner.code;
                        homeBannerProtocol.name = mobileBanner.name;
                    }
                }
            }
            container.addView(view);
            // Routes by type: "2" opens product details with code as goodsno, "1" opens
            // RecoverGoodsActivity with code as id, "3" opens crowdfunding, and "4" opens the web
            // view with code as the page address. Any other or empty type does nothing.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(homeBannerProtocol.type) && getActivity() != null) {
                        if (homeBannerProtocol.type.equals("2")) {
                            Intent intent = new Intent(getActivity(),
                                    CommodityParticularsActivity.class);
                            intent.putExtra("title", homeBannerProtocol.name);
                            intent.putExtra("reserveStatus", homeBannerProtocol.goodsStatus);
                            intent.putExtra("goodsno", homeBannerProtocol.code);
                            startActivity(intent);
                        } else if (homeBannerProtocol.type.equals("1")) {
                            Intent intent = new Intent(getActivity(),
                                    RecoverGoodsActivity.class);
                            intent.putExtra("title", homeBannerProtocol.name);
                            intent.putExtra("id", homeBannerProtocol.code);
                            startActivity(intent);
                        } else if (homeBannerProtocol.type.equals("3")) {  //众筹商品
                            Intent intent = new Intent(getActivity(), CrowdFundingActivity.class);
                            intent.putExtra("title", homeBannerProtocol.name);
                            intent.putExtra("reserveStatus", homeBannerProtocol.goodsStatus);
                            intent.putExtra("goodsno", homeBannerProtocol.code);
                            startActivity(intent);
                        } else if (homeBannerProtocol.type.equals("4")) {  //网页专辑
                            Intent intent = new Intent(getActivity(), WebJSActivity.class);
                            intent.putExtra("postUrl", homeBannerProtocol.code);
                            intent.putExtra("title", homeBannerProtocol.name);
                            intent.putExtra("hasNoTitle", false);
                            startActivity(intent);
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so refills and the
            // clear in onDestroyView take effect.
            return POSITION_NONE;
        }
    }

    /**
     * Gson target for the JSON held in a banner's mobileBannerUrl.
     */
    class MobileBanner {
        public String type;
        public String code;
        public String name;
        public int reserverStatus;
    }

    /**
     * Each page is a GoodsStarFragment built from one group of up to three items in
     * fragmentDataList.
     */
    class GoodsStarAdapter extends FragmentStatePagerAdapter {
        private List<HomeItemGoodsProtocol> list;

        public GoodsStarAdapter(FragmentManager fm, List<HomeItemGoodsProtocol> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            // The index stays in range because getCount uses the same round-up formula over
            // starGoodsList that initStarGoods used to build fragmentDataList.
            return GoodsStarFragment.newInstance(fragmentDataList.get(i));
        }

        @Override
        public int getCount() {
            // 明星单品 list的长度除以3，不够的加一个页面
            return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
        }

        /**
         * 数据刷新
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate its fragments on notify,
            // so new page groupings show up.
            return POSITION_NONE;
        }
    }

    /**
     * gridView
     */
    class MyGridAdapter extends BaseAdapter {
        /**
         * The list is the fragment's list, shared by reference, and column is used only to size
         * cover images.
         */
        private LayoutInflater inflater;
        private int column;
        private List<HomeItemGoodsProtocol> list;
        /**
         * Uses the same placeholder for loading, an empty address and failure, with a disk cache
         * and RGB_565 bitmaps.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_collection_image)
                .showImageOnFail(R.mipmap.default_collection_image)
                .showImageOnLoading(R.mipmap.default_collection_image)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public MyGridAdapter(Context context, List<HomeItemGoodsProtocol> list,
                      int gridViewColumns) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.column = gridViewColumns;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_home_goods, null);
                holder.sourceImg = (ImageView) convertView.findViewById(R.id.goods_source_img);
                holder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.goods_name_textview);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.goods_member_price_textview);
                ViewGroup.LayoutParams layoutParams = holder.goodsImg.getLayoutParams();
                // The image side is screen width / column - 10, kept square; for example, 1080 / 3
                // - 10 = 350 and 1080 / 2 - 10 = 530. It is set only when a row view is first
                // inflated, and recycled rows keep that size.
                layoutParams.width = (width / column) - 10;
                layoutParams.height = layoutParams.width;
                holder.goodsImg.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Hidden on every bind because a recycled row may still show the previous item's
            // badge; only the four iconImg values below show one again.
            holder.sourceImg.setVisibility(View.INVISIBLE);
            HomeItemGoodsProtocol protocol = (HomeItemGoodsProtocol) getItem(position);
            if (protocol != null) {
                ImageLoader.getInstance().displayImage(protocol.goodsCoverImg, holder.goodsImg, options);
                // The "" + concatenation shows the text "null" when goodsName is null, instead of
                // throwing an exception.
                holder.nameTextView.setText("" + protocol.goodsName);
                // The whole formatted price, yuan sign included, gets the colour span; setText("")
                // clears the recycled text first, because append adds to whatever is already
                // there.
                SpannableString spanString = new SpannableString("￥" + PriceUtil.parsePrice(protocol.plantformPrice));
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textcolor5));
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceTextView.setText("");
                holder.priceTextView.append("会员价: ");
                holder.priceTextView.append(spanString);
                if (!TextUtils.isEmpty(protocol.iconImg)) {
                    if (protocol.iconImg.equals("zalnolix")) {
                        holder.sourceImg.setVisibility(View.VISIBLE);
                        holder.sourceImg.setImageResource(R.mipmap.ic_zalnolix);
                    } else if (protocol.iconImg.equals("qqg")) {
                        holder.sourceImg.setVisibility(View.VISIBLE);
                        holder.sourceImg.setImageResource(R.mipmap.ic_goods_world_wide);
                    } else if (protocol.iconImg.equals("yhd")) {
                        holder.sourceImg.setVisibility(View.VISIBLE);
                        holder.sourceImg.setImageResource(R.mipmap.ic_one_shop);
                    } else if (protocol.iconImg.equals("jd")) {
                        holder.sourceImg.setVisibility(View.VISIBLE);
                        holder.sourceImg.setImageResource(R.mipmap.ic_jingdong);
                    }
                }

            }
            return convertView;
        }

    }

    /**
     * Caches one row's view lookups; it is stored as the row's tag and reused when getView
     * receives that view back.
     */
    static class Holder {
        ImageView sourceImg;
        ImageView goodsImg;
        TextView nameTextView, priceTextView;
    }

}
