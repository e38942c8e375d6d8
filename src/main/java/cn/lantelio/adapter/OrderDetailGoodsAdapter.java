/*
 * Feeds the goods of one order detail group into a RecyclerView. onCreateViewHolder inflates
 * item_order_child, and the ViewHolder constructor looks up its five views once. onBindViewHolder
 * then writes the name, sale property, formatted price and quantity for the item at that position.
 * It also starts an asynchronous image load through Universal Image Loader, using the
 * application's shared wares options and an animate-first listener.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.LanteLioApplication;
import cn.lantelio.R;
import cn.lantelio.protocol.OrderDetailItemProtocol;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单详情的商品列表信息适配器
 */
public class OrderDetailGoodsAdapter extends RecyclerView.Adapter<OrderDetailGoodsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<OrderDetailItemProtocol> orderDetailItemProtocols;
    /**
     * A single listener instance per adapter is passed to every displayImage call.
     */
    private ImageLoadingListener imageLoadingListener = new LanteLioApplication.AnimateFirstDisplayListener();

    public OrderDetailGoodsAdapter(Context context, ArrayList<OrderDetailItemProtocol> orderDetailItemProtocols) {
        this.context = context;
        this.orderDetailItemProtocols = orderDetailItemProtocols;
    }

    /**
     * 创建一个View，简单点理解就是把XML变成View
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context rather than the stored one. A null root
        // means the XML root's layout_ attributes are not applied against the parent.
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_child, null);
        ViewHolder viewHolder = new ViewHolder(mainView);
        return viewHolder;
    }

    /**
     * 数据的绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is not null-checked here, but getItemCount returns 0 for a null list, so no
        // bind happens in that case.
        OrderDetailItemProtocol orderDetailItemProtocol = orderDetailItemProtocols.get(position);
        // 商品名称
        holder.nameTextView.setText(orderDetailItemProtocol.goodsName);
        // 商品描述（如：颜色，尺寸）
        holder.describeTextView.setText(orderDetailItemProtocol.saleProperty);
        // 商品价格
        holder.zalnolixPriceTextView.setText(context.getString(R.string.money_string, orderDetailItemProtocol.goodsPrice));
        // 商品数量
        holder.buyCountTextView.setText(context.getString(R.string.warescount_string, orderDetailItemProtocol.goodsAmount));

        // 单价
        BigDecimal big = null;
        try {
            // A null price throws NullPointerException and text like "abc" throws
            // NumberFormatException. Both are caught, and the value falls back to zero.
            big = new BigDecimal(orderDetailItemProtocol.goodsPrice);
        } catch (Exception e) {
            big = BigDecimal.ZERO;
        }
        // 加载商品图片
        ImageLoader.getInstance().displayImage(orderDetailItemProtocol.goodsImg, holder.pictureImageView, LanteLioApplication.getWaresImageOptions(), imageLoadingListener);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids change when items move.
        return position;
    }


    @Override
    public int getItemCount() {
        return orderDetailItemProtocols != null ? orderDetailItemProtocols.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 商品名
        public TextView nameTextView;
        // 商品描述
        public TextView describeTextView;
        // 商品单价
        public TextView zalnolixPriceTextView;
        // 商品数量
        public TextView buyCountTextView;
        // 商品图片
        public ImageView pictureImageView;

        /**
         * These views are looked up in the item_order_child layout inflated by onCreateViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // 商品名称
            nameTextView = (TextView) itemView.findViewById(R.id.cart_name);
            // 商品描述
            describeTextView = (TextView) itemView.findViewById(R.id.size_textview);
            // 商品单价
            zalnolixPriceTextView = (TextView) itemView.findViewById(R.id.cart_prise);
            // 商品购买数量
            buyCountTextView = (TextView) itemView.findViewById(R.id.cart_num);
            // 商品图片
            pictureImageView = (ImageView) itemView.findViewById(R.id.iv_pro);
        }

    }


}
