/*
 * Shows order summary rows of label and value from OrderLables. The first freshly inflated row
 * captures the layout's default text colors, and later binds restore them after a row has been
 * restyled. A label named "积分兑换" gets bold text and a fixed color. Any other label resets bold and
 * restores the captured colors, which is needed because recycled rows keep the style of their
 * previous item.
 */
package cn.lantelio.module.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.order.protocol.OrderLables;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmLableAdapter extends BaseAdapter {

   private LayoutInflater layoutInflater;
   private List<OrderLables> orderlLable = new ArrayList<>();// 订单标签
   private Context context;
   private ColorStateList defaultNameColors;
   private ColorStateList defaultValueColors;

   public OrderConfirmLableAdapter(Context context, List<OrderLables> lables) {
      this.context = context;
      this.layoutInflater = LayoutInflater.from(context);
      this.orderlLable = lables;
   }

   @Override
   public int getCount() {
      // A null list yields zero rows, and getItem returns null for any index at or past the count.
      return orderlLable != null ? orderlLable.size() : 0;
   }

   @Override
   public Object getItem(int i) {
      return i < getCount() ? orderlLable.get(i) : null;
   }

   @Override
   public long getItemId(int i) {
      return i;
   }

   @Override
   public View getView(int i, View convertView, ViewGroup viewGroup) {
      if (convertView == null) {
         convertView = layoutInflater.inflate(R.layout.item_lable, null);
         // The colors are captured once, from a freshly inflated view before any restyle, so they
         // hold the layout defaults that the else branch below restores.
         if (defaultNameColors == null) {
            defaultNameColors = ((TextView) convertView.findViewById(R.id.lable_name_tv)).getTextColors();
            defaultValueColors = ((TextView) convertView.findViewById(R.id.lable_value_tv)).getTextColors();
         }
      }
      TextView lable_name_tv = (TextView) ViewHolder.find(convertView, R.id.lable_name_tv);
      TextView lable_value_tv = (TextView) ViewHolder.find(convertView, R.id.lable_value_tv);
      // A null entry skips all binding, leaving the recycled row's earlier text and style in
      // place.
      OrderLables lables = orderlLable.get(i);
      if (lables != null) {
         if (lables.lableName != null) {
            lable_name_tv.setText(lables.lableName);
         } else {
            lable_name_tv.setText("");
         }
         if (lables.lableVaule != null) {
            // A value under the label "优惠" gets a minus prefix, so "5.00" shows as "-5.00". A null
            // value clears the text.
            if (lables.lableName != null && lables.lableName.equals("优惠")) {
               lable_value_tv.setText("-" + lables.lableVaule);
            } else {
               lable_value_tv.setText(lables.lableVaule);
            }

         } else {
            lable_value_tv.setText("");
         }

         //积分兑换 文字变加粗，文字的颜色更改一下
         if ("积分兑换".equals(lables.lableName)) {
            lable_name_tv.getPaint().setFakeBoldText(true);
            lable_value_tv.getPaint().setFakeBoldText(true);
            lable_name_tv.setTextColor(context.getResources().getColor(R.color.textcolor_5F646E));
            lable_value_tv.setTextColor(context.getResources().getColor(R.color.textcolor_5F646E));
         } else {
            lable_name_tv.getPaint().setFakeBoldText(false);
            lable_value_tv.getPaint().setFakeBoldText(false);
            if (defaultNameColors != null) {
               lable_name_tv.setTextColor(defaultNameColors);
               lable_value_tv.setTextColor(defaultValueColors);
            }
         }

      }
      return convertView;
   }
}
