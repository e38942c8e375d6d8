/*
 * Shows a vertical list of home-page categories, each row holding a name, an icon and a nested
 * three-column grid of that category's goods. onBindViewHolder fills the title and icon through
 * Glide, then builds a fresh HomeFoodAdapter from the category's goodsList and the width passed
 * in. It attaches that adapter with a non-scrolling GridLayoutManager, so the outer list does all
 * the scrolling. Each holder's inner grid gets one SpacesItemDecoration that leaves the first grid
 * row flush and spaces later rows by a dimension read in the constructor. Tapping the title opens
 * GoodsClassifyActivity for that category.
 */
package cn.lantelio.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.home.protocol.HomeCategoryIconItemProtocol;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商品列表
 */

public class HomeClassifyBottomAdapter extends RecyclerView.Adapter<HomeClassifyBottomAdapter.BaseViewHolder> {
    private Context context;
    private List<HomeCategoryIconItemProtocol> mList;
    private LayoutInflater inflater;
    /**
     * Row width handed unchanged to each nested HomeFoodAdapter, which derives its own item width
     * from it.
     */
    private int width;
    /**
     * Pixel gap read from resources in the constructor; BaseViewHolder reads it through the outer
     * instance when it attaches the decoration.
     */
    private int top;//间距

    public HomeClassifyBottomAdapter(Context context, List<HomeCategoryIconItemProtocol> mList, int width) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
        this.width = width;
        top = context.getResources().getDimensionPixelSize(R.dimen.default_margin_4);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_bottom, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.title.setText(mList.get(position).name);
        Glide.with(context)
                .load(mList.get(position).iconImg)
                .centerCrop()
                .error(R.mipmap.home_lift)
                .placeholder(R.mipmap.home_lift)
                .into(holder.icon);
        // A new inner adapter and layout manager are built on every bind, so a recycled row always
        // shows the goods of its current category.
        HomeFoodAdapter foodAdapter = new HomeFoodAdapter(context, mList.get(position).goodsList, width);
        // The three spans match the three-per-row count that SpacesItemDecoration assumes; with
        // vertical scroll disabled, the grid leaves scrolling to the outer list.
        GridLayoutManager foodMager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.classify_list.setLayoutManager(foodMager);
        holder.classify_list.setAdapter(foodAdapter);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsClassifyActivity.class);
                // Both extras are sent as strings by concatenating with an empty string, whatever
                // the field types are.
                intent.putExtra("type", "" + mList.get(position).type);
                intent.putExtra("id", "" + mList.get(position).code);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must be non-null; unlike HomeFoodAdapter, there is no null check here.
        return mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView classify_list;
        TextView title;
        ImageView icon;

        public BaseViewHolder(View itemView) {
            super(itemView);
            classify_list = (RecyclerView) itemView.findViewById(R.id.home_food);
            title = (TextView) itemView.findViewById(R.id.home_food_classify);
            icon = (ImageView) itemView.findViewById(R.id.home_food_icon);
            // added once per holder so recycled rows don't stack spacing
            classify_list.addItemDecoration(new SpacesItemDecoration(top, 0, 0));
        }
    }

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
            // Positions 0 to 2 form the first row of the three-column grid and get no top gap; for
            // example, position 2 gets 0 and position 3 gets top.
            if (parent.getChildPosition(view) < 3) {
                outRect.top = 0;
            } else {
                outRect.top = top;
            }
            outRect.left = lift;
            outRect.right = right;
        }
    }
}
