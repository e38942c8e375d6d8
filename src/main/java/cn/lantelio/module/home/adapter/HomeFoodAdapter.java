/*
 * Binds one category's goods into grid cells showing a cover image, a leading text, a name and a
 * price, plus a badge image shown only when status equals 3. The constructor reduces the parent's
 * width to a per-item value, and a null list is treated as empty. A tap on a cell chooses between
 * the crowdfunding screen and the regular goods detail screen by channelId. It launches the chosen
 * screen with a shared-element transition from the cover image, passing the goods id, status, name
 * and cover URL as extras.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.lantelio.protocol.HomeItemGoodsProtocol;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.List;

/**
 * 商品列表
 */

public class HomeFoodAdapter extends RecyclerView.Adapter<HomeFoodAdapter.BaseViewHolder> {
    private Context context;
    private List<HomeItemGoodsProtocol> foodList;
    private LayoutInflater inflater;
    private int width;

    public HomeFoodAdapter(Context context, List<HomeItemGoodsProtocol> foodList, int with) {
        this.context = context;
        this.foodList = foodList;
        // Subtracts 60, then divides by 4; for example, a width of 1080 gives 1020 / 4 = 255.
        int newwidth = with - 60;
        width = newwidth / 4;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_homefood_z, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Glide.with(context)
                .load(foodList.get(position).goodsCoverImg)
                .centerCrop()
                .error(R.mipmap.pic_left_seckill)
                .placeholder(R.mipmap.pic_left_seckill)
                .into(holder.goods_img);
        holder.price_qi.setText(foodList.get(position).upText);
        holder.goods_name_textview.setText(foodList.get(position).goodsName);
        holder.price_textView.setText(foodList.get(position).goodsPrice);
        // Visibility is set in both branches because recycled holders keep the previous item's
        // state.
        if (foodList.get(position).status == 3) {
            holder.goods_bq_imageview.setVisibility(View.VISIBLE);
        } else {
            holder.goods_bq_imageview.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeItemGoodsProtocol base = foodList.get(position);
                if (base != null) {
                    Intent intent = new Intent();
                    // isEmpty guards a null channelId before equals; only the exact value "zc"
                    // routes to CrowdFundingActivity, and anything else, including null or empty,
                    // goes to CommodityParticularsActivity.
                    if (!TextUtils.isEmpty(base.channelId) && base.channelId.equals("zc"))
                        intent.setClass(context, CrowdFundingActivity.class);
                    else
                        intent.setClass(context, CommodityParticularsActivity.class);
                    intent.putExtra("goodsno", base.goodsId);
                    intent.putExtra("reserveStatus", base.status);
                    intent.putExtra("title", base.goodsName);
                    intent.putExtra("goodsCoverImg", base.goodsCoverImg);
                    // The cast requires context to be an Activity; any other Context throws
                    // ClassCastException on tap. The transition animates from the tapped cell's
                    // cover image.
                    ActivityTransitionLauncher.with((Activity) context).from(holder.goods_img).launch(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return foodList == null ? 0 : foodList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_img, goods_bq_imageview;
        TextView goods_name_textview, price_textView, price_qi;
        LinearLayout item_home_ll;

        public BaseViewHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_bq_imageview = (ImageView) itemView.findViewById(R.id.goods_bq_imageview);
            goods_name_textview = (TextView) itemView.findViewById(R.id.goods_name_textview);
            price_textView = (TextView) itemView.findViewById(R.id.price_textView);
            price_qi = (TextView) itemView.findViewById(R.id.price_qi);
            item_home_ll = (LinearLayout) itemView.findViewById(R.id.item_home_ll);
        }
    }
}
