/*
 * Lists shopping coupons for order confirmation and lets the user pick at most one. Selection
 * lives in isSelected, keyed by row index; the constructor and setShoppingTickList set every index
 * to false and then mark the optional default position. getView fills the price, usage texts,
 * usable or gray background, expiry badge and check mark. Each row click toggles the choice, fills
 * couponEvent and passes it to the GetCoupon listener registered through getCouponData, which must
 * be set before any click.
 */
package cn.lantelio.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.order.protocol.CouponEvent;
import cn.lantelio.module.order.protocol.Orders;
import cn.lantelio.module.order.protocol.ShoppingTicketListProtocl;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.IconfontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectCouponAdapter extends BaseAdapter {

   private ArrayList<ShoppingTicketListProtocl> shoppingTickList = new ArrayList<ShoppingTicketListProtocl>();  // 优惠券列表
   private LayoutInflater inFlater;
   private Context context;
   /**
    * This field is public and receives a new CouponEvent on every getView call. A click fills and
    * sends whichever instance the field holds at that moment.
    */
   public CouponEvent couponEvent;
   private GetCoupon getCoupon;
   public ArrayList<Orders> orders;
   public void getCouponData(GetCoupon getCoupon) {
      this.getCoupon = getCoupon;
   }

   public int flage = -1;

   // 选择快递
   private Map<Integer, Boolean> isSelected = new HashMap<>();
   private ConfirmExpressAdapter.ExpressDataCallBack expressDataCallBack;

   public SelectCouponAdapter(Context ctx, ArrayList<ShoppingTicketListProtocl> tickLists, String defalut_coupon_postion) {
      this.context = ctx;
      this.shoppingTickList = tickLists;
      initAllSelectState();
      // The default position string is parsed as an int, so "2" pre-selects the third row, and a
      // non-numeric string throws NumberFormatException.
      if (!TextUtils.isEmpty(defalut_coupon_postion)) {
         isSelected.put(Integer.parseInt(defalut_coupon_postion), true);
      }
      inFlater = LayoutInflater.from(ctx);
   }

   /**
    * 初始化所有为未选状态
    */
   private void initAllSelectState() {
      // This only writes false for indexes within the current list, and keys outside that range
      // keep whatever value they held before.
      for (int i = 0; i < shoppingTickList.size(); i++) {
         isSelected.put(i, false);
      }
   }

   /**
    * A null list is stored but skips the reset, the default mark and the orders update.
    */
   public void setShoppingTickList(ArrayList<ShoppingTicketListProtocl> mshoppingTickList, String defalut_coupon_postion, ArrayList<Orders> orderses) {
      this.shoppingTickList = mshoppingTickList;
      if (null != shoppingTickList) {
         initAllSelectState();
         if (!TextUtils.isEmpty(defalut_coupon_postion)) {
            isSelected.put(Integer.parseInt(defalut_coupon_postion), true);
         }
         this.orders = orderses;
      }
   }


   @Override
   public int getCount() {
      return shoppingTickList.size();
   }

   @Override
   public Object getItem(int i) {
      return shoppingTickList.get(i);
   }

   @Override
   public long getItemId(int i) {
      return i;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup viewGroup) {
      ViewHolder holder = null;
      couponEvent = new CouponEvent();
      if (null == convertView) {
         holder = new ViewHolder();
         convertView = inFlater.inflate(R.layout.item_confirm_order_coupon, null);

         holder.ll_pic_bg_left_coupon = (LinearLayout) convertView.findViewById(R.id.ll_pic_bg_left_coupon);
         holder.ll_pic_bg_left_coupon_gray = (LinearLayout) convertView.findViewById(R.id.ll_pic_bg_left_coupon_gray);
         holder.tv_price_type_gray = (TextView) convertView.findViewById(R.id.tv_price_type_gray);
         holder.tv_coupon_price_gray = (TextView) convertView.findViewById(R.id.tv_coupon_price_gray);
         holder.tv_coupon_content = (TextView) convertView.findViewById(R.id.tv_coupon_content);
         holder.tv_coupon_expire = (TextView) convertView.findViewById(R.id.tv_coupon_expire);
         holder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
         holder.tv_select_check = (IconfontTextView) convertView.findViewById(R.id.tv_select_check);
         holder.iv_coupon_remaining = (ImageView) convertView.findViewById(R.id.iv_coupon_remaining);
         holder.coupon_content_str = (TextView) convertView.findViewById(R.id.coupon_content_str);

         holder.tv_coupon_price__default = (TextView) convertView.findViewById(R.id.tv_coupon_price__default);
         holder.tv_coupon_price__gray_default = (TextView) convertView.findViewById(R.id.tv_coupon_price__gray_default);

         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      holder.tv_coupon_expire.setText(shoppingTickList.get(position).invalidTimeStr);
      holder.tv_coupon_price.setText(shoppingTickList.get(position).reduceCost);

      // The whole part goes to the large price views and the decimal part to the __default views,
      // in both the colored and gray versions. For "10.50" that gives "10" and ".50"; for "10" it
      // gives "10" and empty text. reduceCost must be non-null.
      String price = shoppingTickList.get(position).reduceCost;
      // 小数点的不做高亮
      if (price.contains(".")) {

         int dotIndex = price.indexOf(".");

         holder.tv_coupon_price.setText(price.substring(0, dotIndex));
         holder.tv_coupon_price_gray.setText(price.substring(0, dotIndex));

         holder.tv_coupon_price__default.setText(price.substring(dotIndex, price.length()));
         holder.tv_coupon_price__gray_default.setText(price.substring(dotIndex, price.length()));
      } else {
         holder.tv_coupon_price.setText(shoppingTickList.get(position).reduceCost);
         holder.tv_coupon_price_gray.setText(shoppingTickList.get(position).reduceCost);
         holder.tv_coupon_price__default.setText("");
         holder.tv_coupon_price__gray_default.setText("");
      }
      holder.tv_coupon_content.setText(shoppingTickList.get(position).useTypeStr);
      //说明这张优惠券是否可用的信息
      if (TextUtils.isEmpty(shoppingTickList.get(position).usedRangeStr)) {
         holder.coupon_content_str.setVisibility(View.GONE);
      } else {
         holder.coupon_content_str.setVisibility(View.VISIBLE);
         holder.coupon_content_str.setText(shoppingTickList.get(position).usedRangeStr);
      }

      // 判断哪些优惠券可用哪些优惠券不可用
      if (!TextUtils.isEmpty(shoppingTickList.get(position).canUseFlag) && shoppingTickList.get(position).canUseFlag.equals("1")) {
         //正常的优惠券 可用
         holder.ll_pic_bg_left_coupon_gray.setVisibility(View.INVISIBLE);
         holder.ll_pic_bg_left_coupon.setVisibility(View.VISIBLE);
      } else if (TextUtils.isEmpty(shoppingTickList.get(position).canUseFlag)) {
         //正常的优惠券 可用  canUseFlag 为空的情况
         holder.ll_pic_bg_left_coupon_gray.setVisibility(View.INVISIBLE);
         holder.ll_pic_bg_left_coupon.setVisibility(View.VISIBLE);
      } else {
         //不可用的优惠券
         holder.ll_pic_bg_left_coupon_gray.setVisibility(View.VISIBLE);
         holder.ll_pic_bg_left_coupon.setVisibility(View.INVISIBLE);
      }
      //判断是否为即将过期的优惠券
      if (!shoppingTickList.get(position).remainingWarning.equals("")) {
         holder.iv_coupon_remaining.setVisibility(View.VISIBLE);
         //1 仅剩1天，2 仅剩2天, 3 仅剩3天
         if (shoppingTickList.get(position).remainingWarning.equals("仅剩3天")) {
            holder.iv_coupon_remaining.setImageResource(R.mipmap.remainingtime_threeday);
         } else if (shoppingTickList.get(position).remainingWarning.equals("仅剩2天")) {
            holder.iv_coupon_remaining.setImageResource(R.mipmap.remainingtime_twoday);
         } else if (shoppingTickList.get(position).remainingWarning.equals("仅剩1天")) {
            holder.iv_coupon_remaining.setImageResource(R.mipmap.remainingtime_oneday);
         } else {
            holder.iv_coupon_remaining.setVisibility(View.GONE);
         }
      } else {
         holder.iv_coupon_remaining.setVisibility(View.GONE);
      }

      // The check mark follows isSelected, which the click handler updates before calling
      // notifyDataSetChanged.
      if (isSelected.get(position)) {
         holder.tv_select_check.setSelected(true);
      } else {
         holder.tv_select_check.setSelected(false);
      }

      convertView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Clicking the selected row clears all rows and sends id "-1", text "未使用" and position
            // -1. Clicking another row selects only that row and sends its userCouponId,
            // reduceCost and position. Both cases attach the full list and orders, refresh the
            // list, then call the listener.
            if ("0".equals(shoppingTickList.get(position).canUseFlag)) {
               ToastUtils.showShort(context, "此优惠券不能使用");
            } else {
               if (isSelected.get(position)) {
                  initAllSelectState();
                  couponEvent.setCoupon_id("-1");
                  couponEvent.setCoupon_str("未使用");
                  couponEvent.setPosition(-1);
               } else {
                  initAllSelectState();
                  isSelected.put(position, true);
                  couponEvent.setCoupon_id(shoppingTickList.get(position).userCouponId);
                  couponEvent.setCoupon_str(shoppingTickList.get(position).reduceCost);
                  couponEvent.setPosition(position);
               }
               couponEvent.setShoppingTickList(shoppingTickList);

               couponEvent.setOrderses(orders);
               notifyDataSetChanged();
               // getCoupon is called without a check, so getCouponData must have been called
               // before the first usable click.
               getCoupon.getCouponCallBack(couponEvent);
            }
         }
      });
      return convertView;
   }

   public interface GetCoupon {
      void getCouponCallBack(CouponEvent couponEvent);
   }

   class ViewHolder {
      ImageView iv_coupon_remaining;
      TextView coupon_content_str;
      LinearLayout ll_pic_bg_left_coupon;
      LinearLayout ll_pic_bg_left_coupon_gray;
      TextView tv_price_type_gray;
      TextView tv_coupon_price_gray;
      TextView tv_coupon_price__gray_default;
      TextView tv_coupon_content;
      TextView tv_coupon_expire;
      TextView tv_coupon_price;
      TextView tv_coupon_price__default;
      IconfontTextView tv_select_check;
   }

}
