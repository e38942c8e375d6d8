/*
 * Builds the home screen's single vertical list: a banner slider, a strip of middle banners, an
 * icon grid, horizontal hot and new goods strips, a featured header with its items, category
 * sections and a closing footer. setData copies the section lists out of a HomeGoodsListProtocol.
 * getItemCount and getItemViewType map each flat position onto one of those sections, and
 * onBindViewHolder fills the matching holder using the categoryRowCount that getItemCount leaves
 * behind. The slider runs its own loop: initBanner posts a Runnable to mHandler every 5000 ms that
 * advances the shared position field, while touch, attach and page-change callbacks pause, resume
 * or resync it. Taps open goods, login, sign-in or classification screens, and the VIP entry
 * relies on setMyVIPInterface having been called.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.module.home.activity.HomeSelsectActivity;
import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.module.home.protocol.HomeCategoryIconItemProtocol;
import cn.lantelio.module.home.protocol.HomeTopIconProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.protocol.HomeItemGoodsProtocol;
import cn.lantelio.module.sign.UserSignActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 首页推荐的adapter
 */

public class HomeRecommendRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that getItemViewType returns and that onCreateViewHolder and the span lookup
     * switch on; the code only compares them against each other.
     */
    public static final int TYPE_RECOMMEND_MORE = 65297;//加载更多
    public static final int TYPE_RECOMMEND_NOMORE = 65298;//没有更多
    public static final int TYPE_SLIDER = 65281;//轮播
    public static final int TYPE_ICONS = 65282;//图标
    public static final int TYPE_MIDDLEBIN = 65283;//轮播下面的图
    public static final int TYPE_HOT = 65285;//爆款
    public static final int TYPE_NEW = 65284;//新款
    public static final int TYPE_SELECT_HEAD = 65299;//精选头部
    public static final int TYPE_SELECT = 65286;//精选
    public static final int TYPE_CATEGORY_HEAD = 65287;//指定分类头
    public static final int TYPE_CATEGORY = 65288;//指定分类
    /**
     * Per-section source lists. setData clears and refills them in place, so the list objects
     * handed to nested adapters stay the same instances across refreshes.
     */
    private List<HomeBannerProtocol> TopBannerList = new ArrayList<>();
    private List<HomeBannerProtocol> middleBannerList = new ArrayList<>();
    private List<HomeItemGoodsProtocol> hotList = new ArrayList<>();
    private List<HomeItemGoodsProtocol> newList = new ArrayList<>();
    private List<HomeItemGoodsProtocol> selectList = new ArrayList<>();
    private List<HomeCategoryIconItemProtocol> categoryList = new ArrayList<>();
    private List<HomeTopIconProtocol> topIconList = new ArrayList<>();
    /**
     * Pager most recently bound by initBanner. mHandler scrolls it, and SliderHolder's attach
     * listener compares against it so that only this pager's attach or detach starts or stops the
     * auto-scroll loop.
     */
    ViewPager bannerPager;
    /**
     * Width in pixels passed to the nested adapters and used to size the featured header image.
     */
    private int width, height;
    private Context context;
    private LayoutInflater inflater;
    private TopBannerAdapter topBannerAdapter;
    private WebViewPresenter webViewPresenter;
    /**
     * True while a finger is down or moving on the banner; scrollRunnable skips advancing while it
     * is set but still reschedules itself.
     */
    private boolean isTouched;
    /**
     * Current banner page index, shared by scrollRunnable (advances it), mHandler (shows it) and
     * the page-change listener (syncs it after a swipe). Inside onBindViewHolder this name refers
     * to the method parameter instead.
     */
    private int position = 0;
    /**
     * Banner count captured by the last initBanner call; used to wrap position back to 0 after the
     * last page.
     */
    private int viewPagerSize = 0;
    private Runnable scrollRunnable;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Nested adapters for the hot, new and middle-banner strips. Each is created on the first bind
     * of its row, and later binds only call notifyDataSetChanged instead of rebuilding it.
     */
    private HotContextAdapter hotContextAdapter;
    private HotContextAdapter newItemAdapter;
    private AdverTisementAdapter adverTisementAdapter;

    private final int cace=257;
    /**
     * categoryRowCount is written by getItemCount and read by onBindViewHolder to bound the category rows.
     */
    int categoryRowCount;

    /**
     * The context inflates layouts, loads images and starts activities. The buy and category
     * clicks cast it to Activity for the shared-element transition, so it must be an Activity.
     */
    public HomeRecommendRecycleAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.inflater = LayoutInflater.from(context);


    }

    /**
     * With isFresh true, each section list is cleared and refilled; selectList takes the goods of
     * bkjxList's first entry, so bkjxList needs at least one entry. With isFresh false nothing is
     * copied and only a full notify runs. A null argument does nothing at all.
     */
    public void setData(HomeGoodsListProtocol homeGoodsListProtocol, boolean isFresh) {
        if (homeGoodsListProtocol != null) {
            if (isFresh) {
                //新刷新的数据
                this.TopBannerList.clear();
                this.TopBannerList.addAll(homeGoodsListProtocol.bannerList);
                this.middleBannerList.clear();
                this.middleBannerList.addAll(homeGoodsListProtocol.middleBannerList);
                this.hotList.clear();
                this.hotList.addAll(homeGoodsListProtocol.startList);
                this.newList.clear();
                this.newList.addAll(homeGoodsListProtocol.newList);
                this.selectList.clear();
                this.selectList.addAll(homeGoodsListProtocol.bkjxList.get(0).goodsList);
                this.categoryList.clear();
                this.categoryList.addAll(homeGoodsListProtocol.categoryIconList);
                this.topIconList.clear();
                this.topIconList.addAll(homeGoodsListProtocol.topIconList);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout for the type chosen by getItemViewType; a type missing from the switch
     * yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SLIDER:
                holder = new SliderHolder(inflater.inflate(R.layout.fragment_home_binner, parent, false));
                break;
            case TYPE_ICONS:
                holder = new TableViewHolder(inflater.inflate(R.layout.item_home_tab_go, parent, false));
                break;
            case TYPE_MIDDLEBIN:
                holder = new AdvertisementHolder(inflater.inflate(R.layout.item_home_advertisement, parent, false));
                break;
            case TYPE_NEW:
                holder = new NewHolder(inflater.inflate(R.layout.item_home_news, parent, false));
                break;
            case TYPE_HOT:
                holder = new HotHolder(inflater.inflate(R.layout.item_home_hots, parent, false));
                break;
            case TYPE_SELECT_HEAD:
                holder = new SelectHeadHolder(inflater.inflate(R.layout.item_home_select_head, parent, false));
                break;
            case TYPE_SELECT:
                holder = new SelectHolder(inflater.inflate(R.layout.item_home_select, parent, false));
                break;
            case TYPE_CATEGORY_HEAD:
                holder = new ClassfiyHeadHolder(inflater.inflate(R.layout.item_home_ct_bottom, parent, false));
                break;
            case TYPE_CATEGORY:
                holder = new ClassfiyHolder(inflater.inflate(R.layout.item_homefood_z, parent, false));
                break;
            case TYPE_RECOMMEND_MORE:
                holder = new MoreHolder(inflater.inflate(R.layout.view_list_no_connect, parent, false));
                break;
            case TYPE_RECOMMEND_NOMORE:
                holder = new NOMoreHolder(inflater.inflate(R.layout.reclye_foot, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Binds the fixed rows and featured rows by holder class. For positions inside the category
     * range, it then repeats the same counting walk as getItemViewType to find which category
     * header or goods item the position stands for.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The slider is re-initialised on every bind, which restarts the auto-scroll loop and
        // resets the pager to page 0.
        if (holder instanceof SliderHolder) {
            //轮播
            initBanner(((SliderHolder) holder).bannerPager, ((SliderHolder) holder).banner_viewpager_point);
        } else if (holder instanceof TableViewHolder) {
            //icon
            ((TableViewHolder) holder).jfLin.setOnClickListener(v -> {
                // The three fixed entries map to toActivity flags 0, 1 and 2; the icon grid below
                // gets a fresh 4-column GridLayoutManager and HomeTableAdapter on each bind.
                toActivity(0);
            });
            ((TableViewHolder) holder).sjczLin.setOnClickListener(v -> {
                toActivity(1);
            });
            ((TableViewHolder) holder).vipLin.setOnClickListener(v -> {
                toActivity(2);
            });
            ((TableViewHolder) holder).topIcons.setLayoutManager(new GridLayoutManager(context, 4));
            ((TableViewHolder) holder).topIcons.setAdapter(new HomeTableAdapter(context, topIconList));

        } else if (holder instanceof AdvertisementHolder) {//活动
            // On first bind the strip gets a horizontal adapter and a right-only spacing from
            // default_margin_5. Adding the decoration only here keeps decorations from stacking on
            // rebinds.
            if (adverTisementAdapter == null) {
                adverTisementAdapter = new AdverTisementAdapter(context, middleBannerList, width);
                LinearLayoutManager adverManger = new LinearLayoutManager(context);
                adverManger.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((AdvertisementHolder) holder).homeAdvertisement.setLayoutManager(adverManger);
                int col = context.getResources().getDimensionPixelSize(R.dimen.default_margin_5);
                ((AdvertisementHolder) holder).homeAdvertisement.addItemDecoration(new SpacesItemDecoration(0, 0, col));
                ((AdvertisementHolder) holder).homeAdvertisement.setAdapter(adverTisementAdapter);
            } else {
                adverTisementAdapter.notifyDataSetChanged();
            }
            // Replaces the layout manager on every bind, whatever was set above. Fewer than 3
            // middle banners get a manager that refuses horizontal scrolling, 3 or more a
            // scrollable one; for example, 2 banners give a fixed strip. An empty list hides the
            // strip entirely.
            if (middleBannerList.size() < 3) {
                LinearLayoutManager adverManger = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                adverManger.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((AdvertisementHolder) holder).homeAdvertisement.setLayoutManager(adverManger);
            } else {
                LinearLayoutManager adverManger = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return true;
                    }
                };
                adverManger.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((AdvertisementHolder) holder).homeAdvertisement.setLayoutManager(adverManger);
            }
            //设置活动数据
            if (middleBannerList.size() == 0) {
                ((AdvertisementHolder) holder).homeAdvertisement.setVisibility(View.GONE);
            } else {
                ((AdvertisementHolder) holder).homeAdvertisement.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof HotHolder) {
            // Nested scrolling is turned off on the horizontal hot strip. The adapter, a
            // zero-offset decoration and the horizontal manager are attached once; later binds
            // only notify.
            if (hotContextAdapter == null) {
                ((HotHolder) holder).homeHot.setNestedScrollingEnabled(false);
                hotContextAdapter = new HotContextAdapter(hotList, context, width);
                LinearLayoutManager hotManger = new LinearLayoutManager(context);
                hotManger.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((HotHolder) holder).homeHot.addItemDecoration(new SpacesItemDecoration(0, 0, 0));
                ((HotHolder) holder).homeHot.setLayoutManager(hotManger);
                ((HotHolder) holder).homeHot.setAdapter(hotContextAdapter);
            } else {
                hotContextAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof NewHolder) {
            // Mirrors the hot strip for newList, reusing HotContextAdapter with the same one-time
            // setup.
            if (newItemAdapter == null) {
                ((NewHolder) holder).homeNew.setNestedScrollingEnabled(false);//不让该控件嵌套滑动
                newItemAdapter = new HotContextAdapter(newList, context, width);
                LinearLayoutManager newManger = new LinearLayoutManager(context);
                newManger.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((NewHolder) holder).homeNew.addItemDecoration(new SpacesItemDecoration(0, 0, 0));
                ((NewHolder) holder).homeNew.setLayoutManager(newManger);
                ((NewHolder) holder).homeNew.setAdapter(newItemAdapter);
            } else {
                newItemAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof SelectHeadHolder) {
            (((SelectHeadHolder) holder).select_img).setOnClickListener(v -> {
                // Tapping the featured header image opens HomeSelsectActivity.
                Intent intent = new Intent(context, HomeSelsectActivity.class);
                context.startActivity(intent);
            });
        } else if (holder instanceof SelectHolder) {
            // Featured rows start at position 6, so position - 6 indexes selectList, and only the
            // first featured row (index 0) shows select_out_line. Example: position 8 binds
            // selectList.get(2).
            if (position - 6 == 0) ((SelectHolder) holder).select_out_line.setVisibility(View.VISIBLE);
            else ((SelectHolder) holder).select_out_line.setVisibility(View.GONE);
            HomeItemGoodsProtocol homeItemGoodsProtocol = selectList.get(position - 6);
            ((SelectHolder) holder).select_home_upteoxt.setText(homeItemGoodsProtocol.upText);
            // pic_left_seckill serves as both placeholder and error image, so a missing cover
            // still shows a picture. Below, the market price is drawn struck through and shortened
            // by getIntPrice.
            Glide.with(context).load(homeItemGoodsProtocol.goodsCoverImg).centerCrop().error(R.mipmap.pic_left_seckill).placeholder(R.mipmap.pic_left_seckill).crossFade().into(((SelectHolder) holder).img);
            ((SelectHolder) holder).select_home_titel.setText(homeItemGoodsProtocol.goodsSpecialDescribe);
            ((SelectHolder) holder).select_home_context.setText(homeItemGoodsProtocol.goodsName);
            ((SelectHolder) holder).select_home_pice.setText(homeItemGoodsProtocol.goodsPrice);
            ((SelectHolder) holder).select_out_pice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((SelectHolder) holder).select_out_pice.getPaint().setAntiAlias(true);
            ((SelectHolder) holder).select_out_pice.setText(getIntPrice(homeItemGoodsProtocol.goodsMarketPrice));
            ((SelectHolder) holder).buyBt.setOnClickListener(v -> {
                // Goods whose channelId equals "zc" open CrowdFundingActivity; all others open
                // CommodityParticularsActivity. Both receive goodsno, reserveStatus, title and
                // goodsCoverImg extras, and the cover image is the shared view for the transition.
                if (homeItemGoodsProtocol != null) {
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(homeItemGoodsProtocol.channelId) && homeItemGoodsProtocol.channelId.equals("zc")) {
                        intent.setClass(context, CrowdFundingActivity.class);
                    } else {
                        intent.setClass(context, CommodityParticularsActivity.class);
                    }

                    intent.putExtra("goodsno", homeItemGoodsProtocol.goodsId);
                    intent.putExtra("reserveStatus", homeItemGoodsProtocol.status);
                    intent.putExtra("title", homeItemGoodsProtocol.goodsName);
                    intent.putExtra("goodsCoverImg", homeItemGoodsProtocol.goodsCoverImg);
                    ActivityTransitionLauncher.with((Activity) context)
                            .from(((SelectHolder) holder).img)
                            .launch(intent);
                }
            });
        }
        //处理分类数据
        if (position >= selectList.size() + 6 && position < selectList.size() + 6 + categoryRowCount) {
            // count starts right after the featured rows and advances once per header and once per
            // goods item, as in getItemViewType. That keeps the casts to ClassfiyHeadHolder and
            // ClassfiyHolder matched to the type each position was created with. With 2 featured
            // items, position 8 is the first header, and its 3 goods sit at 9, 10 and 11.
            int count = selectList.size() + 6;
            for (int i = 0; i < categoryList.size(); i++) {
                HomeCategoryIconItemProtocol bean = categoryList.get(i);
                List<HomeItemGoodsProtocol> dataList = bean.goodsList;
                if (position == count) {
                    (((ClassfiyHeadHolder) holder).home_food_classify).setText(bean.name);
                    Glide.with(context).load(bean.iconImg).centerCrop().into(((ClassfiyHeadHolder) holder).home_food_icon);
                }
                count++;
                for (int j = 0; j < dataList.size(); j++) {
                    if (position == count) {
                        Glide.with(context).load(dataList.get(j).goodsCoverImg).centerCrop().error(R.mipmap.pic_left_seckill).placeholder(R.mipmap.pic_left_seckill).into(((ClassfiyHolder) holder).goods_img);
                        (((ClassfiyHolder) holder).price_qi).setText(dataList.get(j).upText);
                        (((ClassfiyHolder) holder).goods_name_textview).setText(dataList.get(j).goodsName);
                        (((ClassfiyHolder) holder).price_textView).setText(dataList.get(j).goodsPrice);
                        // Status 3 shows the goods_bq_imageview badge and any other status hides
                        // it, which also clears a badge left over on a recycled holder.
                        if (dataList.get(j).status == 3) {
                            ((ClassfiyHolder) holder).goods_bq_imageview.setVisibility(View.VISIBLE);
                        } else {
                            ((ClassfiyHolder) holder).goods_bq_imageview.setVisibility(View.GONE);
                        }
                        // finalJ copies the loop index so the lambda can capture it; the tapped
                        // goods is read from dataList when the click happens, not at bind time.
                        int finalJ = j;
                        // The whole category cell is clickable, routed like the featured buy
                        // button, with the goods image as the shared view.
                        holder.itemView.setOnClickListener(v -> {
                            HomeItemGoodsProtocol protocol = dataList.get(finalJ);
                            if (protocol != null) {
                                Intent intent = new Intent();
                                if (!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")) {
                                    intent.setClass(context, CrowdFundingActivity.class);
                                } else {
                                    intent.setClass(context, CommodityParticularsActivity.class);
                                }
                                intent.putExtra("goodsno", protocol.goodsId);
                                intent.putExtra("reserveStatus", protocol.status);
                                intent.putExtra("title", protocol.goodsName);
                                intent.putExtra("goodsCoverImg", protocol.goodsCoverImg);
                                ActivityTransitionLauncher.with((Activity) context).from(((ClassfiyHolder) holder).goods_img).launch(intent);
                            }
                        });
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Row layout: 0 slider, 1 middle banner, 2 icons, 3 hot, 4 new, 5 select header, then one row
     * per select item, then each category's header followed by its goods, then one footer.
     * Example: 2 select items and one category with 3 goods give categoryRowCount = 1 + 3 = 4 and 6 + 1 + 2 + 4
     * = 13 rows. Position 8 is the header, 9 to 11 are goods and 12 is the footer.
     */
    @Override
    public int getItemCount() {
        // categoryRowCount counts one header per category plus all of its goods. It is recomputed on every call
        // and read by onBindViewHolder.
        categoryRowCount = categoryList.size();
        for (int i = 0; i < categoryList.size(); i++) {
            HomeCategoryIconItemProtocol bean = categoryList.get(i);
            List<HomeItemGoodsProtocol> dataList = bean.goodsList;
            categoryRowCount += dataList.size();
        }
        return 6 + 1 + selectList.size() + categoryRowCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position matched by nothing below, which is the last position counted by
        // getItemCount, falls back to the no-more footer.
        int viewType = TYPE_RECOMMEND_NOMORE;
        if (position == 0) {
            viewType = TYPE_SLIDER;
        } else if (position == 1) {
            viewType = TYPE_MIDDLEBIN;
        } else if (position == 2) {
            viewType = TYPE_ICONS;
        } else if (position == 3) {
            viewType = TYPE_HOT;
        } else if (position == 4) {
            viewType = TYPE_NEW;
        } else if (position == 5) {
            viewType = TYPE_SELECT_HEAD;
        } else if (selectList.size() > 0 && 5 < position && position <= selectList.size() + 5) {
            viewType = TYPE_SELECT;
        } else {
            // Walks the categories, giving each one header slot and then one slot per goods item,
            // and returns on the first match. A position beyond all categories keeps the footer
            // type.
            int count = selectList.size() + 6;
            for (int i = 0; i < categoryList.size(); i++) {
                HomeCategoryIconItemProtocol bean = categoryList.get(i);
                List<HomeItemGoodsProtocol> dataList = bean.goodsList;
                if (position == count) {
                    return TYPE_CATEGORY_HEAD;
                } else {
                    count++;
                }
                for (int j = 0; j < dataList.size(); j++) {
                    if (position == count) {
                        return TYPE_CATEGORY;
                    }
                    count++;
                }
            }
        }
        return viewType;
    }

    /**
     * The lookup is installed only if the RecyclerView already has a GridLayoutManager when this
     * adapter attaches, so the manager must be set before setAdapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            //如果布局管理器是GridLayoutmanager的时候，设置占用的spanCount
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            (gridManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Every section, header and footer spans the full grid width. Category goods
                    // take 4 spans, so with a span count of 8, two goods share a line.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_ICONS://标签
                        case TYPE_HOT://爆款
                        case TYPE_NEW://新款
                        case TYPE_SELECT_HEAD://精选头部
                        case TYPE_SLIDER://轮播
                        case TYPE_MIDDLEBIN://轮播下图
                        case TYPE_SELECT://精选
                        case TYPE_CATEGORY_HEAD://分类头部
                        case TYPE_RECOMMEND_MORE:
                        case TYPE_RECOMMEND_NOMORE:
                            return gridManager.getSpanCount();
                        case TYPE_CATEGORY://分类
                            return 4;
                        default:
                            return 6;
                    }
                }

            });
        }
    }

    /**
     * Flags 0 and 2 need a logged-in user and otherwise open LoginActivity; flag 0 then opens
     * UserSignActivity, and flag 2 calls myVIPInterface. Flag 1 opens GoodsClassifyActivity with
     * the 直邮 keyword and flag 0, then posts an empty-string event tagged
     * cn.lantelio.colse.searchresult on the default EventBus. Other values do nothing.
     */
    public void toActivity(int mFlag) {
        switch (mFlag) {
            case 0: //积分
                if (!BKApplication.getIns().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, UserSignActivity.class));
                }
                break;
            case 1:// 直邮
                Intent intent = new Intent(context, GoodsClassifyActivity.class);
                intent.putExtra("keyword", "直邮");
                intent.putExtra("flag", 0);
                context.startActivity(intent);
                EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
                break;
            case 2: //VIP并且登录
                if (!BKApplication.getIns().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // myVIPInterface must have been supplied through setMyVIPInterface before a
                    // logged-in user taps the VIP entry.
                    myVIPInterface.toMyVIPPager();
                }
                break;

        }
    }

    /**
     * Strips ￥ and parses the rest as a double. Below 1000 the original string is returned
     * unchanged; otherwise the value is truncated to a whole number and ￥ is put back. Examples:
     * "￥999.9" stays "￥999.9", "1299.5" becomes "￥1299", and null or empty gives "". Text that
     * does not parse throws NumberFormatException from Double.parseDouble.
     */
    private String getIntPrice(String goodsDmprice) {
        String newPrice = "";
        if (TextUtils.isEmpty(goodsDmprice)) {
            return newPrice;
        }
        double db = Double.parseDouble(goodsDmprice.replace("￥", ""));
        if (db < 1000) {
            return goodsDmprice;
        }
        int result = (int) db;
        newPrice = "￥" + String.valueOf(result);
        return newPrice;
    }

    /**
     * Gives each item the top, left and right offsets passed in and leaves bottom untouched.
     * Arguments run (top, left, right), with lift holding the left value, so
     * SpacesItemDecoration(0, 0, col) only adds space on the right.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int right;
        private int top;
        private int lift;

        public SpacesItemDecoration(int top, int lift, int right) {
            this.right = right;
            this.top = top;
            this.lift = lift;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) == 0) {

            }
            outRect.top = top;
            outRect.left = lift;
            outRect.right = right;
        }
    }

    /**首页加载更多**/
    private class MoreHolder extends RecyclerView.ViewHolder {
     public    MoreHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Footer holder for the last position; it looks up goods_recover_sorry in the reclye_foot
     * layout.
     */
    private class NOMoreHolder extends RecyclerView.ViewHolder {
        LinearLayout goods_recover_sorry;
        public    NOMoreHolder(View itemView) {
            super(itemView);
            goods_recover_sorry=(LinearLayout)itemView.findViewById(R.id.goods_recover_sorry);
        }
    }
    /**
     * 分类的holder
     */
    class ClassfiyHolder extends RecyclerView.ViewHolder {
        ImageView goods_img;
        ImageView goods_bq_imageview;
        TextView goods_name_textview;
        TextView price_textView;
        TextView price_qi;
        LinearLayout item_home_ll;

        public ClassfiyHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_bq_imageview = (ImageView) itemView.findViewById(R.id.goods_bq_imageview);
            goods_name_textview = (TextView) itemView.findViewById(R.id.goods_name_textview);
            price_textView = (TextView) itemView.findViewById(R.id.price_textView);
            price_qi = (TextView) itemView.findViewById(R.id.price_qi);
            item_home_ll = (LinearLayout) itemView.findViewById(R.id.item_home_ll);
        }
    }

    /**
     * 列表头
     **/
    private class ClassfiyHeadHolder extends RecyclerView.ViewHolder {
        TextView home_food_classify;
        ImageView home_food_icon;
        TextView linView;

        public ClassfiyHeadHolder(View itemView) {
            super(itemView);
            home_food_classify = (TextView) itemView.findViewById(R.id.home_food_classify);
            home_food_icon = (ImageView) itemView.findViewById(R.id.home_food_icon);
            linView = (TextView) itemView.findViewById(R.id.linView);
        }
    }

    /**
     * 精选
     **/
    class SelectHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView select_home_titel;
        TextView select_home_context;
        TextView select_home_pice;
        TextView select_out_line;
        TextView select_home_upteoxt;
        TextView select_out_pice;
        TextView buyBt;

        public SelectHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.home_select_img);
            select_home_titel = (TextView) itemView.findViewById(R.id.select_home_titel);
            select_home_context = (TextView) itemView.findViewById(R.id.select_home_context);
            select_home_pice = (TextView) itemView.findViewById(R.id.select_home_pice);
            select_out_line = (TextView) itemView.findViewById(R.id.select_out_line);
            select_home_upteoxt = (TextView) itemView.findViewById(R.id.select_home_upteoxt);
            select_out_pice = (TextView) itemView.findViewById(R.id.select_out_pice);
            buyBt = (TextView) itemView.findViewById(R.id.buyBt);
        }
    }

    /**
     * 精选头部
     **/
    class SelectHeadHolder extends RecyclerView.ViewHolder {
        ImageView select_img;

        public SelectHeadHolder(View itemView) {
            super(itemView);
            select_img = (ImageView) itemView.findViewById(R.id.select_img);
            ViewGroup.LayoutParams layoutParams = select_img.getLayoutParams();
            layoutParams.width = width;
            // Example: width 1080 gives 1080000 / 4.17 / 1000 ≈ 258.99, cast down to 258 px.
            layoutParams.height = (int) (width * 1000 / 4.17 / 1000);
            select_img.setLayoutParams(layoutParams);
            select_img.setImageResource(R.mipmap.icon_bk_jx);
        }
    }

    /**
     * 活动的holder
     **/
    class AdvertisementHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal list for the middle banners; its adapter and layout manager are set up in
         * onBindViewHolder.
         */
        RecyclerView homeAdvertisement;

        public AdvertisementHolder(View itemView) {
            super(itemView);
            homeAdvertisement = (RecyclerView) itemView.findViewById(R.id.home_advertisement);
        }
    }

    /**
     * 新款
     **/
    class NewHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal list for new goods, wired to the shared newItemAdapter on bind.
         */
        RecyclerView homeNew;

        public NewHolder(View itemView) {
            super(itemView);
            homeNew = (RecyclerView) itemView.findViewById(R.id.home_new);
        }
    }

    /**
     * 爆款
     **/
    class HotHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal list for hot goods, wired to the shared hotContextAdapter on bind.
         */
        RecyclerView homeHot;

        public HotHolder(View itemView) {
            super(itemView);
            homeHot = (RecyclerView) itemView.findViewById(R.id.home_hot);
        }
    }

    /**
     * icon 表格
     **/
    class TableViewHolder extends RecyclerView.ViewHolder {
        /**
         * Three fixed entry layouts plus the top icon grid; the entries' click handlers are set on
         * every bind.
         */
        LinearLayout jfLin;
        LinearLayout sjczLin;
        LinearLayout vipLin;
        RecyclerView topIcons;

        public TableViewHolder(View itemView) {
            super(itemView);
            topIcons = (RecyclerView) itemView.findViewById(R.id.home_top_icons);
            jfLin = (LinearLayout) itemView.findViewById(R.id.jfLin);
            sjczLin = (LinearLayout) itemView.findViewById(R.id.sjczLin);
            vipLin = (LinearLayout) itemView.findViewById(R.id.vipLin);
        }
    }

    /**
     * slider的ViewHolder，初始化slider。
     */
    public class SliderHolder extends RecyclerView.ViewHolder {
        ViewPager bannerPager;
        LinearLayout banner_viewpager_point;

        public SliderHolder(View itemView) {
            super(itemView);
            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_viewpager);
            banner_viewpager_point = (LinearLayout) itemView.findViewById(R.id.banner_viewpager_point);
            bannerPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts the loop only when a Runnable exists, banners are present and this
                    // pager is the one initBanner last bound. Removing callbacks first leaves
                    // exactly one pending run, due 5000 ms later.
                    if (scrollRunnable != null && TopBannerList.size() > 0 && v == HomeRecommendRecycleAdapter.this.bannerPager) {
                        mHandler.removeCallbacks(scrollRunnable);
                        mHandler.postDelayed(scrollRunnable, 5000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching the current pager cancels every pending run, so the loop stops
                    // while that pager is off-screen.
                    if (scrollRunnable != null && v == HomeRecommendRecycleAdapter.this.bannerPager) {
                        mHandler.removeCallbacks(scrollRunnable);
                    }
                }
            });
        }


    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the adapter, and both the posted Runnable and setCurrentItem run there. On TOPBINNER
     * it shows the shared position: wrapping back to page 0 jumps without animation, and every
     * other step animates.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOPBINNER://轮播翻页
                    if (position == 0) {
                        bannerPager.setCurrentItem(position, false);
                    } else {
                        bannerPager.setCurrentItem(position, true);
                    }
                    break;
            }

        }
    };
    /**
     * Message code sent by scrollRunnable and matched in mHandler.
     */
    private final int TOPBINNER = 999;


    /**
     * 初始化slider
     * 获取数据，展示图片，注册触摸事件并自动轮播。
     */

    private void initBanner(ViewPager bannerPager, final LinearLayout bannerPointLayout) {
        // Cancelling the old Runnable first keeps a single auto-scroll loop running when the
        // slider is rebound.
        if (scrollRunnable != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
        this.bannerPager = bannerPager;
        // With no banners, the pager and dots are hidden and no new loop is posted. The attach
        // listener also needs banners, so it will not restart one either.
        if (this.TopBannerList != null && this.TopBannerList.size() > 0) {
            initBannerPoint(this.TopBannerList, bannerPointLayout);
            viewPagerSize = this.TopBannerList.size();
            // Pauses the loop on down and move, reposts it on up and cancel, and returns false so
            // the ViewPager still receives the swipe.
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTouched = true;
                            mHandler.removeCallbacks(scrollRunnable);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.postDelayed(scrollRunnable, 5000);
                            isTouched = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mHandler.removeCallbacks(scrollRunnable);
                            isTouched = true;
                            break;
                    }
                    return false;
                }
            });

            // Each tick advances position unless touched, wrapping after the last page; with 3
            // banners, starting at 0, it goes 1, 2, 0, 1. removeCallbacks(this) before reposting
            // drops extra copies queued by touch-up, so one run stays pending.
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isTouched) {
                        position++;
                        if (position > viewPagerSize - 1) {
                            position = 0;
                        }
                        Message ms = new Message();
                        ms.what = TOPBINNER;
                        mHandler.sendMessage(ms);
                    }
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 5000);
                }
            };
            // The first tick comes 5000 ms after binding; position is reset to 0 to match
            // setCurrentItem(0) below.
            mHandler.postDelayed(scrollRunnable, 5000);
            position = 0;
            // The pager adapter is created and attached on the first call with banners; later
            // calls only notify it.
            if (topBannerAdapter == null) {
                topBannerAdapter = new TopBannerAdapter(context, this.TopBannerList, width);
                bannerPager.setAdapter(topBannerAdapter);
            } else {
                topBannerAdapter.notifyDataSetChanged();
            }
            bannerPager.setCurrentItem(0);
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
            bannerPointLayout.setVisibility(View.GONE);
        }
        // Removing the earlier listener from this pager before adding a new one stops listeners
        // from piling up when the same pager is rebound.
        if (pageChangeListener != null) {
            bannerPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectPosition) {
                // Syncing position to the selected page makes the next tick continue from a page
                // the user swiped to. The dot at that index turns green and the others white.
                position = selectPosition;
                int childCount = bannerPointLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = bannerPointLayout.getChildAt(i);
                    if (i == position) {
                        v.setBackgroundResource(R.drawable.point_green_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.point_white_bg);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
        bannerPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 初始化轮播指示点
     */
    public void initBannerPoint(List<HomeBannerProtocol> bList, LinearLayout bLayout) {
        bLayout.removeAllViews();

        if (bList != null && bList.size() > 1) {
            int size = bList.size();

            for (int i = 0; i < size; i++) {
                View v = new View(context);
                v.setBackgroundResource(R.drawable.point_white_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 6));
                params.rightMargin = DisplayUtil.dip2px(context, 12);
                params.topMargin = DisplayUtil.dip2px(context, 6);
                params.bottomMargin = DisplayUtil.dip2px(context, 6);
                bLayout.addView(v, params);
            }

            bLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
            bLayout.setVisibility(View.VISIBLE);
        } else {
            bLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the callback that toActivity(2) uses for logged-in users.
     */
    public void setMyVIPInterface(MyVIPInterface myVIPInterface) {
        this.myVIPInterface = myVIPInterface;
    }

    private MyVIPInterface myVIPInterface;

    /**
     * Implemented by the host so a tap on the VIP entry can open the VIP page outside this
     * adapter.
     */
    public interface MyVIPInterface {
        void toMyVIPPager();
    }

}
