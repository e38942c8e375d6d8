/*
 * Runs the home screen: a TabLayout bound to a ViewPager whose pages are built from a tab list,
 * plus a sort bar and header shortcuts for search, camera scanning, messages and customer chat.
 * initData attaches the adapter and calls getCaceData, which shows a tab list cached in
 * SharedPreferences under "homeTab" and then asks HomePresenter for a fresh one. Each successful
 * list goes through updateData, which rebuilds the child fragments by tab type and re-attaches the
 * custom tab views. The sort bar acts only on tabs past index 2, sending order_key and order to
 * the GoodsClassifyFragmnet there and disabling its buttons until a
 * "cn.lantelio.classfiy.changeCheck" event enables them again.
 */
package cn.lantelio.module.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.camera.CaptureActivity;
import cn.lantelio.module.classify.GoodsClassifyFragmnet;
import cn.lantelio.module.classify.activity.SearchGoodsActivity;
import cn.lantelio.module.home.adapter.TabAdapter;
import cn.lantelio.module.home.presenter.HomePresenter;
import cn.lantelio.module.home.presenter.view.ITopCategoryView;
import cn.lantelio.module.home.protocol.HomeTabProtocol;
import cn.lantelio.module.mine.MessageActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.utils.XiaonengUtil;
import cn.lantelio.view.LoadDataView;
import cn.xiaoneng.coreapi.ChatParamsBody;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页界面
 */
