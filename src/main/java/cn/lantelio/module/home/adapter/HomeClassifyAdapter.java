/*
 * Lists categories as item_home_bottom rows, each showing the category name above a nested
 * three-column grid of its goods, bound through HomeFoodAdapter. Vertical scrolling in the nested
 * grid is turned off so the outer list does all the scrolling. SpacesItemDecoration, added once
 * per holder, puts the default_margin_4 gap between grid rows.
 */
package cn.lantelio.module.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.home.protocol.HomeCategoryProtocol;

import java.util.List;

/**
 * 首页食材条目布局适配器
 */
public class HomeClassifyAdapter extends RecyclerView.Adapter<HomeClassifyAdapter.BaseViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeCategoryProtocol> mList;

    private int width;
    private int top;
    public HomeClassifyAdapter(Context context, List<HomeCategoryProtocol> mList, int width){
        this.context=context;
        this.mList=mList;
        this.inflater=LayoutInflater.from(context);
        this.width=width;
        // Pixel size of the default_margin_4 dimension, read once and used as the vertical gap in
        // every nested grid.
        top = context.getResources().getDimensionPixelSize(R.dimen.default_margin_4);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.item_home_bottom,parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only the first category row hides its divider.
        if(position==0){
            holder.linView.setVisibility(View.GONE);
        }
        else {
            holder.linView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(mList.get(position).goodsCategory.categoryName);
        // A fresh adapter and layout manager are built on every bind, so a recycled row always
        // shows the goods of its new position.
        HomeFoodAdapter foodAdapter=new HomeFoodAdapter(context,mList.get(position).goodsData,width);
        GridLayoutManager foodMager=new GridLayoutManager(context,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.classify_list.setLayoutManager(foodMager);
        holder.classify_list.setAdapter(foodAdapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Gives each child the given left and right offsets, and a top offset of top on every row
     * except the first.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int lift;
        private int right;
        private int top;
        public SpacesItemDecoration(int top, int lift, int right){
          this.right=right;
          this.top=top;
          this.lift=lift;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
           // the first row of the three-column grid gets no top spacing
           if(parent.getChildPosition(view)<3){
               outRect.top = 0;
           }
           else{
               outRect.top = top;
           }
            outRect.left=lift;
            outRect.right=right;
        }
    }
    class BaseViewHolder extends RecyclerView.ViewHolder{
        RecyclerView classify_list;
        TextView title;
        ImageView icon;
        TextView linView;
        public BaseViewHolder(View itemView) {
            super(itemView);
            classify_list= (RecyclerView) itemView.findViewById(R.id.home_food);
            // Added in the holder constructor instead of onBindViewHolder because each
            // addItemDecoration call adds another decoration, which would widen the gaps every
            // time the row is rebound.
            classify_list.addItemDecoration(new SpacesItemDecoration(top,0,0));
            title=(TextView) itemView.findViewById(R.id.home_food_classify);
            icon=(ImageView) itemView.findViewById(R.id.home_food_icon);
            linView= (TextView) itemView.findViewById(R.id.linView);
        }
    }
}
