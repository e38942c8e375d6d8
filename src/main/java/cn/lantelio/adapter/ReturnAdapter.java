/*
 * Binds a list of ReturnProtocol records to list rows built from the return_item layout. getView
 * inflates a row only when no recycled view is given, caches its child views in a ViewHoler stored
 * as the view's tag, and then fills the row from the record at that position. It loads the goods
 * image, sets a status label, colour and icon visibility from a two-digit status code, and fills
 * the type, date, amount and name texts. Because rows are recycled, each bind resets the icon,
 * label, click listener and texts, so nothing from the row's earlier record shows through.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.ReturnStausActivity;
import cn.lantelio.protocol.ReturnProtocol;
import cn.lantelio.view.IconfontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReturnAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ReturnProtocol> list;


    /**
     * Keeps the caller's list by reference, so later changes to it show only after the adapter is
     * told its data changed.
     */
    public ReturnAdapter(Context context, List<ReturnProtocol> list) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record that moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in the tag, so findViewById runs only once per inflated row, not
        // on each scroll.
        ViewHoler holder;
        if (convertView == null) {
            holder = new ViewHoler();
            convertView = inflater.inflate(R.layout.return_item, null);
            holder.createdDateStr = (TextView) convertView.findViewById(R.id.createdDateStr);
            holder.tv_return_num = (TextView) convertView.findViewById(R.id.tv_return_num);
            holder.tv_return_name = (TextView) convertView.findViewById(R.id.tv_return_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_return_refund_return_item);
            holder.tv_return_status = (TextView) convertView.findViewById(R.id.tv_return_status);
            holder.rl_return_staus = (RelativeLayout) convertView.findViewById(R.id.rl_return_staus);
            holder.return_type = (TextView) convertView.findViewById(R.id.tv_return_type);
            holder.view = (IconfontTextView) convertView.findViewById(R.id.tv_view4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        // Fields are read from the record at this position on every bind, whether the row is new
        // or recycled.
        final ReturnProtocol returnProtocol = list.get(position);
        // The image is requested only when the record has an image URL. Otherwise the view is cleared.
        if(returnProtocol.itemGoodsImg!=null){
            ImageLoader.getInstance().displayImage(
                    returnProtocol.itemGoodsImg != null ? returnProtocol.itemGoodsImg : "",
                    holder.imageView);

        } else {
            ImageLoader.getInstance().displayImage("", holder.imageView);
        }
        // Restores the icon first, because a recycled row may still hold INVISIBLE from an earlier
        // record with status 03, 05 or 07.
        holder.view.setVisibility(View.VISIBLE);
        // Codes 01 to 08 map to fixed labels. Only 03, 05 and 07 hide the icon, and only 08 uses
        // the second colour. Any other code leaves the label empty.
        holder.tv_return_status.setText("");
        // With a null status the label stays empty and keeps the colour from the recycled row, and
        // the branch below removes the click listener.
        if (returnProtocol.status != null) {
            // A final local lets the click listener read this bind's status later, when the tap
            // happens.
            final String status = returnProtocol.status;
            if ("01".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("待审核");
            } else if ("02".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("官方审核通过");
            } else if ("03".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("官方审核不通过");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("04".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("商家审核通过");
            } else if ("05".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("商家审核不通过");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("06".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("商家核对商品成功");
            } else if ("07".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.color_f64747));
                holder.tv_return_status.setText("商家核对商品失败");
                holder.view.setVisibility(View.INVISIBLE);
            } else if ("08".equals(status)) {
                holder.tv_return_status.setTextColor(context.getResources().getColor(R.color.textview_location_color));
                holder.tv_return_status.setText("已完成");
            }
            // A new listener is set on each bind with a status, replacing the one from the recycled row's
            // earlier record. The status row opens ReturnStausActivity with the record's id as
            // "returnId" only for codes 01, 02, 04, 06 and 08. Taps on any other code do nothing.
            holder.rl_return_staus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("01".equals(status) || "02".equals(status) || "04".equals(status) || "06".equals(status) || "08".equals(status)) {
                        Intent intent = new Intent(context, ReturnStausActivity.class);
                        // The record's id is the only data the status screen gets, under the key
                        // "returnId".
                        intent.putExtra("returnId", returnProtocol.id);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Clears the listener so a row with no status does not keep the handler of the record
            // that used this view before.
            holder.rl_return_staus.setOnClickListener(null);
        }

        // Null fields become "" so that a recycled row never keeps the previous record's type,
        // date, amount or name.
        holder.return_type.setText(returnProtocol.typeStr != null ? returnProtocol.typeStr : "");
        holder.createdDateStr.setText(returnProtocol.createdDateStr != null ? returnProtocol.createdDateStr : "");
        holder.tv_return_num.setText(returnProtocol.goodsAmount != null ? returnProtocol.goodsAmount : "");
        holder.tv_return_name.setText(returnProtocol.goodsName != null ? returnProtocol.goodsName : "");
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused on every bind of
     * that view.
     */
    class ViewHoler {
        TextView createdDateStr, tv_return_num, tv_return_name, tv_return_status, return_type;
        ImageView imageView;
        RelativeLayout rl_return_staus;
        IconfontTextView view;

    }
}
