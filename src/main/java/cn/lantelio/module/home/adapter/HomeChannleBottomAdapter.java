/*
 * Flattens a list of categories into one RecyclerView list in which each category is a header row
 * followed by one row per goods item in its goodsData. No index map is kept: getItemCount,
 * getItemViewType and onBindViewHolder each walk the categories and count rows, so the three walks
 * must stay in step for positions to match. Under a GridLayoutManager, headers span the full width
 * and goods rows take two spans. Tapping a goods row opens the crowdfunding or product detail page
 * with a shared-image transition, and setType replaces the stored recommended goods and load-more
 * flag, then redraws the list.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.module.home.protocol.HomeCategoryProtocol;
import cn.lantelio.protocol.HomeItemGoodsProtocol;
import cn.lantelio.module.home.protocol.RecommendGoodsProtocol;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页食材条目布局适配器
 */
public class HomeChannleBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeCategoryProtocol> mList;
    /**
     * These are the two view types returned by getItemViewType; they must differ so
     * onCreateViewHolder can tell header rows from goods rows.
     */
    public static final int TYPE_CATEGORY=0xFF08;
    public static final int TYPE_CATEGORY_HEAD=0xFF07;
    private int width;
    private int top;
    private ArrayList<RecommendGoodsProtocol> recommendGoodsList = new ArrayList<>();
    private boolean isLoadMore = true;
    public HomeChannleBottomAdapter(Context context, List<HomeCategoryProtocol> mList, int width){
        this.context=context;
        this.mList=mList;
        this.inflater=LayoutInflater.from(context);
        this.width=width;
        top = context.getResources().getDimensionPixelSize(R.dimen.default_margin_4);
    }

    /**
     * Copies the given goods into the adapter's own list, so later changes to the caller's list
     * are not seen. The argument must not be null, and an empty list turns isLoadMore off whatever
     * flag was passed.
     */
    public void setType(boolean isLoadMore, ArrayList<RecommendGoodsProtocol> recommendGoodsList) {
        this.isLoadMore = isLoadMore;
        this.recommendGoodsList.clear();
        this.recommendGoodsList.addAll(recommendGoodsList);
        if (this.recommendGoodsList.size() == 0) {
            this.isLoadMore = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case TYPE_CATEGORY:
                View view= inflater.inflate(R.layout.item_homefood_z,parent,false);
                holder =new BaseViewHolder(view);
                break;
            case TYPE_CATEGORY_HEAD:
                View headView= inflater.inflate(R.layout.item_home_ct_bottom,parent,false);
                holder= new FLHeadHolder(headView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Walks the rows in the same header-then-goods order as getItemCount. With category A
        // holding two goods and B holding one, position 0 is A's header, 1 and 2 are A's goods, 3
        // is B's header and 4 is B's goods. The holder casts depend on getItemViewType having
        // chosen the matching holder type for this position.
        int count=0 ;
        for(int i=0;i<mList.size();i++){
            final HomeCategoryProtocol bean = mList.get(i);
            final List<HomeItemGoodsProtocol> dataList=bean.goodsData;
            if(position==count){
                ((FLHeadHolder) holder).home_food_classify.setText(mList.get(i).goodsCategory.categoryName);
                Glide.with(context).load(bean.goodsCategory.smallIconImg).centerCrop()
                        .crossFade().into(((FLHeadHolder) holder).home_food_icon);
                // The divider is hidden only above the first header.
                if(position==0){
                    ((FLHeadHolder) holder).linView.setVisibility(View.GONE);
                }
                else {
                    ((FLHeadHolder) holder).linView.setVisibility(View.VISIBLE);
                }
            }
            count++;
            for(int j=0;j<dataList.size();j++){
                if(position==count){
                    Glide.with(context).load(dataList.get(j).goodsCoverImg).centerCrop().error(R.mipmap.pic_left_seckill)
                            .placeholder(R.mipmap.pic_left_seckill).crossFade().into(((BaseViewHolder)holder).goods_img);
                    ((BaseViewHolder)holder).price_qi.setText(dataList.get(j).upText);
                    ((BaseViewHolder)holder).goods_name_textview.setText(dataList.get(j).goodsName);
                    ((BaseViewHolder)holder).price_textView.setText(dataList.get(j).goodsPrice);
                    // Status 3 shows the badge image. Any other status hides it, which also clears
                    // a badge left over in a recycled holder.
                    if(dataList.get(j).status==3){
                        ((BaseViewHolder)holder).goods_bq_imageview.setVisibility(View.VISIBLE);
                    }
                    else{
                        ((BaseViewHolder)holder).goods_bq_imageview.setVisibility(View.GONE);
                    }
                    // The index is copied into a final for the listener, and the item is read from
                    // dataList again at tap time.
                    final int finalJ = j;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final HomeItemGoodsProtocol protocol = dataList.get(finalJ);
                            if(protocol!=null){
                                Intent intent =new Intent();
                                // A channelId of "zc" opens crowdfunding, while an empty or
                                // different channelId opens the product detail page. Both
                                // destinations receive the same extras.
                                if(!TextUtils.isEmpty(protocol.channelId)&&protocol.channelId.equals("zc")){
                                    intent.setClass(context, CrowdFundingActivity.class);
                                }else {
                                    intent.setClass(context,CommodityParticularsActivity.class);
                                }
                                intent.putExtra("goodsno",protocol.goodsId);
                                intent.putExtra("reserveStatus",protocol.status);
                                intent.putExtra("title",protocol.goodsName);
                                intent.putExtra("goodsCoverImg",protocol.goodsCoverImg);
                                // Casts context to Activity for the transition, so this adapter
                                // must be built with an Activity.
                                ActivityTransitionLauncher.with((Activity) context).from(((BaseViewHolder) holder).goods_img).launch(intent);
                            }
                        }
                    });
                }
                count++;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts one row per category plus one per goods item, so the example above gives 2 + 2 +
        // 1 = 5. Every category's goodsData must be non-null.
        int count=mList.size();
        for(int i=0;i<mList.size();i++){
            final HomeCategoryProtocol bean = mList.get(i);
            final List<HomeItemGoodsProtocol> dataList=bean.goodsData;
            count=count+dataList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A position found as a header returns at once. A goods position, or one past the end,
        // falls through as TYPE_CATEGORY.
        int type=TYPE_CATEGORY;
        int count=0 ;
        for(int i=0;i<mList.size();i++){
            final HomeCategoryProtocol bean = mList.get(i);
            final List<HomeItemGoodsProtocol> dataList=bean.goodsData;
            if(position==count){
                type=TYPE_CATEGORY_HEAD;
                return type;
            }
            count++;
            for(int j=0;j<dataList.size();j++){
                if(position==count){
                    return type;
                }
                count++;
            }
        }
        return type;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Takes effect only if the RecyclerView already has a GridLayoutManager at attach time;
        // other managers keep their default spans.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers fill the whole row and goods take two spans, so with a span count of
                    // 4, two goods sit side by side.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_CATEGORY_HEAD:
                            return gridManager.getSpanCount();
                        default:
                            return 2;
                    }
                }
            });
        }
    }

    /**
     * Header row from item_home_ct_bottom, holding the category name, its small icon and the
     * divider above it.
     */
    private class FLHeadHolder extends RecyclerView.ViewHolder {
        TextView home_food_classify;
        ImageView home_food_icon;
        TextView linView;

        public FLHeadHolder(View itemView) {
            super(itemView);
            home_food_classify = (TextView) itemView.findViewById(R.id.home_food_classify);
            home_food_icon = (ImageView) itemView.findViewById(R.id.home_food_icon);
            linView= (TextView) itemView.findViewById(R.id.linView);
        }
    }
    /**
     * Goods row from item_homefood_z, holding the cover image, badge, name, price and upText
     * label.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder{
        ImageView goods_img,goods_bq_imageview;
        TextView  goods_name_textview,price_qi,price_textView;
        LinearLayout item_home_ll;
        public BaseViewHolder(View itemView) {
            super(itemView);
            goods_img= (ImageView) itemView.findViewById(R.id.goods_img);
            goods_bq_imageview= (ImageView) itemView.findViewById(R.id.goods_bq_imageview);
            goods_name_textview=(TextView) itemView.findViewById(R.id.goods_name_textview);
            price_textView=(TextView) itemView.findViewById(R.id.price_textView);
            price_qi=(TextView) itemView.findViewById(R.id.price_qi);
            item_home_ll=(LinearLayout) itemView.findViewById(R.id.item_home_ll);
        }
    }
}