public class HomeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Handed to the application object in initView and expanded on every tab selection.
     */
    @BindView(R.id.abl_home_fragment)
    AppBarLayout mAblHomeFragment;
    @BindView(R.id.vp_news_table)
    /** 首页Tab按钮View */
            TabLayout vp_news_table;
    @BindView(R.id.vp_news_items)
    /** 首页 ViewPage */
            ViewPager vp_news_items;
    @BindView(R.id.bk_logo_image)
    /** logo图标 */
            ImageView bk_logo_image;

    /**
     * Opens the message screen, or the login screen when no user is logged in.
     */
    @BindView(R.id.top_right_frameLayout)
    FrameLayout top_right_frameLayout;

    /**
     * Shown by updateMessage only while the unread count is above zero.
     */
    @BindView(R.id.top_right_ts_imageView)
    /** 消息提示 */
            ImageView top_right_ts_imageView;
    /** 首页Tab标题集合 */
    private ArrayList<HomeTabProtocol.HomeClassifyTab> tabTiltemList = new ArrayList<>();

    /** 首页 Fragment 集合 */
    private ArrayList<Fragment> mFragmnetList = new ArrayList<Fragment>();
    /**
     * The four sort buttons (all, sales, new, price) go through onClick to CheckOnClick;
     * closeChangeCheck disables them and iSChangeCheck enables them again.
     */
    @BindView(R.id.all_layout)
    /** 排列TABview */
            LinearLayout all_layout;
    @BindView(R.id.all_textview)
    TextView all_textview;
    @BindView(R.id.xl_layout)
    LinearLayout xl_layout;
    @BindView(R.id.xl_textview)
    TextView xl_textview;
    @BindView(R.id.new_layout)
    LinearLayout new_layout;
    @BindView(R.id.new_textview)
    TextView new_textview;
    @BindView(R.id.price_layout)
    LinearLayout price_layout;
    /**
     * Set to ic_sort_desc after a click that makes order "asc", to ic_sort_asc after one that
     * makes it "desc", and back to ic_sort_nomal when another sort button or a sortable tab is
     * chosen.
     */
    @BindView(R.id.price_sort_img)
    ImageView price_sort_img;
    @BindView(R.id.price_textview)
    TextView price_textview;
    @BindView(R.id.kefu_button)
    /** 客服按钮 */
            ImageButton kefu_button;
    @BindView(R.id.news_items_container)
    LinearLayout news_items_container;
    @BindView(R.id.lin_view)
    View lin_view;
    @BindView(R.id.edit_layout)
    ViewGroup edit_layout;
    /**
     * Visible only while a tab past index 2 is selected; updateData hides it after each rebuild.
     */
    @BindView(R.id.flLin)
    /** 首页Itemlist上面的排列sortview */
            LinearLayout flLin;

    /**
     * Supplied by getLoadView; initData and the fetch callbacks dereference it, so getLoadView
     * must have run before initData.
     */
    private LoadDataView mLoadView;
    /**
     * Placeholders for unselected tab icons, in the same order as the twelve names tested in
     * initIcon; initIcon uses indexes 1 to 11 and changeTabNormal uses index 0 for "推荐".
     */
    private int[] imageIocns = new int[]{
            R.mipmap.icon_tjo,
            R.mipmap.icon_gn,
            R.mipmap.icon_kjt,
            R.mipmap.icon_pzsh,
            R.mipmap.icon_mzgh,
            R.mipmap.icon_jydq,
            R.mipmap.icon_spbj,
            R.mipmap.icon_mywj,
            R.mipmap.icon_bjys,
            R.mipmap.icon_sjsm,
            R.mipmap.icon_dnbg,
            R.mipmap.icon_fsxb
    };

    /**
     * Placeholders for selected tab icons in the same order; initIconSelected uses all twelve and
     * initIcon uses index 0 for the "推荐" tab.
     */
    private int[] imageIocnsZ = new int[]{
            R.mipmap.icon_tjo_z,
            R.mipmap.icon_gn_z,
            R.mipmap.icon_kjt_z,
            R.mipmap.icon_pzsh_z,
            R.mipmap.icon_mzgh_z,
            R.mipmap.icon_jydq_z,
            R.mipmap.icon_spbj_z,
            R.mipmap.icon_mywj_z,
            R.mipmap.icon_bjys_z,
            R.mipmap.icon_sjsm_z,
            R.mipmap.icon_dnbg_z,
            R.mipmap.icon_fsxb_z
    };


    /**
     * Sort type of the last accepted click: 0 all, 1 sales, 2 new, 3 or 4 for price clicks.
     * CheckOnClick ignores a click whose type equals it.
     */
    private int checkItem = 0;
    public static boolean isType = true;
    /**
     * Type the price button sends next. A type-3 click that sets "asc" makes it 4 and a type-4
     * click that sets "desc" makes it 3, so repeated price clicks alternate: 3 gives asc, then 4
     * gives desc, then 3 gives asc.
     */
    private int pricTye = 3;
    private String type = "5";
    private String code = "";
    /**
     * Sort field sent to the classify fragment: "" for all, "saledCount", "newGoods" or "price".
     */
    private String order_key = "";
    /**
     * Price direction: "", "asc" or "desc"; only the price cases of CheckOnClick and selecting a
     * tab past index 2 change it.
     */
    private String order = "";
    /**
     * Index of the previously selected tab; onTabSelected compares against it to skip restyling,
     * and updateData restores it as the pager's current item after a refresh.
     */
    private int postion = 0;
    /**
     * TabPostion is the tab selected most recently; CheckOnClick uses it to find the fragment to
     * re-sort.
     */
    private int TabPostion = 0, newPostion;
    private String categoryType = "1";

    /**
     * Created by initPresenter, recreated by getGoodsClassifyTable if null, destroyed and cleared
     * in onDestroy.
     */
    private HomePresenter homePresenter;
    private TabAdapter tabAdapter;
    /**
     * Last applied response; the icon loaders read icon1 and icon2 from its list at the same index
     * as tabTiltemList, which updateData fills from that same list.
     */
    HomeTabProtocol homeTabProtocol;

    @Override
    protected int layoutId() {
        // The small layout is used when BKConstant.isSystemBarTint is set; both layouts need every
        // view bound above, since ButterKnife fails on a missing required binding.
        return BKConstant.isSystemBarTint ? R.layout.fragment_home_small : R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; without it updateMessage and iSChangeCheck receive
        // no events.
        EventBus.getDefault().register(this);
        // Publishes the app bar on the application object's appBarLayout field. The bound views
        // used below must already be bound when initView runs.
        BKApplication application = (BKApplication) getContext().getApplicationContext();
        application.appBarLayout = mAblHomeFragment;
        all_layout.setOnClickListener(this);
        xl_layout.setOnClickListener(this);
        new_layout.setOnClickListener(this);
        price_layout.setOnClickListener(this);
        edit_layout.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
            startActivity(intent);
        });
        bk_logo_image.setOnClickListener(v -> {

            // With the camera permission already held the scanner opens at once; otherwise the
            // result comes back through onRequestPermissionsResult to onPermissionsGranted or
            // onPermissionsDenied.
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                startActivity(new Intent(getActivity(), CaptureActivity.class));
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.permission_hint), CAMERA_PERMISSIONS, Manifest.permission.CAMERA);
            }

        });
        top_right_frameLayout.setOnClickListener(v -> {
            // getActivity() returns null once the fragment is detached, so nothing is started
            // then.
            if (getActivity() != null) {

                if (!BKApplication.getIns().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
            }
        });
        vp_news_table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Expands a collapsed app bar so the new tab's page starts with the header
                // visible.
                mAblHomeFragment.setExpanded(true);

                TabPostion = tab.getPosition();
                // Restyles only when the index differs from the previous one; the previous tab's
                // styling is reset by onTabUnselected.
                if (postion != TabPostion) {

                    changeTabSelect(tab, TabPostion);
                }
                postion = TabPostion;
                // Tabs past index 2 are the sortable ones, so the sort bar shows only for them.
                if (TabPostion > 2) {


                    // The sort bar resets to "all", and order and pricTye reset with it. order_key
                    // keeps the last sort, so a tab that was sorted reloads unsorted.
                    checkItem = 0;
                    order = "";
                    pricTye = 3;
                    all_textview.setTextColor(getResources().getColor(R.color.text));
                    xl_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                    new_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                    price_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                    price_sort_img.setImageResource(R.mipmap.ic_sort_nomal);
                    flLin.setVisibility(View.VISIBLE);

                    // The cast assumes updateData built this index as a GoodsClassifyFragmnet,
                    // meaning its type was not 0, 1 or 2; it receives the kept order_key with the
                    // cleared order.
                    if (mFragmnetList.get(TabPostion) != null) {
                        ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setOrder(order_key, order);
                    }
                } else {
                    flLin.setVisibility(View.GONE);
                    // Tab 0 gets no call here; tabs 1 and 2 are cast to HomeChannelTypeFragment,
                    // which assumes their types were 1 or 2, and have setData called.
                    if (TabPostion > 0 && mFragmnetList.get(TabPostion) != null) {
                        ((HomeChannelTypeFragment) mFragmnetList.get(TabPostion)).setData();
                    }
                }
                Runtime.getRuntime().gc();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab's title to grey and its icon to the unselected image.
                changeTabNormal(tab, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        kefu_button.setOnClickListener(v -> {

            // An empty ChatParamsBody is passed, so no chat parameters are set from this screen.
            ChatParamsBody chatparams = new ChatParamsBody();

            XiaonengUtil.startChat(getContext(), chatparams);
        });

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

        this.mLoadView = mLoadView;
    }

    @Override
    protected void initData() {

        // A retry from the error view shows the loading state again and fetches from the network,
        // skipping the cache.
        mLoadView.setErrorListner(v -> {

            mLoadView.changeStatusView(ViewStatus.START);
            getGoodsClassifyTable();
        });
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // recreated on every swipe.
        vp_news_items.setOffscreenPageLimit(2);
        // The adapter gets the two lists that updateData later clears and refills before calling
        // notifyDataSetChanged.
        tabAdapter = new TabAdapter(getChildFragmentManager(), mFragmnetList, tabTiltemList);
        vp_news_items.setAdapter(tabAdapter);
        // Makes the TabLayout build one tab per adapter page; setupTabIcons later puts custom
        // views on those tabs.
        vp_news_table.setupWithViewPager(vp_news_items);
        // Runs after the adapter is attached, because updateData calls notifyDataSetChanged on it
        // and setupTabIcons reads its tabs.
        getCaceData();
    }

    /** 获取首页Tabitem 数据 */
    public void getGoodsClassifyTable() {
        // Tabs already shown (e.g. from the cache) stay visible while the refresh runs.
        if (tabTiltemList.isEmpty()) {
            mLoadView.changeStatusView(ViewStatus.START);
        }
        // Creates a presenter if onDestroy has already released it or initPresenter has not run.
        if (homePresenter == null) {
            homePresenter = new HomePresenter();
        }
        homePresenter.getTopCategory(new ITopCategoryView() {
            @Override
            public void onLoadCategorySuccess(HomeTabProtocol homeTabProtocol) {

                // Every success rebuilds the tabs and overwrites the cache under "homeTab", the
                // key getCaceData reads on the next start.
                updateData(homeTabProtocol);
                SPUtils.put(getContext(), "homeTab", new Gson().toJson(homeTabProtocol));
            }

            @Override
            public void onLoadCategoryFailure(String msg) {

                // The failure view appears only when no tabs are on screen; the toast shows the
                // message in either case.
                if (tabTiltemList.isEmpty()) {
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                }
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onLoginInvalid(String message) {
                // A login problem still switches to the content state, with whatever tabs are
                // present.
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void onNetworkFailure(String message) {
                // No toast here, unlike onLoadCategoryFailure; the no-network view appears only
                // when no tabs are shown.
                if (tabTiltemList.isEmpty()) {
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {

        homePresenter = new HomePresenter();
    }

    /**
     * Copies data.list into tabTiltemList and switches the load view to content even for an empty
     * list. Only a non-empty list rebuilds one fragment per tab, reselects the previous tab index
     * and attaches custom tab views; with an empty list the fragment list is not rebuilt.
     */
    public void updateData(HomeTabProtocol data) {


        this.homeTabProtocol = data;
        tabTiltemList.clear();
        tabTiltemList.addAll(data.list);
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        if (tabTiltemList.size() != 0) {

            mFragmnetList.clear();
            for (int i = 0; i < tabTiltemList.size(); i++) {

                // Type 0 builds a recommend page with no arguments, types 1 and 2 a channel page,
                // any other type a classify page. Example: types [0, 1, 2, 5] give recommend,
                // channel, channel, classify, and only index 3 shows the sort bar.
                if (tabTiltemList.get(i).type == 0) {

                    HomeRecommendFragment mfragmnet = new HomeRecommendFragment();
                    mFragmnetList.add(mfragmnet);
                } else if (tabTiltemList.get(i).type == 1 || tabTiltemList.get(i).type == 2) {

                    HomeChannelTypeFragment homeRecommendFragmnetNew = new HomeChannelTypeFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("id", tabTiltemList.get(i).id);
                    bundle.putInt("type", tabTiltemList.get(i).type);
                    homeRecommendFragmnetNew.setArguments(bundle);

                    mFragmnetList.add(homeRecommendFragmnetNew);
                    new WeakReference<>(homeRecommendFragmnetNew);

                } else {

                    GoodsClassifyFragmnet mfragmnetr = new GoodsClassifyFragmnet();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tabTiltemList.get(i).id);
                    bundle.putString("categoryType", "");
                    bundle.putInt("isHome", -100);
                    mfragmnetr.setArguments(bundle);
                    mFragmnetList.add(mfragmnetr);

                    new WeakReference<>(mfragmnetr);
                }

            }
            // A rebuild resets the sort button choice, while order_key and order keep their
            // values.
            checkItem = 0;
            // Must come before setCurrentItem (the pager checks its adapter's count) and before
            // setupTabIcons. A TabLayout bound with setupWithViewPager repopulates its tabs on
            // adapter changes, which would drop custom views set earlier.
            tabAdapter.notifyDataSetChanged();
            // Returns to the tab index selected before the refresh; ViewPager clamps it to the
            // last page when the new list is shorter.
            vp_news_items.setCurrentItem(postion);
            flLin.setVisibility(View.GONE);
            setupTabIcons(data);
        }

    }

    /**
     * changeTabSelect and changeTabNormal read these views back with getCustomView, so they rely
     * on this step having run for every tab.
     */
    private void setupTabIcons(HomeTabProtocol data) {

        for (int i = 0; i < mFragmnetList.size(); i++) {

            vp_news_table.getTabAt(i).setCustomView(getTabView(data, i));
        }
    }

    /**
     * Builds one tab view: the title in green when the index is the pager's current item and grey
     * otherwise, and the icon from initIcon, which gives the unselected image to every tab except
     * "推荐".
     */
    public View getTabView(HomeTabProtocol data, int mposition) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_icon, null);
        TextView txt_title = (TextView) view.findViewById(R.id.iconTv);
        ImageView img_title = (ImageView) view.findViewById(R.id.iconImage);

        txt_title.setText(tabTiltemList.get(mposition).name);
        // The pager's current position starts green because it is the tab selected after setup.
        if (mposition == vp_news_items.getCurrentItem()) {

            txt_title.setTextColor(getResources().getColor(R.color.bk_green));
        } else {

            txt_title.setTextColor(getResources().getColor(R.color.textcolor_888888));
        }
        initIcon(img_title, mposition);
        return view;
    }

    /**
     * Styles a tab as selected: green title and, through initIconSelected, its icon2 image.
     */
    private void changeTabSelect(TabLayout.Tab tab, int position) {

        View view = tab.getCustomView();
        ImageView img_title = (ImageView) view.findViewById(R.id.iconImage);
        TextView txt_title = (TextView) view.findViewById(R.id.iconTv);
        txt_title.setTextColor(getResources().getColor(R.color.bk_green));
        initIconSelected(img_title, position);
    }

    /**
     * Styles a tab as unselected: grey title and its icon1 image. The unconditional load is
     * followed by a second into the same ImageView, and Glide cancels the earlier request for that
     * view, so the second load decides the image and placeholder.
     */
    private void changeTabNormal(TabLayout.Tab tab, int position) {

        View view = tab.getCustomView();
        TextView txt_title = (TextView) view.findViewById(R.id.iconTv);
        ImageView img_title = (ImageView) view.findViewById(R.id.iconImage);
        txt_title.setTextColor(getResources().getColor(R.color.textcolor_888888));

        Glide.with(getContext()).load(homeTabProtocol.list.get(position).icon1).centerCrop().into(img_title);
        // "推荐" is handled here because initIcon would give it icon2 and the selected placeholder.
        if (!tabTiltemList.get(position).name.isEmpty() && tabTiltemList.get(position).name.equals("推荐")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(position).icon1).centerCrop().placeholder(imageIocns[0]).into(img_title);
        } else {

            initIcon(img_title, position);
        }
    }

    /**
     * Loads icon1 with the imageIocns placeholder chosen by matching the tab name against twelve
     * fixed names in array order; the placeholder shows while the image loads. "推荐" instead gets
     * icon2 with imageIocnsZ[0], and an unmatched name gets icon1 with no placeholder. Example:
     * "跨境淘" matches the third test and uses imageIocns[2].
     */
    private void initIcon(ImageView img_title, int mposition) {


        if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("推荐")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[0]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("国内商品")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[1]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("跨境淘")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[2]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("品质生活")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[3]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("美妆个护")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[4]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("家用电器")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[5]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("食品保健")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[6]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("母婴玩具")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[7]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("保健养生")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[8]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("手机数码")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[9]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("电脑办公")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[10]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("服饰箱包")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().placeholder(imageIocns[11]).into(img_title);
        } else {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon1).centerCrop().into(img_title);
        }
    }

    /**
     * Same name matching as initIcon, but every branch loads icon2 with the matching imageIocnsZ
     * placeholder; an unmatched name loads icon2 with none.
     */
    private void initIconSelected(ImageView img_title, int mposition) {

        if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("推荐")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[0]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("国内商品")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[1]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("跨境淘")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[2]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("品质生活")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[3]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("美妆个护")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[4]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("家用电器")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[5]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("食品保健")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[6]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("母婴玩具")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[7]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("保健养生")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[8]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("手机数码")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[9]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("电脑办公")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[10]).into(img_title);
        } else if (!tabTiltemList.get(mposition).name.isEmpty() && tabTiltemList.get(mposition).name.equals("服饰箱包")) {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().placeholder(imageIocnsZ[11]).into(img_title);
        } else {

            Glide.with(getContext()).load(homeTabProtocol.list.get(mposition).icon2).centerCrop().into(img_title);
        }
    }

    /**
     * Returns true only when a cached list was parsed and applied without an exception. Cached
     * tabs are shown at once and refreshed from the network; an empty cache or any exception, such
     * as malformed JSON, falls back to a plain network fetch.
     */
    public boolean getCaceData() {

        boolean isCace = false;
        try {
            // The key and JSON format are the ones getGoodsClassifyTable writes with Gson after a
            // successful fetch.
            String data = (String) SPUtils.get(getContext(), "homeTab", "");
            Log.d("home", data);
            if (TextUtils.isEmpty(data)) {

                getGoodsClassifyTable();
            } else {

                Gson gson = new Gson();
                HomeTabProtocol homeTabProtocol = gson.fromJson(data, HomeTabProtocol.class);
                updateData(homeTabProtocol);
                // The refresh leaves the cached tabs visible; the load view only changes when no tabs are shown.
                getGoodsClassifyTable();
                isCace = true;
            }
        } catch (Exception e) {
            getGoodsClassifyTable();
            e.printStackTrace();
        }

        return isCace;
    }

    /**
     * Request code for the camera prompt; onPermissionsDenied checks it.
     */
    private static final int CAMERA_PERMISSIONS = 0x01;

    /**
     * Ignores requestCode and checks the camera permission again, opening the scanner only if it
     * is now held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            startActivity(new Intent(getActivity(), CaptureActivity.class));
        } else {
            ToastUtils.showLong(getContext(), R.string.permission_hint_content);
        }

    }

    /**
     * Other request codes produce no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_PERMISSIONS) {
            ToastUtils.showLong(getContext(), R.string.permission_hint_content);
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Receives unread counts posted under this tag, on the main thread; zero or a negative count
     * hides the dot.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.message.UnreadMsgCount")
    public void updateMessage(int unreadCount) {

        if (unreadCount > 0) {
            top_right_ts_imageView.setVisibility(View.VISIBLE);
        } else {
            top_right_ts_imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The first three buttons log an analytics event and send fixed types 0, 1 and 2; the price
     * button sends pricTye, 3 or 4, so one button alternates direction, and its event is logged
     * inside CheckOnClick.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.all_layout:

                StatService.trackCustomEvent(getActivity(), StatisticControl.DISPLAY_MOREN, StatisticControl.DISPLAY_MOREN);
                CheckOnClick(0);
                break;
            case R.id.xl_layout:

                StatService.trackCustomEvent(getActivity(), StatisticControl.DISPLAY_XIAOLIANG, StatisticControl.DISPLAY_XIAOLIANG);
                CheckOnClick(1);
                break;
            case R.id.new_layout:

                StatService.trackCustomEvent(getActivity(), StatisticControl.DISPLAY_XINPING, StatisticControl.DISPLAY_XINPING);
                CheckOnClick(2);
                break;
            case R.id.price_layout:

                CheckOnClick(pricTye);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the type differs from checkItem and a tab past index 2 is selected. It
     * disables the four buttons, greys all labels and resets the arrow, then highlights the chosen
     * label and sends order_key and order to the current GoodsClassifyFragmnet. Example: on a
     * freshly selected sortable tab, price sends ("price", "asc") and sets pricTye to 4; the next
     * price click sends ("price", "desc") and sets it back to 3.
     */
    private void CheckOnClick(int type) {

        if (checkItem != type && mFragmnetList.get(TabPostion) != null && TabPostion > 2) {
            closeChangeCheck();
            checkItem = type;
            all_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            xl_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            new_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            price_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            price_sort_img.setImageResource(R.mipmap.ic_sort_nomal);
            switch (type) {

                case 0:

                    // order is not touched here or in cases 1 and 2, so its current value is sent
                    // with the new key.
                    order_key = "";
                    all_textview.setTextColor(getResources().getColor(R.color.text));
                    ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setButtonOrder(order_key, order);
                    break;
                case 1:
                    order_key = "saledCount";
                    xl_textview.setTextColor(getResources().getColor(R.color.text));
                    ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setButtonOrder(order_key, order);
                    break;
                case 2:
                    order_key = "newGoods";
                    new_textview.setTextColor(getResources().getColor(R.color.text));
                    ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setButtonOrder(order_key, order);
                    break;
                case 3:
                    StatService.trackCustomEvent(getActivity(), StatisticControl.DISPLAY_JIAGE_D, StatisticControl.DISPLAY_JIAGE_D);
                    order_key = "price";
                    price_textview.setTextColor(getResources().getColor(R.color.text));
                    // From no direction or "desc", a type-3 click sets "asc" and hands type 4 to
                    // the price button.
                    if (order.equals("")) {

                        pricTye = 4;
                        order = "asc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_desc);
                    } else if (order.equals("desc")) {

                        pricTye = 4;
                        order = "asc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_desc);
                    }
                    ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setButtonOrder(order_key, order);
                    break;
                case 4:
                    StatService.trackCustomEvent(getActivity(), StatisticControl.DISPLAY_JIAGE_G, StatisticControl.DISPLAY_JIAGE_G);
                    order_key = "price";
                    price_textview.setTextColor(getResources().getColor(R.color.text));
                    // pricTye is 4 only while order is "asc", so this flips to "desc" and hands
                    // type 3 back.
                    if (order.equals("asc")) {

                        pricTye = 3;
                        order = "desc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_asc);
                    }
                    ((GoodsClassifyFragmnet) mFragmnetList.get(TabPostion)).setButtonOrder(order_key, order);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-enables the four sort buttons that CheckOnClick disabled; the posted string is only
     * logged.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.classfiy.changeCheck")
    private void iSChangeCheck(String ishasData) {

        Log.e("===tag", ishasData);
        all_layout.setEnabled(true);
        xl_layout.setEnabled(true);
        new_layout.setEnabled(true);
        price_layout.setEnabled(true);
    }

    /**
     * Blocks further sort clicks until the changeCheck event arrives; without that event the
     * buttons stay disabled.
     */
    private void closeChangeCheck() {

        all_layout.setEnabled(false);
        xl_layout.setEnabled(false);
        new_layout.setEnabled(false);
        price_layout.setEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Unregisters from EventBus to match initView and releases the presenter; a later
     * getGoodsClassifyTable call would create a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (homePresenter != null) {

            homePresenter.destroy();
            homePresenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
