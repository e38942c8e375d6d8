/*
 * Lists the home page's featured goods as a header image, one card per SelectItemBean, and a
 * footer. getItemViewType maps adapter positions to view types: position 0 is the header,
 * positions 1 to size are goods, and position size+1 is the footer, whose layout depends on
 * isLoadMore. onCreateViewHolder builds the matching BaseViewHolder subclass, and onBindViewHolder
 * fills it. setType switches the footer kind and redraws all rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.home.protocol.SelectItemBean;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.ArrayList;

/**
 * 首页精选适配器
 */
public class Home_selsectAdapter extends RecyclerView.Adapter<Home_selsectAdapter.BaseViewHolder> {
    private final String RMB = "￥";
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public static final int TOPVIEW = 100;
    public static final int BOTTOM = 200;
    public static final int DATA_MORE = 300;
    public static final int DATA = 400;
    /**
     * Holds the value last returned by getItemViewType. onBindViewHolder switches on the
     * holder's own view type, since this value may belong to another position.
     */
    private int type;
    /**
     * Target width in pixels for the header image; its height is derived from it.
     */
    private int width;
    /**
     * Selects the footer layout: true uses DATA_MORE, false uses BOTTOM.
     */
    private boolean isLoadMore = false;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SelectItemBean> mList;

    public Home_selsectAdapter(Context context, ArrayList<SelectItemBean> mList, int width) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        this.width = width;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TOPVIEW:
                holder = new TopHolder(inflater.inflate(R.layout.selelct_jx_top, parent, false));
                break;
            case BOTTOM:
                holder = new BottomHolder(inflater.inflate(R.layout.reclye_foot, parent, false));
                break;
            case DATA_MORE:
                holder = new DataMoreHolder(inflater.inflate(R.layout.view_list_no_connect, parent, false));
                break;
            case DATA:
                holder = new DataHolder(inflater.inflate(R.layout.item_home_select_jx, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Footer positions are recognised by index rather than by view type, so both footer
        // layouts take this branch. The lookup is null-checked because a footer layout may lack
        // that view.
        if (position >= mList.size()+1) {
            // Footer: hide the "no more" hint for short lists
            if (holder.itemView.findViewById(R.id.goods_recover_sorry) != null) {
                if (mList.size() < 3) {
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.VISIBLE);
                }
            }
        } else {
            switch (holder.getItemViewType()) {
                case TOPVIEW:
                    TopHolder topHolder = (TopHolder) holder;
                    // Scales the header to the given width with a 750:307 aspect ratio; for
                    // example, width 1080 gives 1080*307*1000/750/1000 = 442. The intermediate
                    // product stays within int only for widths up to 6995.
                    ViewGroup.LayoutParams v=topHolder.back.getLayoutParams();
                    v.width = width;
                    v.height = (width * 307 * 1000 / 750) / 1000;
                    topHolder.back.setLayoutParams(v);
                    topHolder.back.setImageResource(R.mipmap.home_select_bg);
                    break;
                case DATA:
                    // Data rows start at position 1 because position 0 is the header, so position
                    // 3 shows mList.get(2).
                    final int i = position - 1;
                    final SelectItemBean protocol = mList.get(i);
                    final DataHolder dataHolder = (DataHolder) holder;
                    Glide.with(context).load(protocol.goodsCoverImg).
                            fitCenter()
                            .error(R.mipmap.pic_left_seckill)
                            .placeholder(R.mipmap.pic_left_seckill)
                            .into(dataHolder.goods_img);
                    dataHolder.select_context.setText(protocol.goodsName);
                    // The current price gets a currency sign and a space prepended here, while the
                    // struck-through market price below comes from getIntPrice.
                    dataHolder.select_price.setText("¥ " + protocol.goodsPrice);
                    dataHolder.select_title.setText(protocol.goodsSpecialDescribe);
                    dataHolder.select_out_qi.setText(protocol.upText);
                    // setFlags replaces all paint flags with strike-through alone, so
                    // anti-aliasing is re-enabled right after.
                    dataHolder.select_out_pice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    dataHolder.select_out_pice.getPaint().setAntiAlias(true);
                    dataHolder.select_out_pice.setText(getIntPrice(mList.get(i).goodsMarketPrice));
                    dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // protocol is captured at bind time, so a click opens details for the
                            // item shown then, with the cover image as the shared element.
                            if (null != protocol) {
                                Intent intent = new Intent();
                                intent.setClass(context, CommodityParticularsActivity.class);
                                intent.putExtra("goodsno", protocol.goodsId);
                                intent.putExtra("reserveStatus", protocol.status);
                                intent.putExtra("title", protocol.goodsName);
                                intent.putExtra("goodsCoverImg", protocol.goodsCoverImg);
                                ActivityTransitionLauncher.with((Activity) context).from(dataHolder.goods_img)
                                        .launch(intent);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header or the footer; otherwise two rows are
        // added, so 5 goods give 7 rows.
        return (mList.size() == 0) ? 0 : mList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            type = TOPVIEW;
            return type;
        } else if (position >= mList.size()+1) {
            type = isLoadMore ? DATA_MORE : BOTTOM;
            return type;
        } else {
            type = DATA;
            return type;
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the footer is recreated with the newly selected
     * layout.
     */
    public void setType(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        notifyDataSetChanged();
    }

    class DataHolder extends BaseViewHolder {
        ImageView goods_img;
        TextView select_title;
        TextView select_context;
        TextView select_price;
        TextView select_go;
        TextView select_out_qi;
        TextView select_out_pice;

        public DataHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.select_goods_img);
            select_title = (TextView) itemView.findViewById(R.id.select_title);
            select_context = (TextView) itemView.findViewById(R.id.select_context);
            select_price = (TextView) itemView.findViewById(R.id.select_price);
            select_go = (TextView) itemView.findViewById(R.id.select_go);
            select_out_qi = (TextView) itemView.findViewById(R.id.select_out_qi);
            select_out_pice = (TextView) itemView.findViewById(R.id.select_out_pice);
        }
    }
    /**
     * 头部
     */
    private class TopHolder extends BaseViewHolder {
        ImageView back;

        public TopHolder(View itemView) {
            super(itemView);
            back = (ImageView) itemView.findViewById(R.id.home_select_img);
        }
    }

    /**
     * 底部
     */
    private class BottomHolder extends BaseViewHolder {
        LinearLayout goods_recover_sorry;

        public BottomHolder(View itemView) {
            super(itemView);
            goods_recover_sorry = (LinearLayout) itemView.findViewById(R.id.goods_recover_sorry);
        }
    }

    private class DataMoreHolder extends BaseViewHolder {

        public DataMoreHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * Returns "" for null or empty input. Values of 1000 or more become the sign plus the
     * truncated integer, so "￥2499.9" gives "￥2499", and smaller values return unchanged. Text
     * that is not a number once the sign is removed throws NumberFormatException from parseDouble.
     */
    private String getIntPrice(String price){
        if(TextUtils.isEmpty(price)){
            price="";
        }else{
            double price2 = Double.parseDouble(price.replace(RMB, ""));
            if (!(price2 < 1000)) {
                int i = (int) price2;
                price =RMB +String.valueOf(i);
            }
        }
        return price;
    }
}
