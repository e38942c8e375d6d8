/*
 * Lists WaresItemProtocol records as read-only rows of the item_order_child layout in a
 * RecyclerView, with no click handling. onCreateViewHolder inflates a row, and its ViewHolder
 * finds the name, size, price, count and picture views once. Each bind shows the goods name and
 * sale property. It shows the total goods price in red through money_string and the amount through
 * warescount_string. The picture is loaded through the shared ImageLoader with the application's
 * ware image options and one listener shared by all rows.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.LanteLioApplication;
import cn.lantelio.R;
import cn.lantelio.protocol.WaresItemProtocol;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WaresConfimAdapter extends RecyclerView.Adapter<WaresConfimAdapter.ViewHolder> {

    private ArrayList<WaresItemProtocol> waresItemProtocols;

    private Context context;

    private ImageLoadingListener imageLoadingListener = new LanteLioApplication.AnimateFirstDisplayListener();

    /**
     * Same fields as the holder in WaresAdapter, but it reads the view ids of the order-row layout
     * and has no second price view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public TextView describeTextView;
        public TextView zalnolixPriceTextView;
        public TextView buyCountTextView;
        public ImageView pictureImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.cart_name);
            describeTextView = (TextView) itemView.findViewById(R.id.size_textview);
            zalnolixPriceTextView = (TextView) itemView.findViewById(R.id.cart_prise);
            buyCountTextView = (TextView) itemView.findViewById(R.id.cart_num);
            pictureImageView = (ImageView) itemView.findViewById(R.id.iv_pro);
        }
    }

    public WaresConfimAdapter(Context context, ArrayList<WaresItemProtocol> itemProtocols) {
        this.context = context;
        this.waresItemProtocols = itemProtocols;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_child, null);
        ViewHolder viewHolder = new ViewHolder(mainView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record at the position is read again on each bind, so a reused holder shows only the
        // current record.
        WaresItemProtocol waresItemProtocol = waresItemProtocols.get(position);
        holder.nameTextView.setText(waresItemProtocol.goodsName);
        holder.describeTextView.setText(waresItemProtocol.saleProperty);
        Log.i("test_two","goodsAllPrice=="+waresItemProtocol.goodsAllPrice);
        // This row shows goodsAllPrice, unlike WaresAdapter, which shows the member price and the
        // total amount.
        holder.zalnolixPriceTextView.setText(context.getString(R.string.money_string, waresItemProtocol.goodsAllPrice));
        // The red colour is set on every bind, so each holder shows it whether it is new or
        // reused.
        holder.zalnolixPriceTextView.setTextColor(context.getResources().getColor(R.color.red));
        holder.buyCountTextView.setText(context.getString(R.string.warescount_string, waresItemProtocol.amount));
        BigDecimal tax = null;
        try{
            tax = new BigDecimal(waresItemProtocol.customsTaxAmount);
        }catch (Exception e){
            tax = BigDecimal.ZERO;
        }
        // Passing the holder's ImageView lets the loader replace an earlier request made for the
        // same reused view.
        ImageLoader.getInstance().displayImage(waresItemProtocol.goodsPicture, holder.pictureImageView, LanteLioApplication.getWaresImageOptions(), imageLoadingListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called.
        return null != waresItemProtocols ? waresItemProtocols.size() : 0;
    }
}
