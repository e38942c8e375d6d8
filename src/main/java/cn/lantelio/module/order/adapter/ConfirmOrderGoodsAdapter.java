/*
 * Renders the goods lines of an order confirmation list from OrderItemProtocol entries. getView
 * inflates a row only when no recycled view is passed in and finds its child views through the
 * shared utils ViewHolder.find helper on every bind. It then fills the image through Glide, the
 * name, price and quantity, a return-policy line and an optional sale-property line. The
 * thNormalType string given at construction applies to every row, and "1" shows the pre-order
 * badge.
 */
package cn.lantelio.module.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.protocol.OrderItemProtocol;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 订单确认界面商品列表
 */

public class ConfirmOrderGoodsAdapter extends BaseAdapter {
   private ArrayList<OrderItemProtocol> orderItemList;
   private Context mContext;
   private LayoutInflater layoutInflater;
   private String thNormalType;

   /**
    * th_normal_type must be non-null, since getView calls equals on it for every row.
    */
   public ConfirmOrderGoodsAdapter(Context mContext, ArrayList<OrderItemProtocol> orderItems, String th_normal_type) {
      this.orderItemList = orderItems;
      this.mContext = mContext;
      this.thNormalType = th_normal_type;
      layoutInflater = LayoutInflater.from(mContext);
   }

   @Override
   public int getCount() {
      return orderItemList.size();
   }

   @Override
   public Object getItem(int i) {
      return orderItemList.get(i);
   }

   @Override
   public long getItemId(int i) {
      return i;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup viewGroup) {
      OrderItemProtocol item = orderItemList.get(position);

      if (convertView == null) {
         convertView = layoutInflater.inflate(R.layout.item_order_confirm, null);
      }


      // These lookups go through the utils ViewHolder helper by view id on each call, not through
      // an inner holder class.
      TextView tvGoodName = (TextView) ViewHolder.find(convertView, R.id.tv_commodity_name);
      TextView tvGoodMoney = (TextView) ViewHolder.find(convertView, R.id.tv_commodity_money);
      TextView tvGoodNum = (TextView) ViewHolder.find(convertView, R.id.tv_commodity_count);
      TextView tvCanReturnSaled = (TextView) ViewHolder.find(convertView, R.id.tv_forecast_come);
      TextView tvGoodsResult = (TextView) ViewHolder.find(convertView, R.id.tv_describe);
      ImageView imgGood = (ImageView) ViewHolder.find(convertView, R.id.img_commodity);
      ImageView imgYG = (ImageView) ViewHolder.find(convertView, R.id.iv_order_yg_icon);
      LinearLayout layout = (LinearLayout) ViewHolder.find(convertView, R.id.confirm_order_item);

      if (item != null) {

         Glide.with(mContext).load(item.goods_img).into(imgGood);

         // When the type is "1", the badge image is shown and the name is padded with leading
         // spaces. Otherwise the plain name is set and the badge is hidden, so a recycled row
         // never keeps the other state.
         if (thNormalType.equals("1")) {// 判断是不是预购商品
            imgYG.setVisibility(View.VISIBLE);
            tvGoodName.setText(String.format("               %s", item.goods_name));
         } else {
            tvGoodName.setText(item.goods_name);
            imgYG.setVisibility(View.GONE);
         }
         // The price passes through PriceUtil.parsePrice into the money_string format. The
         // quantity is parsed with Integer.valueOf, so goods_amount must be a numeric string or
         // this throws NumberFormatException.
         tvGoodMoney.setText(mContext.getString(R.string.money_string, PriceUtil.parsePrice(item.member_price)));
         tvGoodNum.setText(mContext.getString(R.string.warescount_string, Integer.valueOf(item.goods_amount)));
         // The line is made visible on every bind, and its text is chosen by canReturnSaled being
         // exactly "1". Both variants go through Html.fromHtml with an img tag that the
         // ImageGetter from UIUtil.spliceTextView resolves.
         tvCanReturnSaled.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(item.canReturnSaled) && item.canReturnSaled.equals("1")) {
            tvCanReturnSaled.setText(Html.fromHtml("<img src=\"2130903061\"> 支持7天无理由退货", UIUtil.spliceTextView(mContext), null));
         } else {
            tvCanReturnSaled.setText(Html.fromHtml("<img src=\"2130903063\"> 不支持7天无理由退货", UIUtil.spliceTextView(mContext), null));
         }
         // An empty or null sale_property hides the line, so a recycled row does not keep the
         // previous item's text.
         if (!TextUtils.isEmpty(item.sale_property)) {
            tvGoodsResult.setVisibility(View.VISIBLE);
            tvGoodsResult.setText(item.sale_property);
         } else {
            tvGoodsResult.setVisibility(View.GONE);
         }
      }
      return convertView;
   }
}
