/*
 * Binds the line items of an order to reused list rows, showing product image, name, optional sale
 * property, price and quantity. A small icon is shown when the type string given to the
 * constructor equals "1". getView reuses rows through the Holder stored in each row's tag and
 * fills them from the item at that position. It also attaches a click listener that opens the
 * product detail screen, passing the goods id and cover image and animating from the row's image
 * view.
 */
package cn.lantelio.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import java.util.List;

/**
 * Row count and item lookup read straight from the list passed to the constructor, so the caller
 * owns that list and must call notifyDataSetChanged after changing it.
 */
public class OrderDetailItemAdapter extends BaseAdapter {

    private List<OrderDetailItemProtocol> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with "1" on every bind to choose whether the leading icon shows, so it must be
     * non-null whenever rows are drawn.
     */
    private String thNormalType;
    private String orderStatus;

    public OrderDetailItemAdapter(Context context, List<OrderDetailItemProtocol> list, String status,String type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.orderStatus = status;
        this.thNormalType = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when the list view offers no recycled view; a recycled view
        // carries its Holder in its tag, so findViewById runs once per inflated row.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_order_child, null);
            holder.imgDetailItem = (ImageView) convertView.findViewById(R.id.img_commodity);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.describeTextView = (TextView) convertView.findViewById(R.id.tv_describe);
            holder.forecast_come_detail = (TextView) convertView.findViewById(R.id.tv_forecast_come);
            holder.details_item_money = (TextView) convertView.findViewById(R.id.tv_commodity_money);
            holder.details_item_num = (TextView) convertView.findViewById(R.id.tv_commodity_count);
            holder.imgYgIcon = (ImageView) convertView.findViewById(R.id.iv_order_yg_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderDetailItemProtocol protocol = (OrderDetailItemProtocol) getItem(position);
        if (protocol != null) {
            Glide.with(context).load(protocol.goodsImg).into(holder.imgDetailItem);
            // Both branches set the icon's visibility, so a recycled row never keeps the previous
            // row's state; while the icon is visible the name is padded with leading spaces.
            if(thNormalType.equals("1")){
                holder.imgYgIcon.setVisibility(View.VISIBLE);
                holder.nameTextView.setText(String.format("               %s", protocol.goodsName));
            }else{
                holder.imgYgIcon.setVisibility(View.GONE);
                holder.nameTextView.setText(protocol.goodsName);
            }
            // An empty sale property hides the description line and any other value shows it,
            // again setting visibility both ways because rows are reused.
            if (protocol.saleProperty.equals("")) {
                holder.describeTextView.setVisibility(View.GONE);
            } else {
                holder.describeTextView.setVisibility(View.VISIBLE);
                holder.describeTextView.setText(protocol.saleProperty);
            }
            // Price and amount go through string resources with a format placeholder rather than
            // being set as raw values.
            holder.details_item_money.setText(context.getString(R.string.money_string, protocol.goodsPrice));
            holder.details_item_num.setText(context.getString(R.string.warescount_string, protocol.goodsAmount));
            // Copied to a final local so the anonymous listener can reach the image view that the
            // transition starts from.
            final Holder holder1 = holder;
            // A new listener replaces the one from the row's previous bind, so a click always uses
            // the item bound at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with an empty or null goods id ignore the click. The context is cast
                    // to Activity here, so the adapter must be built with an Activity.
                    if (!TextUtils.isEmpty(protocol.goods_id)) {
                        Intent intent = new Intent();
                        intent.setClass(context, CommodityParticularsActivity.class);
                        intent.putExtra("goodsno", protocol.goods_id);
                        intent.putExtra("goodsCoverImg", protocol.goodsImg);
                        ActivityTransitionLauncher.with((Activity) context).from(holder1.imgDetailItem).launch(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    class Holder {
        ImageView imgDetailItem,imgYgIcon;
        TextView nameTextView;
        TextView describeTextView;
        TextView forecast_come_detail;
        TextView details_item_money;
        TextView details_item_num;
    }
}
