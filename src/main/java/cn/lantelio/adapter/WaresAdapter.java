/*
 * Shows WaresItemProtocol records in a RecyclerView using the item_wares layout.
 * onCreateViewHolder inflates a row, and the ViewHolder looks up its text and picture views once.
 * onBindViewHolder then fills those views from the record at the given position, formatting the
 * prices and count through string resources. It loads the picture with the application's ware
 * image options and a shared loading listener. An optional OnItemClickLitener, given through
 * setOnItemClickLitener, is attached to rows as they are created.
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
import cn.lantelio.protocol.WaresItemProtocol;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class WaresAdapter extends RecyclerView.Adapter<WaresAdapter.ViewHolder> {

    private ArrayList<WaresItemProtocol> waresItemProtocols;

    private Context context;

    /**
     * One listener instance is passed to the image load of every row.
     */
    private ImageLoadingListener imageLoadingListener = new LanteLioApplication.AnimateFirstDisplayListener();

    /**
     * Stays null until setOnItemClickLitener is called, and is read only when a row is created.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public TextView describeTextView;
        public TextView zalnolixPriceTextView;
        public TextView realpriceTextView;
        public TextView buyCountTextView;

        public ImageView pictureImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.name_textview);
            describeTextView = (TextView) itemView.findViewById(R.id.describe_textview);
            zalnolixPriceTextView = (TextView) itemView.findViewById(R.id.utouuprice_textview);
            realpriceTextView = (TextView) itemView.findViewById(R.id.realprice_textview);
            buyCountTextView = (TextView) itemView.findViewById(R.id.buycount_textview);
            pictureImageView = (ImageView) itemView.findViewById(R.id.picture_imageview);
        }
    }

    public WaresAdapter(Context context,ArrayList<WaresItemProtocol> itemProtocols) {
        this.context = context;
        this.waresItemProtocols = itemProtocols;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wares, null);
        // The handler is attached only to rows created after the setter has run, so it must be set
        // before the list first lays out. Rows made earlier keep no handler even when RecyclerView
        // reuses them. The callback gets no position, so the receiver cannot tell which row was
        // tapped.
        if(mOnItemClickLitener != null) {
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick();
                }
            });
        }
        ViewHolder viewHolder = new ViewHolder(mainView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WaresItemProtocol waresItemProtocol = waresItemProtocols.get(position);
        holder.nameTextView.setText(waresItemProtocol.goodsName);
        holder.describeTextView.setText(waresItemProtocol.saleProperty);
        // The member price and the total amount at the next line are both formatted through the
        // same money_string resource.
        holder.zalnolixPriceTextView.setText(context.getString(R.string.money_string, waresItemProtocol.memberPrice)); //会员价
        holder.realpriceTextView.setText(context.getString(R.string.money_string, waresItemProtocol.totalAmount));
        holder.buyCountTextView.setText(context.getString(R.string.warescount_string, waresItemProtocol.amount));
        ImageLoader.getInstance().displayImage(waresItemProtocol.goodsPicture, holder.pictureImageView, LanteLioApplication.getWaresImageOptions(), imageLoadingListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return null != waresItemProtocols ? waresItemProtocols.size() : 0;
    }

    // 定义接口
    public interface OnItemClickLitener
    {
        void onItemClick();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
