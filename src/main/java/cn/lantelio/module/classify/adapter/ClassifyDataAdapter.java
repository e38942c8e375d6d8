/*
 * Shows a list of goods plus one extra footer row, for either of two item layouts. getItemViewType
 * picks DATA_H or DATA_V for item rows from the `type` flag, and MORE or NOMORE for the footer
 * from the `mark` flag; an empty list gives NOMORE. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills item rows or toggles the footer's message. setType changes
 * both flags and rebinds everything; GooodsCategorySpan reads the same `type` flag and list size
 * to size grid cells. Tapping an item records a statistics event and opens a detail screen through
 * SetIntent, with the row image as the shared transition view.
 */
package cn.lantelio.module.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.classify.protocol.RecoverGoodsProtocol;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.utils.DisplayUtil;
import cn.lantelio.utils.StatisticControl;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.tencent.stat.StatService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 描述:分类商品数据适配
 */
public class ClassifyDataAdapter extends RecyclerView.Adapter<ClassifyDataAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * four values must stay distinct; MORE is the footer used when `mark` is true.
     */
    final public static int MORE = 100;

    /**
     * DATA_V is used for item rows while `type` is false, DATA_H while it is true.
     */
    final public static int DATA_V = 200;
    final public static int DATA_H = 400;
    /**
     * NOMORE is the footer used when `mark` is false, and for the single row shown when the list
     * is empty.
     */
    final public static int NOMORE = 300;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor, so item count and view types follow the caller's
     * later edits once a notify call is made.
     */
    private ArrayList<RecoverGoodsProtocol> list;
    /**
     * The view type last computed by getItemViewType. Binding and span sizing do not read it; they
     * use the holder's own view type and the layout flag.
     */
    private int InHolder;
    /**
     * Basis for the square image size requested from Glide: half of it minus 20 px for DATA_H
     * rows, or minus dip2px(context, 40) for DATA_V rows.
     */
    private int width;
    private boolean type; //判断用哪种布局显示数据
    private boolean mark;// true 底部用 MORE 布局   false  底部用 NOMORE 布局


    public ClassifyDataAdapter(Context context, ArrayList<RecoverGoodsProtocol> list, int widths) {
        this.context = context;
        this.list = list;
        this.width = widths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the four constants; getItemViewType returns only
        // those four.
        ViewHolder holder = null;
        switch (viewType) {
            case MORE:
                holder = new MoreHolder(inflater.inflate(R.layout.view_list_no_connect, parent, false));
                break;
            case DATA_V:
                holder = new DataHolder_V(inflater.inflate(R.layout.item_goods_recover, parent, false));
                break;
            case DATA_H:
                holder = new DataHolder_H(inflater.inflate(R.layout.item_goodss_new, parent, false));
                break;
            case NOMORE:
                holder = new NoMoreHolder(inflater.inflate(R.layout.reclye_foot, parent, false));

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position list.size() is the footer, because getItemCount adds one. The message is
        // toggled only when the inflated footer contains goods_recover_sorry. With 3 items it is
        // hidden, and with 5 it is shown.
        if (position >= list.size()) {//底部
            if (holder.itemView.findViewById(R.id.goods_recover_sorry) != null) {
                if (list.size() < 5) {//少于5个不显示
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Every position below list.size() is an item row, so get() stays in range.
            final RecoverGoodsProtocol itemModel = list.get(position);
            // The cast below follows the view type the holder was created with.
            switch (holder.getItemViewType()) {
                case DATA_H:

                    final DataHolder_H holder_h = (DataHolder_H) holder;

                    // A null item leaves the views as they were but still gets a click listener;
                    // SetIntent ignores null.
                    if (itemModel != null) {
                        // channelType "2" shows goods_bq_imageview here; in the DATA_V branch the
                        // same value shows image_qqg instead.
                        if (itemModel.channelType.equals("2")) {
                            holder_h.goods_bq_imageview.setVisibility(View.VISIBLE);
                        } else {
                            holder_h.goods_bq_imageview.setVisibility(View.GONE);
                        }
                        holder_h.goodsName.setText(itemModel.goodsName);
                        // Sale price goes through parsePrice (two decimals), but the market price
                        // below is appended as the field's own text.
                        holder_h.tv_vip_price_two.setText("￥" + parsePrice(itemModel.goodsPrice));
                        holder_h.text_qi.setText(itemModel.upText);
                        //中划线
                        holder_h.vip_dgj_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        //抗锯齿
                        holder_h.vip_dgj_price.getPaint().setAntiAlias(true);
                        holder_h.vip_dgj_price.setText("￥" + itemModel.goodsMarketPrice);
                        // Square request of width / 2 - 20 px; for width 720 that is 340 x 340.
                        // The same drawable serves as placeholder and error image.
                        Glide.with(context)
                                .load(itemModel.goodsCoverImg)
                                .override(width / 2 - 20, width / 2 - 20)
                                .centerCrop()
                                .error(R.mipmap.pic_newgoods)
                                .placeholder(R.mipmap.pic_newgoods)
                                .crossFade()
                                .into(holder_h.iv_goods);

                        // isEmpty is checked first so a null status never reaches equals; status
                        // "4" shows jjsxImageView.
                        if (!TextUtils.isEmpty(itemModel.status) && itemModel.status.equals("4")) {
                            holder_h.jjsxImageView.setVisibility(View.VISIBLE);
                        } else {
                            holder_h.jjsxImageView.setVisibility(View.GONE);
                        }
                    }


                    // The listener is set again on every bind so a recycled holder opens the item
                    // now bound to it. The goods name, or "" when missing, is sent under
                    // DISPLAY_SHOPE before navigating.
                    holder_h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Properties prop = new Properties();
                            prop.setProperty("shape", itemModel == null || itemModel.goodsName == null ? "" : itemModel.goodsName);
                            StatService.trackCustomKVEvent(context, StatisticControl.DISPLAY_SHOPE, prop);
                            SetIntent(itemModel, context, holder_h.iv_goods);
                        }
                    });
                    break;
                case DATA_V:

                    final DataHolder_V holder_v = (DataHolder_V) holder;

                    if (itemModel != null) {

                        if (itemModel.channelType.equals("2")) {
                            // The leading spaces appear only together with the visible image_qqg;
                            // other rows get the plain name.
                            holder_v.goodsName.setText("             " + itemModel.goodsName);
                            holder_v.image_qqg.setVisibility(View.VISIBLE);
                        } else {
                            holder_v.goodsName.setText(itemModel.goodsName);
                            holder_v.image_qqg.setVisibility(View.GONE);
                        }

                        holder_v.tv_vip_price_two.setText("￥" + parsePrice(itemModel.goodsPrice));
                        //中划线
                        holder_v.vip_dgj_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        //抗锯齿
                        holder_v.vip_dgj_price.getPaint().setAntiAlias(true);
                        holder_v.vip_dgj_price.setText("￥" + itemModel.goodsMarketPrice);
                        holder_v.text_qi.setText(itemModel.upText);


                        // Same square request as DATA_H, but it subtracts
                        // DisplayUtil.dip2px(context, 40) from half the width instead of a fixed
                        // 20 px.
                        Glide.with(context)
                                .load(itemModel.goodsCoverImg)
                                .override(width / 2 - DisplayUtil.dip2px(context, 40), width / 2 - DisplayUtil.dip2px(context, 40))
                                .centerCrop()
                                .error(R.mipmap.pic_newgoods)
                                .placeholder(R.mipmap.pic_newgoods)
                                .crossFade()
                                .into(holder_v.iv_goods);

                        if (!TextUtils.isEmpty(itemModel.status) && itemModel.status.equals("4")) {
                            holder_v.goods_bq_imageview.setVisibility(View.VISIBLE);
                        } else {
                            holder_v.goods_bq_imageview.setVisibility(View.GONE);
                        }

                    }
                    // Only DATA_V rows carry the item as the view tag.
                    holder_v.itemView.setTag(itemModel);
                    holder_v.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Properties prop = new Properties();
                            prop.setProperty("shape", itemModel == null || itemModel.goodsName == null ? "" : itemModel.goodsName);
                            StatService.trackCustomKVEvent(context, StatisticControl.DISPLAY_SHOPE, prop);
                            SetIntent(itemModel, context, holder_v.iv_goods);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so even an empty list yields one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Empty list returns NOMORE whatever `mark` is, and leaves InHolder unchanged.
        if (list.size() == 0) {
            return NOMORE;
        } else {
            if (position >= list.size()) {
                // Footer type follows `mark`, item type follows `type`; the result is cached in
                // InHolder and returned.
                InHolder = mark ? MORE : NOMORE;
            } else {
                InHolder = type ? DATA_H : DATA_V;
            }
        }
        return InHolder;
    }

    /**
     * Span sizes keyed to the live list size. With `type` true, the footer at position list.size()
     * takes 2 spans and each item takes 1. With `type` false, every position takes 1.
     */
    public class GooodsCategorySpan extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return type ? (position >= list.size() ? 2 : 1) : 1;
        }
    }

    /**
     * Argument order is mark, then type; notifyDataSetChanged makes every view type be recomputed
     * and every row rebound.
     */
    public void setType(boolean mark, boolean type) {
        this.type = type;
        this.mark = mark;
        notifyDataSetChanged();
    }

    /**
     * Converts the exact binary value of the double, then rounds half-up to two places: 12.5 gives
     * "12.50", and 0.125 gives "0.13".
     */
    public static String parsePrice(double d) {
        return String.valueOf(new BigDecimal(d).setScale(2, RoundingMode.HALF_UP));
    }


    /**
     * channelType "4" opens CrowdFundingActivity; everything else opens
     * CommodityParticularsActivity. A non-empty status must parse as an int or parseInt throws. context must
     * be an Activity for the cast and the shared-image transition from iv_goods_.
     */
    private void SetIntent(RecoverGoodsProtocol recoverGoodsProtocol, Context context, ImageView iv_goods_) {
        if (recoverGoodsProtocol != null) {
            Intent intent = new Intent();
            if (recoverGoodsProtocol.channelType.equals("4")) {
                intent.setClass(context, CrowdFundingActivity.class);
            } else {
                intent.setClass(context, CommodityParticularsActivity.class);
            }
            intent.putExtra("goodsno", recoverGoodsProtocol.goodsId);
            // reserveStatus is added only when status is non-empty; an empty or null status sends
            // no extra.
            if (!TextUtils.isEmpty(recoverGoodsProtocol.status)) {
                intent.putExtra("reserveStatus", Integer.parseInt(recoverGoodsProtocol.status));
            }
            intent.putExtra("title", recoverGoodsProtocol.goodsName);
            intent.putExtra("goodsCoverImg", recoverGoodsProtocol.goodsCoverImg);
            ActivityTransitionLauncher.with((Activity) context).from(iv_goods_).launch(intent);
        }
    }


    /**
     * Holder for item_goods_recover rows; each view is looked up once here and reused across
     * binds.
     */
    class DataHolder_V extends ViewHolder {

        private ImageView iv_goods;
        private TextView goodsName, tv_vip_price_two, vip_dgj_price, text_qi;
        private ImageView goods_bq_imageview, image_qqg;

        public DataHolder_V(View itemView) {
            super(itemView);
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods_);
            goodsName = (TextView) itemView.findViewById(R.id.tv_goods_title);
            image_qqg = (ImageView) itemView.findViewById(R.id.image_qqg);
            tv_vip_price_two = (TextView) itemView.findViewById(R.id.tv_vip_price_two);
            goods_bq_imageview = (ImageView) itemView.findViewById(R.id.goods_bq_imageview);
            vip_dgj_price = (TextView) itemView.findViewById(R.id.vip_dgj_price);
            text_qi = (TextView) itemView.findViewById(R.id.tv_vip_price_qi);
        }
    }

    /**
     * Holder for item_goodss_new rows; its fields map to different ids, e.g. iv_goods to
     * goodsImageDraweeView and goods_bq_imageview to globalImageView.
     */
    class DataHolder_H extends ViewHolder {
        private ImageView iv_goods;
        ImageView goods_bq_imageview, jjsxImageView;
        private TextView goodsName, tv_vip_price_two, vip_dgj_price, text_qi;

        public DataHolder_H(View itemView) {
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


    /**
     * Common base so onCreateViewHolder can return any of the four holder kinds through one type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has no fields; the footer bind reaches its views through itemView.findViewById.
     */
    class MoreHolder extends ViewHolder {
        public MoreHolder(View itemView) {
            super(itemView);
        }
    }

    class NoMoreHolder extends ViewHolder {
        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
