/*
 * Binds a list of HomeItemGoodsProtocol goods into a RecyclerView of identical cards, each showing
 * a tag line, a cover image, a title, a name, a price and a struck-through market price.
 * onCreateViewHolder inflates one card layout, and BaseViewHolder caches its views.
 * onBindViewHolder fills them from mList at the given position and attaches a click that opens a
 * goods screen with a shared-element transition from the cover image. getIntPrice shortens market
 * prices of 1000 or more to whole units.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.protocol.HomeItemGoodsProtocol;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.List;

public class HomeSelectAdaptre extends RecyclerView.Adapter<HomeSelectAdaptre.BaseViewHolder> {
    private Context context;
    private List<HomeItemGoodsProtocol> mList;
    private LayoutInflater inflater;

    /**
     * The context is used both for Glide and for starting activities; the click handler casts it
     * to Activity, so it must be an Activity for clicks to work.
     */
    public HomeSelectAdaptre(Context context, List<HomeItemGoodsProtocol> mList) {
        this.context=context;
        this.mList=mList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_home_select,parent,false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Holders are recycled, so the divider's visibility is set on every bind; only the item at
        // position 1 hides it.
        if(position==1){
            holder.select_out_line.setVisibility(View.GONE);
        }else {
            holder.select_out_line.setVisibility(View.VISIBLE);
        }
        holder.select_home_upteoxt.setText(mList.get(position).upText);
        Glide.with(context)
                .load(mList.get(position).goodsCoverImg)
                .centerCrop()
                .error(R.mipmap.pic_left_seckill)
                .placeholder(R.mipmap.pic_left_seckill)
                .into(holder.img);
        holder.select_home_titel.setText(mList.get(position).goodsSpecialDescribe);
        holder.select_home_context.setText(mList.get(position).goodsName);
        holder.select_home_pice.setText(mList.get(position).goodsPrice);
        // setFlags replaces the whole paint flag set with strike-through alone, so anti-aliasing
        // is switched back on afterwards; swapping these two calls would leave the text without
        // anti-aliasing.
        holder.select_out_pice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.select_out_pice.getPaint().setAntiAlias(true);
        holder.select_out_pice.setText(getIntPrice(mList.get(position).goodsMarketPrice));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time through the bound position, so the list must
                // still hold an entry there when the card is tapped.
                HomeItemGoodsProtocol homeItemGoodsProtocol=mList.get(position);
                if(homeItemGoodsProtocol!=null) {
                    Intent intent = new Intent();
                    // A channelId of "zc" routes to the crowd-funding screen, while an empty or
                    // any other value goes to the regular goods details screen; both receive the
                    // same extras.
                    if(!TextUtils.isEmpty(homeItemGoodsProtocol.channelId)&&homeItemGoodsProtocol.channelId.equals("zc")) {
                        intent.setClass(context, CrowdFundingActivity.class);
                    }else {
                        intent.setClass(context, CommodityParticularsActivity.class);
                    }
                    intent.putExtra("goodsno", homeItemGoodsProtocol.goodsId);
                    intent.putExtra("reserveStatus", homeItemGoodsProtocol.status);
                    intent.putExtra("title", homeItemGoodsProtocol.goodsName);
                    intent.putExtra("goodsCoverImg",homeItemGoodsProtocol.goodsCoverImg);
                    // The cover image view is the shared element of the transition.
                    ActivityTransitionLauncher.with((Activity) context).from(holder.img).launch(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows no items.
        return mList == null ? 0 : mList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every position shares the one holder type.
        return super.getItemViewType(position);
    }
    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView select_home_titel;
        TextView select_home_context;
        TextView select_home_pice;
        TextView select_out_line;
        TextView select_home_upteoxt;
        TextView select_out_pice;
        public BaseViewHolder(View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.home_select_img);
            select_home_titel=(TextView)itemView.findViewById(R.id.select_home_titel);
            select_home_context=(TextView)itemView.findViewById(R.id.select_home_context);
            select_home_pice=(TextView)itemView.findViewById(R.id.select_home_pice);
            select_out_line=(TextView)itemView.findViewById(R.id.select_out_line);
            select_home_upteoxt=(TextView)itemView.findViewById(R.id.select_home_upteoxt);
            select_out_pice=(TextView)itemView.findViewById(R.id.select_out_pice);
        }
    }
    /**
     * Returns "" for null or empty input, the input unchanged when the value is below 1000, and
     * otherwise the sign plus the truncated integer part. For example, "￥1299.8" becomes "￥1299",
     * while "￥99.9" is returned as is. Text that is not a number once the sign is removed makes
     * parseDouble throw NumberFormatException.
     */
    private String getIntPrice(String price){
        if(TextUtils.isEmpty(price)){
            price="";
            return price;
        }else {
            double price2=Double.parseDouble(price.replace("￥",""));
            if(price2<1000){
                return price;
            }else {
                int i=(int)price2;
                return "￥"+String.valueOf(i);
            }
        }

    }

}
