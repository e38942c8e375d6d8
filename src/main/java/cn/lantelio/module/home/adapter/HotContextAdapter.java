/*
 * Binds a list of HomeItemGoodsProtocol goods into RecyclerView rows built from item_fl_z. Each
 * row shows the cover image, upper text, name and price, plus a marker image only for items whose
 * status is 3. A row's click reads the item at its bound position, picks the crowdfunding or goods
 * detail screen by channelId, and starts it with a transition from the cover image. The list is
 * held by reference, so its contents decide both the row count and what each click opens.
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

public class HotContextAdapter extends RecyclerView.Adapter<HotContextAdapter.BaseViewHolder> {
    /**
     * Shared with the caller. getItemCount treats null as empty, but binding indexes the list
     * directly.
     */
    private List<HomeItemGoodsProtocol> list;
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup.LayoutParams layoutParams;
    private int width, widthimg;

    /**
     * The context must be an Activity, because clicks cast it to one to launch the transition.
     */
    public HotContextAdapter(List<HomeItemGoodsProtocol> list, Context context,int width) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fl_z, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Glide crops the cover to fill the view and uses the same local image as placeholder and
        // error image, so the row shows that image until the cover loads, or in its place.
        Glide.with(context)
                .load(list.get(position).goodsCoverImg)
                .centerCrop()
                .error(R.mipmap.pic_left_seckill)
                .placeholder(R.mipmap.pic_left_seckill)
                .crossFade()
                .into(holder.goods_img);

        holder.price_qi.setText(list.get(position).upText);
        holder.goods_name_textview.setText(list.get(position).goodsName);
        holder.price_textView.setText(list.get(position).goodsPrice);

        // Only status 3 shows the marker. The else branch must hide it again because recycled
        // holders keep the visibility set by an earlier item.
        if (list.get(position).status == 3) holder.goods_bq_imageview.setVisibility(View.VISIBLE);
        else
            holder.goods_bq_imageview.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time using the position captured at bind time, so the
                // click opens whatever item sits at that index when tapped.
                HomeItemGoodsProtocol homeItemGoodsProtocol = list.get(position);
                if (homeItemGoodsProtocol != null) {
                    Intent intent = new Intent();
                    // Only the exact channelId "zc" opens the crowdfunding screen. Null, empty or
                    // any other value opens the goods detail screen.
                    if (!TextUtils.isEmpty(homeItemGoodsProtocol.channelId) && homeItemGoodsProtocol.channelId.equals("zc")) {
                        intent.setClass(context, CrowdFundingActivity.class);
                    } else {
                        intent.setClass(context, CommodityParticularsActivity.class);
                    }
                    intent.putExtra("goodsno", homeItemGoodsProtocol.goodsId);
                    intent.putExtra("reserveStatus", homeItemGoodsProtocol.status);
                    intent.putExtra("title", homeItemGoodsProtocol.goodsName);
                    intent.putExtra("goodsCoverImg", homeItemGoodsProtocol.goodsCoverImg);
                    // The cover ImageView is handed to the launcher as the shared element the
                    // target screen transitions from.
                    ActivityTransitionLauncher.with((Activity) context).from(holder.goods_img).launch(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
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
