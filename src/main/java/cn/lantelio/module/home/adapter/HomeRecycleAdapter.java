/*
 * Feeds a home-screen RecyclerView with fixed rows and a growing tail: a banner carousel at
 * position 0, a horizontal new-goods strip at 1, a header image at 2, a six-column category grid
 * at 3, a recommendation header at 4, then one row per recommended good, then a footer that shows
 * either a load-more or a no-more view. setData refills the banner, new-goods and category lists
 * on refresh, and setType replaces the recommended goods and the load-more flag; both then redraw
 * everything. The banner auto-scrolls through mHandler: scrollRunnable reposts itself every 5
 * seconds, advances the shared position field and sends a TOPBINNER message that moves
 * bannerPager, while touch and page-change listeners pause it or resync position. Because that
 * runnable keeps reposting itself, the owner must call removeCallbacks when the list is torn down
 * to stop the loop.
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

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.module.home.protocol.HomeCategoryProtocol;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeItemGoodsProtocol;
import cn.lantelio.module.home.protocol.RecommendGoodsProtocol;
import cn.lantelio.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids that getItemViewType returns and that onCreateViewHolder and the span lookup
     * switch on.
     */
    public static final int  TYPE_SLIDER         = 0xff01;//顶部轮播
    public static final int  TYPE_NEW            = 0xff04;
    public static final int  TYPE_CATEGORY       = 0xff08;//分类
    public static final int  TYPE_CATEGORY_HEAD  = 0xff07;//分类
    public static final int  TYPE_RECOMMEND_HEAD = 0xff09;//推荐商品
    public static final int  TYPE_RECOMMEND      = 0xff10;//推荐商品
    public static final int  TYPE_RECOMMEND_MORE = 0xff11;//推荐商品
    public static final int  TYPE_RECOMMEND_NOMORE = 0xff12;//推荐商品
    public static final int  TYPE_SELECT_HEAD    = 0xff13;//精选头
    /**
     * Built in the constructor with the no-argument Handler constructor, so it runs on the
     * constructing thread's looper; it both carries scrollRunnable and handles TOPBINNER
     * page-change messages.
     */
    private             Handler mHandler;

    private List<HomeBannerProtocol>       TopBannerList      = new ArrayList<>();
    private List<HomeItemGoodsProtocol>    newList            = new ArrayList<>();
    private List<HomeCategoryProtocol>     categoryList       = new ArrayList<>();
    private ArrayList<RecommendGoodsProtocol> recommendGoodsList = new ArrayList<>();//推荐商品
    private Context             context;
    private TopBannerAdapter    topBannerAdapter;
    HotContextAdapter            newItemAdapter;
    HomeChannleBottomAdapter homeClassifyBottomAdapter;
    private LayoutInflater      inflater;
    /**
     * Current banner page, shared by scrollRunnable, onPageSelected, initBanner and the handler;
     * onBindViewHolder's parameter of the same name shadows it and is the adapter position
     * instead.
     */
    private int                 position           = 0;
    /**
     * Banner count at the last initBanner, used by scrollRunnable to wrap back to page 0.
     */
    private int viewPagerSize = 0;
    /**
     * Pixel width used to size the new-goods and category children, the header image and
     * recommended-goods images.
     */
    private int width;
    private int height;
    /**
     * Chooses the header image in SelectHeadHolder: 1 gives icon_gn_rm, any other value
     * icon_qq_rm.
     */
    private int type;
    /**
     * True while a finger is on the banner; scrollRunnable skips advancing then but still
     * reschedules itself.
     */
    private boolean isTouched;
    /**
     * Pager of the last bound SliderHolder; the handler moves this one.
     */
    ViewPager bannerPager;
    private final int TOPBINNER = 999;
    //是否有更多推荐
    private boolean isLoadMore = true;
    private Runnable scrollRunnable;


    public HomeRecycleAdapter(Context context, int width, int height, int mType) {
        // A message for page 0 jumps without animation, so wrapping from the last page back to the
        // first does not animate backwards through every page; any other page animates.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case TOPBINNER:
                        if (position == 0) {
                            bannerPager.setCurrentItem(position,false);
                        } else {
                            bannerPager.setCurrentItem(position,true);
                        }
                        break;
                }
            }
        };

        this.context = context;
        this.width = width;
        this.height = height;
        this.type = mType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument returns without redrawing. With isRefresh false nothing is copied but the
     * list still redraws. Lists are cleared and refilled in place, never reassigned, so the
     * objects handed to the child adapters stay the ones updated here; the three source lists must
     * be non-null, since addAll on null throws NullPointerException.
     */
    public void setData(HomeGoodsChannleProtocol homeGoodsListProtocol, boolean isRefresh) {
        if (homeGoodsListProtocol == null) {
            return;
        }
        if (isRefresh) {
            TopBannerList.clear();
            TopBannerList.addAll(homeGoodsListProtocol.bannerList);
            newList.clear();
            newList.addAll(homeGoodsListProtocol.newSalesGoods);
            categoryList.clear();
            categoryList.addAll(homeGoodsListProtocol.hotSaleGoods);
            // A refresh also empties the recommended goods, so they only come back through a later
            // setType call.
            recommendGoodsList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the recommended goods entirely rather than appending. An empty list forces
     * isLoadMore to false whatever was passed, so setType(true, empty list) gives six rows with
     * the no-more footer at position 5.
     */
    public void setType(boolean isLoadMore, ArrayList<RecommendGoodsProtocol> recommendGoodsList) {
        this.isLoadMore = isLoadMore;
        this.recommendGoodsList.clear();
        this.recommendGoodsList.addAll(recommendGoodsList);
        if(this.recommendGoodsList.size()==0){
            this.isLoadMore = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every type getItemViewType can return has a case; any other viewType would yield null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SLIDER:
                holder = new SliderHolder(inflater.inflate(R.layout.fragment_home_binner, viewGroup, false));
                break;
            case TYPE_NEW:
                holder = new NewHolder(inflater.inflate(R.layout.item_home_news, viewGroup, false));
                break;
            case TYPE_CATEGORY:
                holder = new ClassfiyHolder(inflater.inflate(R.layout.item_home_classify, viewGroup, false));
                break;
            case TYPE_RECOMMEND_HEAD:
                holder = new TJHeadHolder(inflater.inflate(R.layout.item_home_tj_head, viewGroup, false));
                break;
            case TYPE_RECOMMEND:
                holder = new TJHolder(inflater.inflate(R.layout.item_goodss_new, viewGroup, false));
                break;
            case TYPE_RECOMMEND_MORE:
                holder = new MoreHolder(inflater.inflate(R.layout.view_list_no_connect, viewGroup, false));
                break;
            case TYPE_RECOMMEND_NOMORE:
                holder = new NOMoreHolder(inflater.inflate(R.layout.reclye_foot, viewGroup, false));
                break;
            case TYPE_SELECT_HEAD:
                holder = new SelectHeadHolder(inflater.inflate(R.layout.item_home_select_head, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SliderHolder) {
            // Runs on every bind of the banner row, and initBanner first cancels the previous
            // scroll loop, so rebinding does not stack several timers.
            initBanner(((SliderHolder) holder).bannerPager, ((SliderHolder) holder).banner_viewpager_point);
        } else if (holder instanceof NewHolder) {
            // The nested adapter and its layout manager are set up on the first bind only; later
            // binds just refresh the shared newList.
            if (newItemAdapter == null) {
                ((NewHolder) holder).homeNew.setNestedScrollingEnabled(false);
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
        } else if (holder instanceof ClassfiyHolder) {
            // Same once-only setup as the new-goods strip, here as a vertical grid of 6 spans over
            // categoryList.
            if (homeClassifyBottomAdapter == null) {
                homeClassifyBottomAdapter = new HomeChannleBottomAdapter(context, categoryList, width);
                ((ClassfiyHolder) holder).homeClassfiy.setLayoutManager(new GridLayoutManager(context, 6,
                        LinearLayoutManager.VERTICAL, false));
                ((ClassfiyHolder) holder).homeClassfiy.setAdapter(homeClassifyBottomAdapter);
            } else {
                homeClassifyBottomAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof TJHeadHolder) {
            // The header starts hidden in TJHeadHolder and is shown only when there are
            // recommended goods to head.
            if (recommendGoodsList.size() > 0) {
                ((TJHeadHolder) holder).tvTJ.setVisibility(View.VISIBLE);
                ((TJHeadHolder) holder).recommendImage.setVisibility(View.VISIBLE);
            } else {
                ((TJHeadHolder) holder).tvTJ.setVisibility(View.GONE);
                ((TJHeadHolder) holder).recommendImage.setVisibility(View.GONE);
            }
        } else if (holder instanceof TJHolder) {
            // Adapter rows 0 to 4 are fixed, so subtracting 5 gives the list index: position 5 is
            // item 0 and position 7 is item 2; getItemViewType returns TYPE_RECOMMEND only for 5
            // through 4 plus the list size.
            final RecommendGoodsProtocol itemModel = recommendGoodsList.get(position - 5);
            if (itemModel != null) {
                // channelType 2 shows the tag image; the visibility is set in both branches
                // because recycled holders keep the previous item's state.
                if (itemModel.channelType == 2) {
                    ((TJHolder) holder).goods_bq_imageview.setVisibility(View.VISIBLE);
                } else {
                    ((TJHolder) holder).goods_bq_imageview.setVisibility(View.GONE);
                }
                ((TJHolder) holder).goodsName.setText(itemModel.goodsName);
                ((TJHolder) holder).tv_vip_price_two.setText("￥" + itemModel.goodsPrice);
                ((TJHolder) holder).text_qi.setText(itemModel.upText);
                ((TJHolder) holder).vip_dgj_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ((TJHolder) holder).vip_dgj_price.getPaint().setAntiAlias(true);
                ((TJHolder) holder).vip_dgj_price.setText("￥" + itemModel.goodsMarketPrice);
                // Loads a square of width/2 - 20 pixels per side; with width 1080 that is 520 by
                // 520, center-cropped, with pic_newgoods shown while loading and on failure.
                Glide.with(context).load(itemModel.goodsCoverImg).override(width / 2 - 20, width / 2 - 20)
                        .centerCrop().error(R.mipmap.pic_newgoods).placeholder(R.mipmap.pic_newgoods).crossFade()
                        .into(((TJHolder) holder).iv_goods);
                // status 4 shows jjsxImageView; the same status value is passed on as
                // reserveStatus when the item is opened.
                if (itemModel.status == 4) {
                    ((TJHolder) holder).jjsxImageView.setVisibility(View.VISIBLE);
                } else {
                    ((TJHolder) holder).jjsxImageView.setVisibility(View.GONE);
                }

            }
            // Set even when itemModel is null; setIntent then does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIntent(itemModel,((TJHolder) holder).iv_goods);

                }
            });
        }
    }
    /**
     * channelType 4 opens CrowdFundingActivity and any other value CommodityParticularsActivity,
     * with the goods id, status, name and cover URL as extras. The launch animates from the tapped
     * image view and casts context to Activity, so the adapter must be built with an Activity or
     * clicks throw ClassCastException.
     */
    private void setIntent(RecommendGoodsProtocol itemModel,ImageView iv){
        if (itemModel != null) {
            Intent intent = new Intent();
            if (itemModel.channelType == 4) {
                intent.setClass(context, CrowdFundingActivity.class);
            } else {
                intent.setClass(context, CommodityParticularsActivity.class);
            }
            intent.putExtra("goodsno", itemModel.goodsId);
            intent.putExtra("reserveStatus",itemModel.status);
            intent.putExtra("title", itemModel.goodsName);
            intent.putExtra("goodsCoverImg", itemModel.goodsCoverImg);
            ActivityTransitionLauncher
                    .with((Activity)context)
                    .from(iv)
                    .launch(intent);}
    }

    /**
     * 获取当前列表的总数
     *
     * @return 当前列表的总数
     */
    @Override
    public int getItemCount() {
        // Six rows are always present, positions 0 to 4 plus the footer; with 3 recommended goods
        // the count is 9, goods at 5 to 7 and the footer at 8.
        if (recommendGoodsList == null || recommendGoodsList.size() == 0) {
            return 6;
        } else {
            return recommendGoodsList.size() + 6;
        }
    }

    /**
     * 获取当前position对应的条目类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
                // Positions 0 to 4 map to fixed types; anything at or past 5 plus the list size is
                // the footer, and everything between is a recommended good.
                if (0 == position) {
                    return TYPE_SLIDER;
                } else if (1 == position) {
                    return TYPE_NEW;
                } else if (2 == position){
                    return   TYPE_SELECT_HEAD;
                }else if (3 == position) {
                    return TYPE_CATEGORY;
                } else if (4 == position) {
                    return TYPE_RECOMMEND_HEAD;
                } else if (position >= 5 + recommendGoodsList.size()) {
                    // The footer type follows isLoadMore, which setType sets and forces false for
                    // an empty list.
                    if (isLoadMore) {
                        return TYPE_RECOMMEND_MORE;
                    } else {
                        return TYPE_RECOMMEND_NOMORE;
                    }
                } else {
                    return TYPE_RECOMMEND;
                }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; with any other manager each row simply
        // takes its own line.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_SLIDER:
                        case TYPE_NEW:
                        case TYPE_SELECT_HEAD:
                        case TYPE_CATEGORY_HEAD:
                        case TYPE_CATEGORY:
                        case TYPE_RECOMMEND_HEAD:
                        case TYPE_RECOMMEND_MORE:
                        case TYPE_RECOMMEND_NOMORE:
                            // Fixed rows and the footer fill the whole grid width, whatever the
                            // span count.
                            return gridManager.getSpanCount();
                        default:
                            // Only recommended goods reach this branch; they take 6 spans, so with
                            // a 12-span grid two sit per row, and with 6 spans each takes a full
                            // row.
                            return 6;
                    }
                }
            });
        }
    }

    // 千元及以上的价格去掉小数部分
    private String getIntPrice(String price) {
        // An empty or null price returns an empty string.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Strips the currency sign before parsing, so a price that is not numeric after that
        // throws NumberFormatException.
        double doublePrice = Double.parseDouble(price.replace("￥", ""));
        // The negated test keeps 1000 itself in this branch: "￥1234.56" becomes "￥1234", while
        // "999.5" is returned exactly as given, with or without a sign.
        if (!(doublePrice < 1000)) {
            int intResult = (int) doublePrice;
            price = "￥" + String.valueOf(intResult);
        }
        return price;
    }

    public class SliderHolder extends RecyclerView.ViewHolder {

        ViewPager bannerPager;
        LinearLayout banner_viewpager_point;

        public SliderHolder(View itemView) {
            super(itemView);
            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_viewpager);
            banner_viewpager_point = (LinearLayout) itemView.findViewById(R.id.banner_viewpager_point);
        }
    }

    class NewHolder extends RecyclerView.ViewHolder {
        RecyclerView homeNew;

        public NewHolder(View itemView) {
            super(itemView);
            homeNew = (RecyclerView) itemView.findViewById(R.id.home_new);
        }
    }


    class ClassfiyHolder extends RecyclerView.ViewHolder {
        RecyclerView homeClassfiy;


        public ClassfiyHolder(View itemView) {
            super(itemView);
            homeClassfiy = (RecyclerView) itemView.findViewById(R.id.home_food);

        }
    }

    class SelectHeadHolder extends RecyclerView.ViewHolder {
        ImageView select_img;
        View linView;


        public SelectHeadHolder(View itemView) {
            super(itemView);
            linView = itemView.findViewById(R.id.linView);
            select_img = (ImageView) itemView.findViewById(R.id.select_img);

            // Stretches the header image to the full width with a height of width divided by 4.12;
            // for width 1080 that is 262 pixels. It reads the outer adapter's width and type
            // fields, so those must be set before any holder is created, as the constructor does.
            ViewGroup.LayoutParams layoutParams = select_img.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width*1000/4.12/1000);
            select_img.setLayoutParams(layoutParams);
            if (type == 1){
                select_img.setImageResource(R.mipmap.icon_gn_rm);
            }else {
                select_img.setImageResource(R.mipmap.icon_qq_rm);
            }
        }
    }

    private class TJHeadHolder extends RecyclerView.ViewHolder {
        TextView  tvTJ;
        ImageView recommendImage;

        public TJHeadHolder(View itemView) {
            super(itemView);

            tvTJ = (TextView) itemView.findViewById(R.id.tvTJ);
            recommendImage = (ImageView) itemView.findViewById(R.id.recommendImage);
            // Starts hidden so the header shows nothing until onBindViewHolder finds recommended
            // goods.
            tvTJ.setVisibility(View.GONE);
            recommendImage.setVisibility(View.GONE);

        }
    }


    class TJHolder extends RecyclerView.ViewHolder {
        private ImageView          iv_goods; //商品图片
        ImageView jjsxImageView;
        private TextView             goodsName;//商品名称
        private TextView          tv_vip_price_two; //商品价格
        ImageView goods_bq_imageview; //(国)标签
        private TextView             vip_dgj_price;
        private TextView text_qi;


        public TJHolder(View itemView) {
            super(itemView);
            iv_goods = (ImageView) itemView.findViewById(R.id.goodsImageDraweeView);
            jjsxImageView = (ImageView) itemView.findViewById(R.id.jjsxImageView);
            goodsName = (TextView) itemView.findViewById(R.id.goodsNameTextView);
            tv_vip_price_two = (TextView) itemView.findViewById(R.id.goodsPriceTextView);
            goods_bq_imageview = (ImageView) itemView.findViewById(R.id.globalImageView);
            vip_dgj_price = (TextView) itemView.findViewById(R.id.vip_dgj_price);
            text_qi = (TextView) itemView.findViewById(R.id.goodsPriceTextView_qi);
        }
    }

    private class MoreHolder extends RecyclerView.ViewHolder {

        public MoreHolder(View itemView) {
            super(itemView);
        }
    }

    private class NOMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout goods_recover_sorry;

        public NOMoreHolder(View itemView) {
            super(itemView);
            goods_recover_sorry = (LinearLayout) itemView.findViewById(R.id.goods_recover_sorry);
        }
    }


    /**
     * Applies the same top, left and right offsets to every child and leaves the bottom at zero;
     * the new-goods strip builds it with all zeros, so there it adds no spacing.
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
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) == 0) {
            }
            outRect.top = top;
            outRect.left = lift;
            outRect.right = right;
        }
    }


    /**
     * 初始化顶部轮播
     */
    private void initBanner(final ViewPager bannerPager, final LinearLayout bannerPointLayout) {
        // Removes the previous loop before building a new runnable; otherwise each rebind would
        // add another self-reposting timer and the banner would advance faster.
        if (scrollRunnable != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
        this.bannerPager = bannerPager;
        // With no banners the dots are hidden and no auto-scroll is started; the page-change
        // listener below is still attached.
        if (TopBannerList == null || TopBannerList.size() <= 0) {//没数据时
            bannerPointLayout.setVisibility(View.GONE);

        } else {//有数据时
            initBannerPoint(TopBannerList, bannerPointLayout);
            viewPagerSize = TopBannerList.size();
            // Returning false lets the pager still handle the swipe; the listener only pauses
            // auto-scroll.
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    switch (event.getAction()) { //是否点击了屏幕
                        // Auto-scroll pauses while a finger is down and resumes 5 seconds after
                        // release.
                        case MotionEvent.ACTION_DOWN:
                            isTouched = true;
                            mHandler.removeCallbacks(scrollRunnable);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Restarts the loop 5 seconds after the finger lifts or the gesture is
                            // cancelled.
                            mHandler.postDelayed(scrollRunnable, 5000);
                            isTouched = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mHandler.removeCallbacks(scrollRunnable);
                            isTouched = true;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            // Wraps past the last page: with 3 banners, position 2 becomes 3, exceeds 2 and resets
            // to 0, so the handler jumps back to page 0 without animation.
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isTouched) {
                        position++;
                        if (position > viewPagerSize - 1) {
                            //最后一页时回到第一页
                            position = 0;
                        }
                        Message ms = new Message();
                        ms.what = TOPBINNER;
                        mHandler.sendMessage(ms);
                    }
                    // Removing itself before reposting keeps exactly one pending copy, even if it
                    // was also posted from the touch listener.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 5000);
                }
            };
            mHandler.postDelayed(scrollRunnable, 5000);
            // Reset after posting, which is safe because the first run is 5 seconds away.
            position = 0;
            // The pager adapter is built once over TopBannerList; later calls refresh it, since
            // that list is refilled in place.
            if (topBannerAdapter == null) {
                topBannerAdapter = new TopBannerAdapter(context, TopBannerList, width);
                bannerPager.setAdapter(topBannerAdapter);
            } else {
                topBannerAdapter.notifyDataSetChanged();
            }
            bannerPager.setCurrentItem(0);
            bannerPager.setVisibility(View.VISIBLE);
        }

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectPosition) {

                // Syncs the shared position with manual swipes, so auto-scroll continues from the
                // page the user left, then highlights the matching dot.
                position = selectPosition;
                int childCount = bannerPointLayout.getChildCount();
                // When only one banner exists there are no dots, so the loop does nothing.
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
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化顶部轮播图标
     */
    public void initBannerPoint(List<HomeBannerProtocol> bList, LinearLayout bLayout) {
        // Dots are built only for more than one banner: one 6dp square each with a 12dp right
        // margin and 6dp top and bottom margins, the first shown selected; with zero or one banner
        // the row is hidden.
        bLayout.removeAllViews();
        if (bList != null && bList.size() > 1) {
            int size = bList.size();
            for (int i = 0; i < size; i++) {
                View v = new View(context);
                v.setBackgroundResource(R.drawable.point_white_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 6),
                        DisplayUtil.dip2px(context, 6));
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
     * Stops the self-reposting banner loop; a TOPBINNER message already queued is still delivered.
     */
    public void removeCallbacks() {
        if (mHandler != null && scrollRunnable != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }
}
